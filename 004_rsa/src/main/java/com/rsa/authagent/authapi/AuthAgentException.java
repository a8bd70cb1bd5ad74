package com.rsa.authagent.authapi;

/**
 * A failure of the agent API, such as a realm that cannot be read.
 */
public class AuthAgentException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthAgentException(String message) {
        super(message);
    }

    public AuthAgentException(String message, Throwable cause) {
        super(message, cause);
    }
}
