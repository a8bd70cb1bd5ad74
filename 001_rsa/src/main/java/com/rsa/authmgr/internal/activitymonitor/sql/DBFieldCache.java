package com.rsa.authmgr.internal.activitymonitor.sql;

import com.rsa.ims.components.ComponentUtils;

import java.util.HashMap;

/**
 * 
 * DBFieldCache fetch database fields and update cache when needed. If a cache
 * element is not yet in the cache, it will be fetch from the SQL database.
 * 
 * 
 */
public class DBFieldCache extends HashMap<String, String> {

  private static final long serialVersionUID = 3827273313545819132L;

  private String sqlText = null;

  public DBFieldCache(String sqlFragment) {
    setSqlText(sqlFragment);
  }

  /**
   * Returns the cached value for the key, fetching it from the database and
   * caching it if it is not there yet.
   */
  public String get(String key) {

    String value = super.get(key);
    if (value != null) {
      return value;
    }

    // Not cached...get from database and cache it
    value = retrieveValue(key);
    put(key, value);

    return value;
  }

  /**
   * Retrieve the value from the database. Subclasses may override this
   */
  protected String retrieveValue(String key) {

    DBFieldCacheAccessSQL dbFieldProc = (DBFieldCacheAccessSQL) ComponentUtils
        .getBean("DBFieldCacheAccess");
    return dbFieldProc.retrieveField(key, getSqlText());

  }

  public String getSqlText() {
    return sqlText;
  }

  public void setSqlText(String sqlText) {
    this.sqlText = sqlText;
  }

}
