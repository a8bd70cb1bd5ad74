// Stands in for the authentication broker's PasswordPolicyAccess: the password policies of the
// realm of a security domain, through the "passwordPolicyAdministration" and
// "securityDomainAdministration" properties.
package com.rsa.ims.authn.dal;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.authn.PasswordPolicyAdministration;
import com.rsa.ims.authn.policy.RuntimePasswordPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PasswordPolicyAccess {

    private PasswordPolicyAdministration passwordPolicyAdministration;
    private SecurityDomainAdministration securityDomainAdministration;

    public void setPasswordPolicyAdministration(PasswordPolicyAdministration passwordPolicyAdministration) {
        this.passwordPolicyAdministration = passwordPolicyAdministration;
    }

    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    public Collection<PasswordPolicy> search(GUID securityDomain, Filter filter) throws DataNotFoundException {
        List<PasswordPolicy> found = new ArrayList<PasswordPolicy>();
        GUID realm = securityDomainAdministration.getSecurityDomainRootId(securityDomain);
        for (RuntimePasswordPolicy policy : passwordPolicyAdministration.search(realm, filter)) {
            found.add(new PasswordPolicy(policy));
        }
        return found;
    }
}
