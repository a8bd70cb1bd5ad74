/*
 * Disables each SMS authenticator found expired as of the current time, by looking them up through
 * the access object and passing each owner's principal ID to the administration service. A failure
 * on one authenticator is traced, audited as a warning and counted, and the loop then carries on
 * with the rest. Both collaborators must be injected through the setters before
 * deleteExpiredAuthenticators is called.
 */
package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.internal.admin.smsmgt.CleanupSMSAuthenticators;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.authmgr.internal.admin.smsmgt.dal.SMSAuthenticatorAccess;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * This class provides the deleteExpiredAuthenticators method.
 */
public class CleanupSMSAuthenticatorsImpl implements CleanupSMSAuthenticators {

    /**
     * SMS Authenticator Access
     */
    private SMSAuthenticatorAccess smsAuthenticatorAccess;

    /**
     * SMS Authenticator Administration
     */
    private SMSAuthenticatorAdministration smsAuthenticatorAdmin;

    /**
     * Private reference to the trace log facility.
     */
    private static TraceLog trace = TraceLog.getTraceLogger(
            CleanupSMSAuthenticatorsImpl.class);

	/**
	 * Private reference to the audit log facility.
	 */
	private static AuditLog audSysLogger = AuditLogFactory.getLog(
	        CleanupSMSAuthenticatorsImpl.class);

    /**
     * @see com.rsa.authmgr.internal.admin.smsmgt.CleanupSMSAuthenticators#
     *      deleteExpiredAuthenticators()
     */
    public void deleteExpiredAuthenticators() {
        // Get all the authenticators that are currently expired.
        Collection expiredAuthenticators = smsAuthenticatorAccess
                .searchExpiredAuthenticators(new Date());
        // Disable them ...
        int failCount = 0;
        // The collection is iterated once and its size is read again after the loop, so it must
        // not change during the run; an empty result gives zero in both log entries.
        for (Iterator it = expiredAuthenticators.iterator(); it.hasNext();) {
            SMSAuthenticator authenticator = (SMSAuthenticator) it.next();
            try {
                // Disabling is keyed by the principal ID, not by the authenticator object itself.
                smsAuthenticatorAdmin.disableSMS(authenticator.getPrincipalId());
                trace.log(Level.VERBOSE, "Disabled expired On-Demand authenticator for principal: " +
                        authenticator.getPrincipalId());
            } catch (Exception e) {
                trace.log(Level.ERROR, "Unexpected exception while deleting On-Demand Authenticator for principal: " +
                        authenticator.getPrincipalId(), e);
                // The audit entry carries the principal's ID string so the failing user can be
                // identified; catching the exception here keeps one failure from stopping the
                // whole job.
                audSysLogger.logSystemEvent(AMSystemActionKey.CLEANUP_EXPIRED_AUTHENTICATORS_JOB_FAILURE, Result.WARN,
                        ReasonKey.UNEXPECTED_EXCEPTION, e, new String[] { authenticator.getPrincipalId().getId() });
                failCount++;
            }
        }
        // This traced count includes failures, since it is the size of the collection rather than
        // the number actually disabled.
        trace.log(Level.VERBOSE, "Deleted " + expiredAuthenticators.size() + " expired On-Demand authenticators.");
        // The audited figure excludes failures: for example, 5 expired authenticators with 2
        // failures records 3.
        audSysLogger.logSystemEvent(AMSystemActionKey.CLEANUP_EXPIRED_AUTHENTICATORS_JOB,
                new String[] { String.valueOf(expiredAuthenticators.size() - failCount) });
    }

    /**
     * Sets the SMSAuthenticatorAccess object. This is done through Spring.
     *
     * @param smsAuthenticatorAccess
     *            the smsAuthenticatorAccess to set.
     */
    public void setSMSAuthenticatorAccess(
            final SMSAuthenticatorAccess smsAuthenticatorAccess) {
        this.smsAuthenticatorAccess = smsAuthenticatorAccess;
    }

    /**
     * Sets the smsAuthenticatorAdmin object. This is done through Spring.
     *
     * @param smsAuthenticatorAdmin
     *          the smsAuthenticatorAdmin to set.
     */
    public void setSMSAuthenticatorAdmin(
            SMSAuthenticatorAdministration smsAuthenticatorAdmin) {
        this.smsAuthenticatorAdmin = smsAuthenticatorAdmin;
    }
}
