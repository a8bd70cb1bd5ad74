package com.rsa.authmgr.internal.admin.license.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.rsa.ims.license.LicenseService;

/**
 * The licence status as the user-limit checks read it: the licence service refuses (result 1),
 * and without a service or feature no status is read at all.
 */
public class LicenseAdministrationImplTest {

    @Test
    public void licenceStatusIsRefused() {
        LicenseAdministrationImpl admin = new LicenseAdministrationImpl();
        assertNull(admin.checkLicense());
        admin.setLicenseService(new LicenseService());
        admin.setFeatureId("AM_CORE");
        assertEquals(1, admin.checkLicense().getResult());
    }
}
