package com.rsa.authmgr.commonagent;

/**
 * A failure inside an agent service, such as message encryption.
 */
public class AgentServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public AgentServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
