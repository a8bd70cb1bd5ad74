package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.license.LicenseException;

/**
 * A class for enforcing SMS user license limits and license feature checks.
 */
public interface LicenseEnforcer {

    /**
     * Checks that enabling SMS for the specified principal is allowed according to the SMS user license limit.
     * Throws an exception if license limit is exceeded.
     * 
     * @param principal The principal
     * @throws LicenseException If the principal is not an SMS user and the license limit is exceeded, or if the license is invalid.
     */
    public void enforceSMSLicenseLimit(Principal principal)
            throws LicenseException;

    /**
     * Checks the license configuration to see if the specified SMS action is permitted.
     * 
     * @param smsAction
     *            The action to check.
     * @throws LicenseException
     *             If the SMS action is not allowed.
     */
    public void checkSMSLicenseFeature(SystemActionKey smsAction)
            throws LicenseException;

}
