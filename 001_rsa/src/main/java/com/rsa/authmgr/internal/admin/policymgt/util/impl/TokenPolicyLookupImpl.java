package com.rsa.authmgr.internal.admin.policymgt.util.impl;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyLinkManager;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.TokenPolicyDalHelper;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;

/**
 * Utility class to obtain low-level access to Token Policies.
 */
public class TokenPolicyLookupImpl implements TokenPolicyDalHelper {

    private PolicyDataObjectLookup tokenPolicyAccess;
    private PolicyLinkManager securityDomainLinkAccess;
    private SecurityDomainAdministration securityDomainAdministration;

    /**
     * Load the GUID of the Token policy effective for the given
     * security domain.
     *
     */
    @Override
    public GUID loadTokenPolicyGuid(GUID securityDomainGuid) throws DataNotFoundException {

        // Look up the policy linked to the security domain.
        GUID resultGuid = securityDomainLinkAccess.getLinkedPolicy(securityDomainGuid);
        if (resultGuid == null) {

            // If there was none, use the default token system policy.
            final SecurityDomain securityDomain =
                    securityDomainAdministration.trustedLookup(securityDomainGuid);
            TokenPolicy defaultPolicy = (TokenPolicy) tokenPolicyAccess.findByGuid(securityDomain.getTopLevelId());

            resultGuid = defaultPolicy.getId();
        }

        return resultGuid;
    }

    /**
     * Load the token policy with the given GUID.
     */
    @Override
    public RuntimeTokenPolicy loadTokenPolicy(GUID authenticatorPolicyGuid) throws DataNotFoundException {

        final TokenPolicy policy = (TokenPolicy) tokenPolicyAccess.getByGuid(authenticatorPolicyGuid);
        policy.initializeForRuntimeUse();
    return policy;
    }

    /**
     * @param tokenPolicyAccess the tokenPolicyAccess to set
     */
    public void setTokenPolicyAccess(final PolicyDataObjectLookup tokenPolicyAccess) {
        this.tokenPolicyAccess = tokenPolicyAccess;
    }

    /**
     * @param tokenPolicySecurityDomainLinkAccess the tokenPolicySecurityDomainLinkAccess to set
     */
    public final void setTokenPolicySecurityDomainLinkAccess(
            final PolicyLinkManager tokenPolicySecurityDomainLinkAccess) {
        this.securityDomainLinkAccess = tokenPolicySecurityDomainLinkAccess;
    }

    /**
     * @param securityDomainAdministration the securityDomainAdministration to set
     */
    public final void setSecurityDomainAdministration(
            final SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

}
