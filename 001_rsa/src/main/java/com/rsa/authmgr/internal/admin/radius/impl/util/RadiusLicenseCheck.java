/*
 * Verifies that the RADIUS feature is licensed for the current home instance, through a static
 * entry point that fetches its own Spring bean to reach the injected LicenseService. A failed
 * lookup is audited and then treated like a missing license. A missing result or a result code of
 * 1 is audited against the caller's action and raised as LicenseException, which must be unchecked
 * since the method declares none; otherwise true is returned.
 */
package com.rsa.authmgr.internal.admin.radius.impl.util;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.license.LicenseException;

/**
 * RADIUS License Checks
 * Uses Spring bean for Non Spring based calls
 *
 */

public class RadiusLicenseCheck {
	private static final AuditLog auditLogger = AuditLogFactory.getLog(RadiusLicenseCheck.class);
	
	public static final String BEAN_NAME = "RadiusLicenseCheck";
	
    /** 
     * Check the License for RADIUS feature
     * @param sysAction     Action thats failed if feature is not licensed.
     */
    public static boolean checkRadiusLicense(SystemActionKey sysAction) {
        // Static callers have no injected fields, so the bean registered under BEAN_NAME supplies
        // the license service.
        RadiusLicenseCheck ref = (RadiusLicenseCheck)ComponentUtils.getBean(BEAN_NAME);
        LicenseService licenseService = ref.getLicenseService();
        GUID instanceId = HomeInstanceID.get();
        LicenseCheckResult licenseCheckRes = null;
        try { 
            // Any exception here is audited with its cause and swallowed, leaving the result null
            // so the check below fails the call.
            licenseCheckRes = licenseService.checkLicense(instanceId, "AM", null, "amradius");
        } catch(Exception e) {
            auditLogger.logSystemEvent(AMSystemActionKey.FEATURE_LICENSE_CHECK, Result.FAIL, ReasonKey.LICENSE_UNABLE_TO_LOAD_STRATEGY, e,
                    new String[] { "AM", null, instanceId.getId(), "amradius"});
        }
       
        // Null means no license could be obtained and 1 means the feature is unlicensed; any other
        // result code passes.
        if(licenseCheckRes == null) {
            auditLogger.logSystemEvent(sysAction, Result.FAIL, AMReasonKey.AM_LICENSE_VIOLATION, new String[] {} );
            throw new LicenseException("[RADIUS_LICENSE_ERROR] Unable to find RADIUS feature license", "RADIUS_LICENSE_NOT_FOUND", new Object[0]);
        } else if (licenseCheckRes.getResult() == 1) {
            auditLogger.logSystemEvent(sysAction, Result.FAIL, AMReasonKey.AM_LICENSE_VIOLATION, new String[] {} );
            throw new LicenseException("[RADIUS_LICENSE_VOILATION] RADIUS feature is not license", "RADIUS_NOT_LICENSED", new Object[0]);
        }
        // Every failure path throws, so callers never receive false.
        return true;
    }

    public LicenseService getLicenseService() {
        return licenseService;
    }

    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }
    
    private LicenseService licenseService;
}
