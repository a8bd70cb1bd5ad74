// Stands in for the authentication broker's AuthenticationState: where a login stands.
package com.rsa.ims.authn;

public enum AuthenticationState {
    IN_PROGRESS, AUTHENTICATED, FAILED
}
