/*
 * Declares the activity monitor query service, registered under BEAN_NAME. One method returns
 * activity records selected by a log type, operator, search Filter and start date. The other
 * returns the records for an id. Both take a locale.
 */
package com.rsa.authmgr.internal.activitymonitor;

import com.rsa.authmgr.activitymonitor.data.ActivityRecordDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;

import java.util.Locale;

public interface ActivityMonitorAdministration {

  public static final String BEAN_NAME = "ActivityMonitorAdministration";

  public ActivityRecordDTO[] getActivityRecords(int domainType,
      String logType, int operator, Filter filter, String startDate,
      Locale locale) throws InvalidArgumentException,
      InsufficientPrivilegeException, DataNotFoundException;

  public ActivityRecordDTO[] lookupActivityByID(int domainType, String id,
      Locale locale) throws InvalidArgumentException,
      InsufficientPrivilegeException, DataNotFoundException, SystemException;

}
