package com.rsa.authmgr.internal.admin.smsmgt.impl.config;

import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationLocator;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

/**
 * Default implementation of <code>SMSConfigurationLocator</code> which provides access to realm-specific 
 * configuration information.
 * 
 */
public class SMSConfigurationLocatorImpl implements SMSConfigurationLocator {
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationLocator#loadSMSConfigurationForPrincipal(com.rsa.ims.admin.Principal
     * )
     */
    @Override
    public SMSConfiguration loadSMSConfigurationForPrincipal(Principal user) {
        // Configuration is looked up per realm, meaning the root security domain. Every security
        // domain inside one realm therefore gets the same settings.
        GUID realmGuid = locateRootSecurityDomain(user.getSecurityDomain());
        return loadConfigurationForRealm(realmGuid);
    }

    @Override
    public SMSConfiguration loadSMSConfigurationForIdentitySource(IdentitySource identitySource) {
        GUID realmGuid = locateRootSecurityDomain(identitySource.getSecurityDomainGuid());
        return loadConfigurationForRealm(realmGuid);
    }

    /**
     * Retrieves the realm GUID associated with the supplied security domain.
     * 
     * @param sdGuid the GUID of a configured security domain
     * @return the GUID of the root security domain (realm) to which the indicated security 
     * domain belongs.
     * @throws SystemException if the security domain cannot be located in the system
     */
    private GUID locateRootSecurityDomain(GUID sdGuid) {
        GUID realm = null;
        try {
            // The checked DataNotFoundException is rethrown as an unchecked SystemException, so
            // callers of the public load methods see no checked exception.
            realm = this.securityDomainAdministration.getSecurityDomainRootId(sdGuid);
        } catch (DataNotFoundException e) {
            throw new SystemException("Failed to locate realm for security domain " + sdGuid, e);
        }

        return realm;
    }

    /**
     * Loads and returns configuration information pinned to the indicated realm.
     * 
     * @param realmGuid identifier of the realm for which the configuration is desired
     * @return configuration information pinned to the indicated realm
     */
    private SMSConfiguration loadConfigurationForRealm(GUID realmGuid) {
        SMSConfiguration config = null;
        // The anonymous action below can only capture a final local, which is why this copy
        // exists.
        final GUID foundRealmId = realmGuid;
        try {
            // The lookup runs as the system subject, so it does not depend on the caller's own
            // privileges. For that reason an InsufficientPrivilegeException is treated as
            // unexpected.
            config = (SMSConfiguration) SecurityContext.doAs(SecurityContext.getSystemSubject(),
                    new PrivilegedExceptionAction<SMSConfiguration>() {
                        @Override
                        public SMSConfiguration run() throws InvalidArgumentException, InsufficientPrivilegeException {
                            return smsConfigurationManager.lookup(foundRealmId);
                        }
                    });
        } catch (InvalidArgumentException e) {
            throw new SystemException("Failed to locate configuration data for realm  " + realmGuid, e);
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException("Unexpected insufficient privilege error while running as system.", e);
        } catch (Exception e) {
            // This catches any other exception from the lookup, including runtime ones, and wraps
            // it. It must come after the specific catches, because it would otherwise take them
            // over.
            throw new SystemException("Unexpected exception while looking up configuration data.", e);
        }

        return config;
    }
    
    /*
     * Wiring methods
     */

    /**
     * Sets the entry point to services for working with configuration data and security domain structure.
     * 
     * @param securityDomainAdministration the new entry point to security domain administration services.
     */
    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        // This must be wired before either public load method is called, because
        // locateRootSecurityDomain uses it directly.
        this.securityDomainAdministration = securityDomainAdministration;
    }

    /**
     * Sets the entry point to services for working with realm specific configuration data.
     * 
     * @param smsConfigurationManager the new entry point to realm specific configuration services.
     */
    public void setSMSConfigurationManager(SMSConfigurationManager smsConfigurationManager) {
        // This must also be wired before use, because every realm lookup goes through this
        // manager.
        this.smsConfigurationManager = smsConfigurationManager;
    }

    /** Reference to the location service used to fetch realm specific configuration data */
    private SMSConfigurationManager smsConfigurationManager;

    /** Reference to the service used to resolve information about the security domain structure of the instance */
    private SecurityDomainAdministration securityDomainAdministration;
}
