package com.rsa.authagent.authapi.v8.datarepository;

import com.rsa.authagent.authapi.AuthAgentException;

/**
 * A repository that cannot be found or read.
 */
public class RepositoryException extends AuthAgentException {

    private static final long serialVersionUID = 1L;

    public RepositoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
