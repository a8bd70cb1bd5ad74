package com.rsa.authmgr.instrumentation.agent;

/**
 * Checked exception raised by AmMibUtil when a node cannot be copied, for example when its access
 * value is outside the known list.
 */
public class AmMibUtilException extends Exception {

    /**
     * Creates a new instance without any details.
     */
    public AmMibUtilException() {
        super();
    }

    /**
     * Creates a new instance with the specified detailed message and cause.
     *
     * @param message the detailed message.
     * @param cause the cause
     */
    public AmMibUtilException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new instance with the specified detailed message.
     *
     * @param message the detailed message.
     */
    public AmMibUtilException(String message) {
        super(message);
    }

    /**
     * Creates a new instance with the specified cause.
     *
     * @param cause the cause
     */
    public AmMibUtilException(Throwable cause) {
        super(cause);
    }
}
