// Stands in for the platform's checked exception: an argument is missing or not valid.
package com.rsa.common;

public class InvalidArgumentException extends LocalizableException {
    private static final long serialVersionUID = 1L;

    public InvalidArgumentException(String message) {
        super(message);
    }

    public InvalidArgumentException(Throwable cause) {
        super(cause);
    }

    public InvalidArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidArgumentException(String message, String messageKey, Object... parameters) {
        super(message, messageKey, parameters);
    }

    public InvalidArgumentException(String message, String messageKey, Throwable cause, Object... parameters) {
        super(message, messageKey, cause, parameters);
    }
}
