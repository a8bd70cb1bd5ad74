// Stands in for the platform's checked exception: the object was changed by someone else since it was read.
package com.rsa.common;

public class ConcurrentUpdateException extends LocalizableException {
    private static final long serialVersionUID = 1L;

    public ConcurrentUpdateException(String message) {
        super(message);
    }

    public ConcurrentUpdateException(Throwable cause) {
        super(cause);
    }

    public ConcurrentUpdateException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConcurrentUpdateException(String message, String messageKey, Object... parameters) {
        super(message, messageKey, parameters);
    }

    public ConcurrentUpdateException(String message, String messageKey, Throwable cause, Object... parameters) {
        super(message, messageKey, cause, parameters);
    }
}
