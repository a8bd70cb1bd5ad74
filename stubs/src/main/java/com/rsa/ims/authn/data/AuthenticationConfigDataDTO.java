// Stands in for the authentication broker's AuthenticationConfigDataDTO: the deployment's
// authentication settings (the console's run-time policy, whether the SecurID proxy method is on,
// the hash algorithm of password histories).
package com.rsa.ims.authn.data;

import com.rsa.ims.authn.policy.RuntimeAuthenticationPolicy;

import java.io.Serializable;

public class AuthenticationConfigDataDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private RuntimeAuthenticationPolicy consoleRuntimeAuthPolicy = new RuntimeAuthenticationPolicy();
    private boolean securIdProxyMethodEnabled;
    private String passwordHistoryHashAlgorithm = "SHA-256";

    public RuntimeAuthenticationPolicy getConsoleRuntimeAuthPolicy() {
        return consoleRuntimeAuthPolicy;
    }

    public void setConsoleRuntimeAuthPolicy(RuntimeAuthenticationPolicy consoleRuntimeAuthPolicy) {
        this.consoleRuntimeAuthPolicy = consoleRuntimeAuthPolicy;
    }

    public boolean isSecurIdProxyMethodEnabled() {
        return securIdProxyMethodEnabled;
    }

    public void setSecurIdProxyMethodEnabled(boolean securIdProxyMethodEnabled) {
        this.securIdProxyMethodEnabled = securIdProxyMethodEnabled;
    }

    public String getPasswordHistoryHashAlgorithm() {
        return passwordHistoryHashAlgorithm;
    }

    public void setPasswordHistoryHashAlgorithm(String passwordHistoryHashAlgorithm) {
        this.passwordHistoryHashAlgorithm = passwordHistoryHashAlgorithm;
    }
}
