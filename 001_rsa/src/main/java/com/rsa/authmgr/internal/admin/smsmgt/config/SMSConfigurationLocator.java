package com.rsa.authmgr.internal.admin.smsmgt.config;

import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.data.IdentitySource;

/**
 * Finds the on-demand tokencode configuration of the realm a principal or identity source
 * belongs to.
 */
public interface SMSConfigurationLocator {

    SMSConfiguration loadSMSConfigurationForPrincipal(Principal user);

    SMSConfiguration loadSMSConfigurationForIdentitySource(IdentitySource identitySource);
}
