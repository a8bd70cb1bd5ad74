// Stands in for the authentication broker's InvalidAuthenticationRequestException: a login request
// that lacks what the method needs.
package com.rsa.ims.authn;

public class InvalidAuthenticationRequestException extends AuthenticationException {

    private static final long serialVersionUID = 1L;

    public InvalidAuthenticationRequestException(String message) {
        super(message);
    }
}
