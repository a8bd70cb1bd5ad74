// Stands in for the platform's principal of a user known in a realm, identified by a GUID.
package com.rsa.security;

import com.rsa.common.GUID;

import java.security.Principal;

public interface RealmPrincipal extends Principal {
    GUID getGuid();
}
