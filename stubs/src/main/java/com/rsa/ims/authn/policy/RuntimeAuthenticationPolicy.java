// Stands in for the authentication broker's RuntimeAuthenticationPolicy: which authentication
// methods a login must pass, as a policy expression.
package com.rsa.ims.authn.policy;

import com.rsa.common.GUID;

import java.io.Serializable;

public class RuntimeAuthenticationPolicy implements Serializable {

    private static final long serialVersionUID = 1L;

    private GUID guid;
    private String policyExpression;

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    public String getPolicyExpression() {
        return policyExpression;
    }

    public void setPolicyExpression(String policyExpression) {
        this.policyExpression = policyExpression;
    }
}
