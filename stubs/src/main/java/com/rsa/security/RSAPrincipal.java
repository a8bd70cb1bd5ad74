// Stands in for the platform's principal of an authenticated user: name, GUID, the session it
// belongs to and the user's security domain.
package com.rsa.security;

import com.rsa.common.GUID;

import java.io.Serializable;

public class RSAPrincipal implements RealmPrincipal, Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final GUID guid;
    private final String sessionID;
    private final GUID securityDomain;

    public RSAPrincipal(String name, GUID guid, String sessionID, GUID securityDomain) {
        this.name = name;
        this.guid = guid;
        this.sessionID = sessionID;
        this.securityDomain = securityDomain;
    }

    public String getName() {
        return name;
    }

    public GUID getGuid() {
        return guid;
    }

    public String getSessionID() {
        return sessionID;
    }

    public GUID getSecurityDomain() {
        return securityDomain;
    }

    public boolean equals(Object o) {
        return o instanceof RSAPrincipal && String.valueOf(guid).equals(String.valueOf(((RSAPrincipal) o).guid))
                && String.valueOf(name).equals(String.valueOf(((RSAPrincipal) o).name));
    }

    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    public String toString() {
        return name;
    }
}
