package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.internal.admin.smsmgt.LicenseEnforcer;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.common.AuthenticatorBitSet;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.license.LicenseException;

/**
 * Helper class for use by CRUD operations to enforce SMS license limits.
 */
public class LicenseEnforcerImpl implements LicenseEnforcer
{
    /**
     * Feature id for sms authenticator count.
     */
    protected static final String SMS_AUTHENTICATOR_COUNT_FEATURE_ID = "smsauthenticatorcount";

    /**
     * SMS Authentication Feature Id.
     */
    protected static final String SMS_FEATURE_ID = "smsauthentication";

    /**
     * AMUserCount Feature Id.
     */
    protected static final String AM_USER_FEATURE_ID = "amusercount";

    /**
     * The audit log facility.
     */
    private static AuditLog auditSysLogger = AuditLogFactory.getLog(LicenseEnforcerImpl.class);

    /**
     * License Service.
     */
    private LicenseService licenseService = null;

    /**
     * Enforce the feature.
     * @param principal The Principal
     */
    public void enforceSMSLicenseLimit(final Principal principal)
    {
        // The SMS authenticator count is always checked, but the user count only for principals
        // not already counted. A null bit set counts as not yet counted, so both checks run.
        doCheck(SMS_AUTHENTICATOR_COUNT_FEATURE_ID, // Check if we can added more active sms auths
                AMSystemActionKey.AM_ENABLE_PRINCIPAL_FOR_SMS, // the caller to this function
                "AM_LICENSE_STRATEGY_NOT_FOUND",
                "AM_SMS_LICENSE_VIOLATION");

        AuthenticatorBitSet bits = principal.getAuthenticators();
        // Bit 3 marks a principal already counted as an AM user.
        if (bits == null || !bits.isSet(3))
        {
            doCheck(AM_USER_FEATURE_ID, // also need to check if we can add more users
                    AMSystemActionKey.AM_ENABLE_PRINCIPAL_FOR_SMS, // the caller to this function
                    "AM_LICENSE_STRATEGY_NOT_FOUND",
                    "AM_LICENSE_VIOLATION");
        }
    }

    /**
     * Enforce the feature.
     * @param actionKey The SMS Action use for audit log
     */
    public void checkSMSLicenseFeature(final SystemActionKey actionKey)
    {
        doCheck(SMS_FEATURE_ID, actionKey,
                "AM_LICENSE_SMS_NOT_FOUND",
                "AM_SMS_LICENSE_VIOLATION");
    }

    /**
     * Common license check code.
     * @param featureName The feature name to check.
     * @param auditSysAction The audit action.
     * @param notFoundReason The not found reason code.
     * @param violationReason The violation reason code.
     */
    private void doCheck(final String featureName,
                         final SystemActionKey auditSysAction,
                         final String notFoundReason,
                         final String violationReason)
    {

        GUID strategy = HomeInstanceID.get();

        LicenseCheckResult licenseCheckResult = null;
        try
        {
            // A failure inside checkLicense is audited and then treated like a missing feature.
            // The result stays null, and the not-found branch below throws.
            licenseCheckResult = this.licenseService.checkLicense(strategy, "AM", null, featureName);   // $NON-NLS-1$
        }
        catch (Exception e)
        {
            auditSysLogger.logSystemEvent(
                    AMSystemActionKey.FEATURE_LICENSE_CHECK,
                    Result.FAIL,
                    ReasonKey.LICENSE_UNABLE_TO_LOAD_STRATEGY, e,
                    new String[] { "AM", null, strategy.getId(), featureName }); //$NON-NLS-1$
        }
        if (licenseCheckResult == null)
        {
            // The not-found and violation branches audit with the same reason key. Only the
            // exception's reason code, notFoundReason or violationReason, tells them apart.
            auditSysLogger.logSystemEvent(auditSysAction, Result.FAIL, AMReasonKey.AM_LICENSE_VIOLATION,
                                new String[] {});
            // No throws clause covers LicenseException, so it is unchecked and reaches callers of
            // the public enforce methods undeclared.
            throw new LicenseException("License Error.  Unable to find feature: " + featureName, //$NON-NLS-1$
                                       notFoundReason, new Object[] {});
        }
        else
        {
            // Only result 1 blocks. Every other value lets the operation proceed.
            switch (licenseCheckResult.getResult())
            {
                case 1: // Fail.
                {
                    auditSysLogger.logSystemEvent(auditSysAction, Result.FAIL,
                                        AMReasonKey.AM_LICENSE_VIOLATION, new String[] {});
                    throw new LicenseException("License Violation.  Attempt to violate feature: " + featureName, // $NON-NLS-1$
                            violationReason, new Object[] {});
                }
                default:
                {
                    // nothing.
                }
            }
        }
    }

    /**
     * Convenience method to accept the License Service.
     * @param licenseService the license service
     */
    public void setLicenseService(final LicenseService licenseService)
    {
        this.licenseService = licenseService;
    }

}
