// Stands in for the identity store's PolicyTypeGuidPair: the policy of one type linked to a
// security domain.
package com.rsa.ims.admin.data;

import com.rsa.common.GUID;

public class PolicyTypeGuidPair implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String policyType;
    private GUID guid;

    public PolicyTypeGuidPair() {
    }

    public PolicyTypeGuidPair(String policyType, GUID guid) {
        this.policyType = policyType;
        this.guid = guid;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }
}
