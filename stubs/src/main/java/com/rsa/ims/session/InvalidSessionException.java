// Stands in for the session service's InvalidSessionException: the session does not exist, has
// ended or has expired.
package com.rsa.ims.session;

public class InvalidSessionException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidSessionException(String message) {
        super(message);
    }
}
