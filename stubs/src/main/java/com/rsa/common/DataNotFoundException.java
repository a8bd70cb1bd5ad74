// Stands in for the platform's checked exception: the object asked for does not exist.
package com.rsa.common;

public class DataNotFoundException extends LocalizableException {
    private static final long serialVersionUID = 1L;

    public DataNotFoundException(String message) {
        super(message);
    }

    public DataNotFoundException(Throwable cause) {
        super(cause);
    }

    public DataNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataNotFoundException(String message, String messageKey, Object... parameters) {
        super(message, messageKey, parameters);
    }

    public DataNotFoundException(String message, String messageKey, Throwable cause, Object... parameters) {
        super(message, messageKey, cause, parameters);
    }
}
