/*
 * Checks that the static RADIUS licence check, once its instance sits in the application context
 * held by ComponentUtils and has a plain LicenseService set, refuses the RADIUS feature with a
 * LicenseException.
 */
package com.rsa.authmgr.internal.admin.radius.impl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.license.LicenseException;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

public class RadiusLicenseCheckTest {

    /** With the licence service in place, the RADIUS feature is refused. */
    @Test
    public void radiusFeatureIsRefused() {
        RadiusLicenseCheck check = new RadiusLicenseCheck();
        check.setLicenseService(new LicenseService());
        StaticApplicationContext context = new StaticApplicationContext();
        // The check is registered under its own BEAN_NAME in a context that is then handed to
        // ComponentUtils, so the static call below has this configured instance to work with.
        context.getBeanFactory().registerSingleton(RadiusLicenseCheck.BEAN_NAME, check);
        new ComponentUtils().setApplicationContext(context);
        try {
            RadiusLicenseCheck.checkRadiusLicense(SystemActionKey.FEATURE_LICENSE_CHECK);
            fail("licensed");
        } catch (LicenseException e) {
            // The exact message is compared, including the bracketed prefix, so any change to its
            // wording fails the test.
            assertEquals("[RADIUS_LICENSE_VOILATION] RADIUS feature is not license", e.getMessage());
        }
    }
}
