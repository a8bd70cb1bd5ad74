// Stands in for the identity store's SecurityDomainPoliciesDTO: the policies linked to a
// security domain.
package com.rsa.ims.admin.data;

import com.rsa.common.GUID;

public class SecurityDomainPoliciesDTO implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private GUID sdGuid;
    private PolicyTypeGuidPair[] policies = new PolicyTypeGuidPair[0];

    public GUID getSdGuid() {
        return sdGuid;
    }

    public void setSdGuid(GUID sdGuid) {
        this.sdGuid = sdGuid;
    }

    public PolicyTypeGuidPair[] getPolicies() {
        return policies;
    }

    public void setPolicies(PolicyTypeGuidPair[] policies) {
        this.policies = policies;
    }
}
