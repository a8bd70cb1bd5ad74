// Stands in for the platform's command exception InsufficientPrivilegeException: carries a com.rsa.common exception
// (most often the one of the same name) to the command's caller.
package com.rsa.command.exception;

import com.rsa.command.CommandException;

public class InsufficientPrivilegeException extends CommandException {
    private static final long serialVersionUID = 1L;

    public InsufficientPrivilegeException(Throwable cause) {
        super(cause);
    }

    public InsufficientPrivilegeException(String message) {
        super(message);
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
