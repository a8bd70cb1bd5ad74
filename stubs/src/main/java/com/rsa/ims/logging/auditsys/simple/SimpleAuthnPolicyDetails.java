// Stands in for the platform's plain holder of the authentication method and policy of an
// authentication audit record.
package com.rsa.ims.logging.auditsys.simple;

import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;

public class SimpleAuthnPolicyDetails implements AuthnPolicyDetails {
    private final GUID authenticatorId;
    private final String methodName;
    private final String policyExpression;

    public SimpleAuthnPolicyDetails(GUID authenticatorId, String methodName, GUID policyId, String policyExpression) {
        this.authenticatorId = authenticatorId;
        this.methodName = methodName;
        this.policyExpression = policyExpression;
    }

    public String getAuthenticatorId() {
        return authenticatorId == null ? null : authenticatorId.getId();
    }

    public String getMethodName() {
        return methodName;
    }

    public String getPolicyExpression() {
        return policyExpression;
    }
}
