// Stands in for the identity store's AuthenticatorAdministration: the authentication methods it
// knows, by index and name (the "authenticators" property: index to method name; an index listed
// in "disabled" is switched off).
package com.rsa.ims.admin;

import com.rsa.common.DataNotFoundException;
import com.rsa.ims.common.IMSGUID;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AuthenticatorAdministration {

    private Map<Integer, String> authenticators = new HashMap<Integer, String>();
    private Set<Integer> disabled = new HashSet<Integer>();

    public void setAuthenticators(Map<Integer, String> authenticators) {
        this.authenticators = authenticators;
    }

    public void setDisabled(Set<Integer> disabled) {
        this.disabled = disabled;
    }

    public Authenticator trustedGetAuthenticator(int index) throws DataNotFoundException {
        String name = authenticators.get(index);
        if (name == null) {
            throw new DataNotFoundException("No authenticator " + index, "AUTHENTICATOR_NOT_FOUND", index);
        }
        return new Authenticator(new IMSGUID("authenticator-" + index), index, name, !disabled.contains(index));
    }

    public Authenticator trustedGetAuthenticator(String methodName) throws DataNotFoundException {
        for (Map.Entry<Integer, String> e : authenticators.entrySet()) {
            if (e.getValue().equals(methodName)) {
                return trustedGetAuthenticator(e.getKey());
            }
        }
        throw new DataNotFoundException("No authenticator " + methodName, "AUTHENTICATOR_NOT_FOUND", methodName);
    }
}
