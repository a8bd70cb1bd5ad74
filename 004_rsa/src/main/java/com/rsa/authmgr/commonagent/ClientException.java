package com.rsa.authmgr.commonagent;

/**
 * A client configuration or exchange that cannot go on.
 */
public class ClientException extends Exception {

    private static final long serialVersionUID = 1L;

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
