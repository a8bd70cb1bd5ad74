/*
 * Spring before-advice that stops the advised call unless a license check succeeds.
 * performLicenseCheck fetches the license service bean by name and checks the configured feature
 * for this instance's home id. It returns null when the service or feature is missing or when the
 * check throws. before writes a failed audit event and throws LicenseException when the result is
 * null or its code is 1. The feature, the bean name and the audit and trace log names all come
 * from xorDecode.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.license.LicenseException;

import java.lang.reflect.Method;

import org.springframework.aop.MethodBeforeAdvice;

/**
 * Checks the license before the advised method runs.
 */
public class LicenseCheckAdvice implements MethodBeforeAdvice {
    /**
     * Final; it is assigned in the static block after the messages array has been filled.
     */
    private static final String licenseFeature;

    private static String[] messages;
    static {
        String[] messageValues = new String[7];
        messageValues[0] = xorDecode(toXorChars(""));
        messageValues[1] = xorDecode(toXorChars(""));
        messageValues[2] = xorDecode(toXorChars(""));
        messageValues[3] = xorDecode(toXorChars(""));
        messageValues[4] = xorDecode(toXorChars(""));
        messageValues[5] = xorDecode(toXorChars(""));
        messageValues[6] = xorDecode(toXorChars(""));
        messages = messageValues;
        licenseFeature = xorDecode( toXorChars( "" ) );
    }

    /**
     * Static field initializers run in text order, so the audit log and the trace log are created
     * after the static block has filled messages and licenseFeature.
     */
    protected static AuditLog auditLog =
        AuditLogFactory.getLog(xorDecode(toXorChars("")));

    private static TraceLog log =
        TraceLog.getTraceLogger(xorDecode(toXorChars("")));

    /**
     * Package-private, so code outside this package cannot construct it directly.
     */
    LicenseCheckAdvice() {
        super();
    }

    public void before(Method method, Object[] args, Object target)
            throws Throwable {
        LicenseCheckResult result = performLicenseCheck();
        // Null covers three cases: no license service bean, no feature, or an exception from the
        // check. These use message slots 6 and 4, while a failing result code uses slots 5 and 3.
        if( result == null) {
            // The audit event is recorded as AUTHMGR_REALM_ADD whatever method is advised. No
            // domain details or arguments are passed.
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_REALM_ADD,
                Result.FAIL,
                AMReasonKey.FEATURE_NOT_LICENSED, (DomainObjectDetails) null,
                (DomainObjectDetails) null, new String[] {});
            throw new LicenseException(messages[6], messages[4], new Object[0]);         
        } else if (result.getResult() == 1) {
            // license check did not pass
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_REALM_ADD,
                    Result.FAIL,
                    AMReasonKey.FEATURE_NOT_LICENSED, (DomainObjectDetails) null,
                    (DomainObjectDetails) null, new String[] {});
                throw new LicenseException(messages[5], messages[3], new Object[0]);
        }
    }

    /**
     * Checks the license for the configured feature.
     * 
     * @return the check result, or null when the license service or feature
     *         is unavailable or the check failed
     */
    public LicenseCheckResult performLicenseCheck() {
        LicenseCheckResult result = null;
        // The bean is looked up again on every call, not cached.
        LicenseService licenseService = (LicenseService) ComponentUtils
            .getBean(messages[2]);
        if( ( licenseService == null ) ||
                ( licenseFeature == null )) {
            return null;
        }

        // The home instance id is used both in the license check and in the audit arguments if the
        // check throws.
        GUID serviceInstanceId = HomeInstanceID.get();

        try {
            if (log.isEnabled(Level.INFO)) {
                log.log(Level.INFO, messages[1]);
            }
            result = licenseService.checkLicense(serviceInstanceId,
                messages[0], null, //$NON-NLS-1$
                licenseFeature);
        } catch (final Exception e) {
            // The exception is audited, not rethrown, so result stays null and before then reports
            // the feature as unlicensed.
            auditLog.logSystemEvent(AMSystemActionKey.FEATURE_LICENSE_CHECK,
               Result.FAIL,
               ReasonKey.LICENSE_UNABLE_TO_LOAD_STRATEGY, e,
               new String[] {messages[0], //$NON-NLS-1$
                   null, serviceInstanceId.getId(),
                   licenseFeature});
        }

        return result;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
          chars[0] = (char) (chars[0] ^ 51);
        }
        return chars;
    }
    
    /**
     * XORs the array in place by position modulo 5 using this class's pad values, and returns the
     * interned result.
     */
    private static String xorDecode( char[] chars ) {
        char[] xorChars = chars;
        int xorPad = 51;
        for (int i = 0, size = xorChars.length; i < size; i++) {
          switch(i % 5) {
          case 0:
            xorPad = 120;
            break;
          case 1:
            xorPad = 114;
            break;
          case 2:
            xorPad = 91;
            break;
          case 3:
            xorPad = 107;
            break;
          default:
            xorPad = 51;
            break;
          }
          xorChars[i] = (char) (xorChars[i] ^ xorPad);
        }
        return new String( xorChars ).intern();
    }
}
