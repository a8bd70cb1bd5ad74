// Stands in for the identity store's SecurityDomainPolicyAssociationManager: keeps which policies
// are linked to each security domain and realm.
package com.rsa.ims.admin;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.data.SecurityDomainPoliciesDTO;

import java.util.Map;

public interface SecurityDomainPolicyAssociationManager {

    void createDefaultsForRealm(GUID realm)
            throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException;

    SecurityDomainPoliciesDTO getPoliciesForSecurityDomain(GUID securityDomain)
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException;

    void setPoliciesForSecurityDomain(GUID securityDomain, SecurityDomainPoliciesDTO policies)
            throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException;

    void deletePoliciesForRealm(GUID realm) throws InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException;

    void deletePoliciesForSecurityDomain(GUID securityDomain) throws InsufficientPrivilegeException, InvalidArgumentException;

    Map getPolicyMetadataForRealm(GUID realm) throws InvalidArgumentException;
}
