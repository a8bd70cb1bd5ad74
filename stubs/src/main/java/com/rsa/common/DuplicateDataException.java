// Stands in for the platform's checked exception: an object with the same unique value exists already.
package com.rsa.common;

public class DuplicateDataException extends LocalizableException {
    private static final long serialVersionUID = 1L;

    public DuplicateDataException(String message) {
        super(message);
    }

    public DuplicateDataException(Throwable cause) {
        super(cause);
    }

    public DuplicateDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public DuplicateDataException(String message, String messageKey, Object... parameters) {
        super(message, messageKey, parameters);
    }

    public DuplicateDataException(String message, String messageKey, Throwable cause, Object... parameters) {
        super(message, messageKey, cause, parameters);
    }
}
