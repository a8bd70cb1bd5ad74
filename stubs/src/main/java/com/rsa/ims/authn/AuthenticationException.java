// Stands in for the authentication broker's AuthenticationException: a login that could not be
// carried out (not a login that was refused, which ends in state FAILED).
package com.rsa.ims.authn;

public class AuthenticationException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthenticationException() {
    }

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
