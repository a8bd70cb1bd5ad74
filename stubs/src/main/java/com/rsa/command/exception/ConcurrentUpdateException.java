// Stands in for the platform's command exception ConcurrentUpdateException: carries a com.rsa.common exception
// (most often the one of the same name) to the command's caller.
package com.rsa.command.exception;

import com.rsa.command.CommandException;

public class ConcurrentUpdateException extends CommandException {
    private static final long serialVersionUID = 1L;

    public ConcurrentUpdateException(Throwable cause) {
        super(cause);
    }

    public ConcurrentUpdateException(String message) {
        super(message);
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
