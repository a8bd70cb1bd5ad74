package com.rsa.authmgr.internal.admin.policymgt.util.impl;

import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager;
import com.rsa.authmgr.internal.admin.policymgt.util.OfflinePolicyDalHelper;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;

/**
 * Utility class to obtain low-level access to Offline Authentication Policies.
 */
public class OfflineAuthnPolicyLookupImpl implements OfflinePolicyDalHelper {

    private PolicyDataObjectLookup offlineAuthnPolicyAccess;
    private PolicyLinkManager securityDomainLinkAccess;
    private SecurityDomainAdministration securityDomainAdministration;

    /**
     * Load the GUID of the offline authentication policy effective for the given
     * security domain.
     */
    @Override
    public GUID loadOfflineAuthnPolicyGuid(GUID securityDomainGuid) throws DataNotFoundException {

        // Look up the policy linked to the security domain.
        GUID offlineAuthnPolicyGuid = securityDomainLinkAccess.getLinkedPolicy(securityDomainGuid);
        if (offlineAuthnPolicyGuid == null) {

            // If there was none, use the default offline auth system policy.
            final SecurityDomain securityDomain =
                    securityDomainAdministration.trustedLookup(securityDomainGuid);
            OfflineAuthnPolicy defaultPolicy =
                    (OfflineAuthnPolicy) offlineAuthnPolicyAccess.findByGuid(
                            securityDomain.getTopLevelId());

            offlineAuthnPolicyGuid = defaultPolicy.getId();
        }

        return offlineAuthnPolicyGuid;
    }

    /**
     * Load the offline auth policy with the given GUID.
     */
    @Override
    public OfflineAuthnPolicy loadOfflineAuthnPolicy(GUID authenticatorPolicyGuid) throws DataNotFoundException {
        return (OfflineAuthnPolicy) offlineAuthnPolicyAccess.getByGuid(authenticatorPolicyGuid);
    }

    /**
     * @param offlineAuthnPolicyAccess the offlineAuthnPolicyAccess to set
     */
    public void setOfflineAuthnPolicyAccess(final PolicyDataObjectLookup offlineAuthnPolicyAccess) {
        this.offlineAuthnPolicyAccess = offlineAuthnPolicyAccess;
    }

    /**
     * @param offlineAuthnPolicySecurityDomainLinkAccess the
     *            offlineAuthnPolicySecurityDomainLinkAccess to set
     */
    public final void setOfflineAuthnPolicySecurityDomainLinkAccess(
            final PolicyLinkManager offlineAuthnPolicySecurityDomainLinkAccess) {
        this.securityDomainLinkAccess = offlineAuthnPolicySecurityDomainLinkAccess;
    }

    /**
     * @param securityDomainAdministration the securityDomainAdministration to set
     */
    public final void setSecurityDomainAdministration(
            final SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }
}
