// Stands in for the platform's command exception DataNotFoundException: carries a com.rsa.common exception
// (most often the one of the same name) to the command's caller.
package com.rsa.command.exception;

import com.rsa.command.CommandException;

public class DataNotFoundException extends CommandException {
    private static final long serialVersionUID = 1L;

    public DataNotFoundException(Throwable cause) {
        super(cause);
    }

    public DataNotFoundException(String message) {
        super(message);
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
