// Stands in for the identity store's SecurityDomainPolicyAssociationDispatcher: hands policy
// association requests to the manager that keeps them (the "manager" property).
package com.rsa.ims.admin;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.data.SecurityDomainPoliciesDTO;

public class SecurityDomainPolicyAssociationDispatcher {

    private SecurityDomainPolicyAssociationManager manager;

    public void setManager(SecurityDomainPolicyAssociationManager manager) {
        this.manager = manager;
    }

    public SecurityDomainPoliciesDTO getPoliciesForSecurityDomain(GUID securityDomain)
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException {
        return manager.getPoliciesForSecurityDomain(securityDomain);
    }

    public void setPoliciesForSecurityDomain(GUID securityDomain, SecurityDomainPoliciesDTO policies)
            throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException {
        manager.setPoliciesForSecurityDomain(securityDomain, policies);
    }
}
