/*
 * Implements the activity monitor service by passing both queries to an ActivityMonitorAccess,
 * which must be set through setMonitorAccess before any query. lookupActivityByID rejects a null
 * or empty id first. getActivityRecords passes its arguments through unchanged. The two overrides
 * supply AdministrationBase with a resource name and an audit logger.
 */
package com.rsa.authmgr.internal.activitymonitor.impl;

import com.rsa.authmgr.activitymonitor.data.ActivityRecordDTO;
import com.rsa.authmgr.internal.activitymonitor.ActivityMonitorAdministration;
import com.rsa.authmgr.internal.activitymonitor.dal.ActivityMonitorAccess;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;

import java.util.Locale;

public class ActivityMonitorAdministrationImpl extends AdministrationBase implements
    ActivityMonitorAdministration {

  /**
   * Stays null until setMonitorAccess is called; a query made before that throws
   * NullPointerException.
   */
  private ActivityMonitorAccess monitorAccess;

  private AuditLog auditLog = AuditLogFactory.getLog(ActivityMonitorAdministration.class);

  public ActivityRecordDTO[] getActivityRecords(int domainType, String logType, int operator,
      Filter pFilter, String startDate, Locale locale) throws InvalidArgumentException,
      InsufficientPrivilegeException, DataNotFoundException {

    return monitorAccess.getActivityRecords(domainType, logType, operator, pFilter, startDate,
        locale);

  }

  public ActivityMonitorAccess getMonitorAccess() {
    return monitorAccess;
  }

  public void setMonitorAccess(ActivityMonitorAccess monitorAccess) {
    this.monitorAccess = monitorAccess;
  }

  /**
   * The first argument, named domainType in the interface, is forwarded unchanged as logType.
   */
  public ActivityRecordDTO[] lookupActivityByID(int logType, String id, Locale locale)
      throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
      SystemException {
	  
	  // An empty id is rejected the same way as null, with INVALID_GUID, so the data layer never
	  // receives either.
	  if (id == null || id.toString().equalsIgnoreCase("")) 
		  throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", (Object[])null);
	  
    return monitorAccess.lookupActivityByID(logType, id, locale);

  }

  @Override
  protected String getAdminResource() {
    // Resource name reported to AdministrationBase for this service.
    return "ACTMON";
  }

  @Override
  protected AuditLog getAuditLogger() {
    return this.auditLog;
  }

}
