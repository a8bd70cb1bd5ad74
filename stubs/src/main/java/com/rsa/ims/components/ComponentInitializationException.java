// Stands in for the platform's exception raised when a component manager cannot start.
package com.rsa.ims.components;

public class ComponentInitializationException extends Exception {
    private static final long serialVersionUID = 1L;

    public ComponentInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
