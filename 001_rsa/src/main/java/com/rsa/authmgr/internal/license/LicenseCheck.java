/*
 * Runs a license check once per application start and writes the outcome to the system audit log.
 * An initialized event starts the check unless startupDone is already set, and a destroyed event
 * clears that flag. When the rsa.internal.license.disable system property is present, the check is
 * skipped and a failure entry with the disabled reason is written instead. Otherwise
 * licenseService, which must be injected through setLicenseService before the first event, returns
 * a result code that selects the audit result.
 */
package com.rsa.authmgr.internal.license;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.components.spring.IMSApplicationDestroyedEvent;
import com.rsa.ims.components.spring.IMSApplicationInitializedEvent;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

/** This class is a listener on IMSApplication events, and responds to
 * application initialization events by performing a license check,
 * and responds to application destruction events by resetting its state,
 * so a later restart will check the license again.
 */
public class LicenseCheck implements ApplicationListener {
    private static AuditLog systemLog = AuditLogFactory.getLog(LicenseCheck.class);

    private LicenseService licenseService;
    /**
     * Set after every attempt, including a skipped or failed one, so repeated initialized events
     * within one application lifetime neither check nor log again.
     */
    private boolean startupDone = false;

    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof IMSApplicationInitializedEvent) {
            if (startupDone) {
                // Already done a license check and the application didn't shut down since then
                return;
            }
            // Check the license
            GUID instanceId = HomeInstanceID.get();
            // Only the presence of the property matters, so any value, even an empty one, disables
            // the check.
            if (System.getProperty("rsa.internal.license.disable") != null) {
                systemLog.logSystemEvent(SystemActionKey.LICENSE_CHECK, Result.FAIL, ReasonKey.LICENSE_CHECK_DISABLED,
                    new String[] { "", "7.0", instanceId.getId() }); //$NON-NLS-1$
            }
            else {
                try {
                    LicenseCheckResult result = licenseService.checkLicense(instanceId, "", "7.0"); //$NON-NLS-1$
                    // Codes 0, 1 and 2 map to success, failure with the service's messages, and
                    // warning; any other code falls through the switch and writes no audit entry.
                    switch (result.getResult()) {
                    case 0:
                        systemLog.logSystemEvent(SystemActionKey.LICENSE_CHECK, Result.SUCCESS, null,
                            new String[] { "", "7.0", instanceId.getId() }); //$NON-NLS-1$
                        break;
                    case 1:
                        // This entry carries six parameters instead of three, ending with the text
                        // form of the result's message collection.
                        systemLog.logSystemEvent(SystemActionKey.LICENSE_CHECK, Result.FAIL, ReasonKey.LICENSE_STRATEGY_FAILED,
                            new String[] { "", "7.0", instanceId.getId(), null, "", //$NON-NLS-1$ //$NON-NLS-2$
                            result.getMessages().toString() });
                        break;
                    case 2:
                        systemLog.logSystemEvent(SystemActionKey.LICENSE_CHECK, Result.WARN, null,
                            new String[] { "", "7.0", instanceId.getId() }); //$NON-NLS-1$
                        break;
                    }
                }
                catch(DataNotFoundException e) {
                    // Both exceptions are logged with the same missing-license reason, so the
                    // audit entry does not tell them apart.
                    systemLog.logSystemEvent(SystemActionKey.LICENSE_CHECK, Result.FAIL, ReasonKey.LICENSE_MISSING_FOR_PRODUCT,
                        new String[] { "", "7.0", instanceId.getId() }); //$NON-NLS-1$
                }
                catch(InvalidArgumentException e) {
                    systemLog.logSystemEvent(SystemActionKey.LICENSE_CHECK, Result.FAIL, ReasonKey.LICENSE_MISSING_FOR_PRODUCT,
                        new String[] { "", "7.0", instanceId.getId() }); //$NON-NLS-1$
                }
            }
            // Reached after every branch above, so a failed or disabled check still counts as done
            // until the next destroyed event.
            startupDone = true;
        }
        else if (event instanceof IMSApplicationDestroyedEvent) {
            startupDone = false;
        }
    }
}
