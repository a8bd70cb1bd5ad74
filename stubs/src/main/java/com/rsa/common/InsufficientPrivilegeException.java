// Stands in for the platform's checked exception: the caller lacks the permission for the operation.
package com.rsa.common;

public class InsufficientPrivilegeException extends LocalizableException {
    private static final long serialVersionUID = 1L;

    public InsufficientPrivilegeException(String message) {
        super(message);
    }

    public InsufficientPrivilegeException(Throwable cause) {
        super(cause);
    }

    public InsufficientPrivilegeException(String message, Throwable cause) {
        super(message, cause);
    }

    public InsufficientPrivilegeException(String message, String messageKey, Object... parameters) {
        super(message, messageKey, parameters);
    }

    public InsufficientPrivilegeException(String message, String messageKey, Throwable cause, Object... parameters) {
        super(message, messageKey, cause, parameters);
    }
}
