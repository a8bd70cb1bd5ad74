// Stands in for the authentication broker's PolicyEvaluator: the password policy in force for a
// security domain, the default policy of its realm.
package com.rsa.ims.authn;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.authn.policy.RuntimePasswordPolicy;

public class PolicyEvaluator {

    private PasswordPolicyAdministration passwordPolicyAdministration;
    private SecurityDomainAdministration securityDomainAdministration;

    public void setPasswordPolicyAdministration(PasswordPolicyAdministration passwordPolicyAdministration) {
        this.passwordPolicyAdministration = passwordPolicyAdministration;
    }

    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    /** The realm's default password policy, or null when the realm has none. */
    public RuntimePasswordPolicy getRuntimePolicy(GUID securityDomain) throws DataNotFoundException {
        GUID realm = securityDomainAdministration.getSecurityDomainRootId(securityDomain);
        for (RuntimePasswordPolicy policy : passwordPolicyAdministration.search(realm, null)) {
            if (policy.isRealmDefault()) {
                return policy;
            }
        }
        return null;
    }
}
