// Stands in for the platform's checked exception: the object is still referred to and cannot be removed or changed.
package com.rsa.common;

public class ObjectInUseException extends LocalizableException {
    private static final long serialVersionUID = 1L;

    public ObjectInUseException(String message) {
        super(message);
    }

    public ObjectInUseException(Throwable cause) {
        super(cause);
    }

    public ObjectInUseException(String message, Throwable cause) {
        super(message, cause);
    }

    public ObjectInUseException(String message, String messageKey, Object... parameters) {
        super(message, messageKey, parameters);
    }

    public ObjectInUseException(String message, String messageKey, Throwable cause, Object... parameters) {
        super(message, messageKey, cause, parameters);
    }
}
