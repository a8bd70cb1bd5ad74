/*
 * Runs a one-parameter query supplied by the caller to turn a key into a stored value. Connections
 * and statements come from, and go back to, the GenericAccessSQL helpers. DBFieldCache reaches
 * this class through the DBFieldCacheAccess bean.
 */
package com.rsa.authmgr.internal.activitymonitor.sql;

import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBFieldCacheAccessSQL extends GenericAccessSQL {
  static private TraceLog logger = TraceLog
      .getTraceLogger("admin.activitymonitor.dbfieldcache.dal.sql");

  public DBFieldCacheAccessSQL() {
    super();
  }

  /**
   * Binds the key as the query's only parameter and returns column 1 of the first row. SQL errors
   * are logged and rethrown as UnexpectedDataStoreException. Other errors return null. When there
   * is no row or the column is null, the key itself is returned.
   */
  public String retrieveField(String dbFieldToUse, String sqlTextToUse) {

    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    String retField = null;

    try {

      conn = getConnection();
      pstmt = conn.prepareStatement(sqlTextToUse);
      pstmt.setString(1, dbFieldToUse);

      rs = pstmt.executeQuery();
      if (rs.next()) {
        retField = rs.getString(1);
      }

    } catch (SQLException sqlE) {
      logger.log(Level.ERROR, "SQL error", sqlE);
      switch (errorHelper.analyzeSQLException(sqlE)) {
      default:
        throw new UnexpectedDataStoreException(sqlE);
      }
    } catch (Exception Ex) {
      logger.log(Level.ERROR, "Error", Ex);
      Ex.printStackTrace();
      return null;
    } finally {
      releaseResultSet(rs);
      releaseStatement(pstmt);
      releaseConnection(conn);
    }

    // Fall back to the field itself when nothing was found
    if (retField == null) {
      retField = dbFieldToUse;
    }

    return retField;

  }

}
