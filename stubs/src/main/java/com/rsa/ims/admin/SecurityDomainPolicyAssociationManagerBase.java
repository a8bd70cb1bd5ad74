// Stands in for the identity store's SecurityDomainPolicyAssociationManagerBase: the base class of
// the policy association managers (they implement SecurityDomainPolicyAssociationManager).
package com.rsa.ims.admin;

public abstract class SecurityDomainPolicyAssociationManagerBase {
}
