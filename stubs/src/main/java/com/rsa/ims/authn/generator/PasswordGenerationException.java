// Stands in for the authentication broker's PasswordGenerationException: no password can meet the
// requirement given.
package com.rsa.ims.authn.generator;

public class PasswordGenerationException extends Exception {

    private static final long serialVersionUID = 1L;

    public PasswordGenerationException(String message) {
        super(message);
    }
}
