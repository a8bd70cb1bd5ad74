/*
 * Data-access contract behind the activity monitor service. It returns record arrays for a
 * filtered query or for an id, and reports data-store failures as UnexpectedDataStoreException. Id
 * lookups may also raise DataNotFoundException or InvalidArgumentException.
 */
package com.rsa.authmgr.internal.activitymonitor.dal;

import com.rsa.authmgr.activitymonitor.data.ActivityRecordDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Locale;

public interface ActivityMonitorAccess {

  public ActivityRecordDTO[] getActivityRecords(int domainType, String logType, int operator,
      Filter pFilter, String startDate, Locale locale) throws UnexpectedDataStoreException;

  public ActivityRecordDTO[] lookupActivityByID(int logType, String id, Locale locale)
      throws UnexpectedDataStoreException, DataNotFoundException, InvalidArgumentException;

}
