// Stands in for the platform's description of the authentication method and policy an
// authentication audit record names.
package com.rsa.ims.logging.auditsys;

public interface AuthnPolicyDetails {
    String getAuthenticatorId();

    String getMethodName();

    String getPolicyExpression();
}
