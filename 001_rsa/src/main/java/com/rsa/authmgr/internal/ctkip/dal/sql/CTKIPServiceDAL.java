/*
 * Resolves a CT-KIP authorization code to its token, software token device type and authorization
 * code row, using a JDBC connection obtained through Spring's JdbcDaoSupport. getCTKIPInfo runs
 * one parameterized query and maps the first row through extractCTKIPToken. A finally block always
 * passes the result set, statement and connection to closeConnection. A missing row becomes
 * DataNotFoundException, and any SQLException becomes UnexpectedDataStoreException.
 */
package com.rsa.authmgr.internal.ctkip.dal.sql;

import com.rsa.authmgr.internal.ctkip.common.CTKIPData;
import com.rsa.authmgr.internal.ctkip.dal.CTKIPServiceDataAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.common.TimestampHelper;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class CTKIPServiceDAL extends JdbcDaoSupport implements
        CTKIPServiceDataAccess {

    private static TraceLog trace = TraceLog.getTraceLogger(CTKIPServiceDAL.class);

    public CTKIPServiceDAL() {
        super();
    }

    /**
     * Returns the data for the first matching row. A DataNotFoundException thrown in the try is
     * not an SQLException, so it passes the catch unchanged, and cleanup still runs.
     */
    public CTKIPData getCTKIPInfo(String authorizatoinCode) throws DataNotFoundException, UnexpectedDataStoreException {

        Connection connection = getConnection();
        PreparedStatement statement = null;

        ResultSet resultSet = null;
        CTKIPData ctkipData = null;

        try {
            // The WHERE clause is an inner join of three tables. A token with no matching software
            // token device type row yields no result, so it is reported as not found, just like an
            // unknown code.
            String sql = "SELECT AM_TOKEN.ID, AM_TOKEN.PRINCIPAL_ID, AM_TOKEN.TOKEN_TYPE, AM_TOKEN.SERIAL_NUMBER, AM_TOKEN.TOKEN_SHUTDOWN_DATE, AM_TOKEN.IS_CTKIP_CAPABLE, AM_TOKEN.SOFTID_DEVICE_TYPE, AM_TOKEN.SW_TOKEN_DEVICE_TYPE_ID, AM_SW_TOKEN_DEVICE_TYPES.FAMILY_KEY, AM_SW_TOKEN_DEVICE_TYPES.VERSION, AM_CTKIP_AUTHCODE.ID, AM_CTKIP_AUTHCODE.AUTH_CODE FROM AM_TOKEN, AM_CTKIP_AUTHCODE, AM_SW_TOKEN_DEVICE_TYPES WHERE AM_CTKIP_AUTHCODE.AUTH_CODE=? AND AM_TOKEN.SERIAL_NUMBER=AM_CTKIP_AUTHCODE.TOKEN_SERIAL_NUM AND AM_TOKEN.SW_TOKEN_DEVICE_TYPE_ID=AM_SW_TOKEN_DEVICE_TYPES.ID";

            statement = connection.prepareStatement(sql);

            // The code is bound as a parameter and is never concatenated into the SQL text.
            statement.setString(1, authorizatoinCode);
            resultSet = statement.executeQuery();

            // Only the first row is read. Any further rows that match the same code are ignored.
            if (!resultSet.next()) {

                String text = "Token data associated with the CTKIP authcode not found.";
                if (trace.isEnabled(Level.ERROR))
                    trace.log(Level.ERROR, text);

                throw new DataNotFoundException(text, "DATA_NOT_FOUND", authorizatoinCode, null);

            } else {
                ctkipData = extractCTKIPToken(resultSet);
            }
        } catch (SQLException e) {

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, e);
            
            throw new UnexpectedDataStoreException(e);

        } finally {
            closeConnection(resultSet, statement, connection);
        }
        return ctkipData;
    }

    /**
     * The column positions must match the SELECT list exactly. Adding, removing or reordering a
     * selected column shifts every later read.
     */
    private CTKIPData extractCTKIPToken(ResultSet resultSet) throws SQLException{
        CTKIPData ctkipData = new CTKIPData();

        // columns are read in the order of the SELECT list
        int columnNo = 1;
        ctkipData.setTokenID(new IMSGUID(resultSet.getString(columnNo++)));
        ctkipData.setPrincipalId(new IMSGUID(resultSet.getString(columnNo++)));
        ctkipData.setTokenType(resultSet.getInt(columnNo++));
        ctkipData.setSerialNumber(resultSet.getString(columnNo++));
        ctkipData.setExpiryDate(TimestampHelper.denormalize(resultSet.getTimestamp(columnNo++)));
        // JDBC getBoolean returns false for SQL NULL, so a NULL capability flag reads as not
        // capable.
        ctkipData.setCtkipCapable(resultSet.getBoolean(columnNo++));
        ctkipData.setSoftidDeviceType(resultSet.getString(columnNo++));
        ctkipData.setSoftTokenDeviceTypeGuid(new IMSGUID(resultSet.getString(columnNo++)));
        ctkipData.setSoftTokenDeviceFamilyKey(resultSet.getString(columnNo++));
        ctkipData.setSoftTokenDeviceTypeVersion(resultSet.getString(columnNo++));
        // This reads the CTKIP_AUTHCODE ID column, the eleventh select item, not the token ID that
        // was read first.
        ctkipData.setAuthCodeID(new IMSGUID(resultSet.getString(columnNo++)));
        ctkipData.setAuthCode(resultSet.getString(columnNo++));

        return ctkipData;
    }


    /**
     * Releases resources in the reverse of their creation order. Close failures are only traced at
     * VERBOSE level, so they never replace the query's own result or exception.
     */
    private void closeConnection(ResultSet resultSet, Statement statement,Connection connection) {
        try {
            if (resultSet != null)
                resultSet.close();
        } catch (SQLException e) {  
            if (trace.isEnabled(Level.VERBOSE))
                trace.log(Level.VERBOSE, "Failed to release result set", e);
        }
        
        try {
            if (statement != null)
                statement.close();
        } catch (SQLException e) {
            if (trace.isEnabled(Level.VERBOSE))
                trace.log(Level.VERBOSE, "Failed to release prepared statement", e);
        }
        
        // The connection goes back through JdbcDaoSupport rather than being closed directly, so
        // any transaction-bound connection is handled by Spring.
        releaseConnection(connection);
    }

}
