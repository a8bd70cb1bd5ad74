// Stands in for the platform's command exception DuplicateDataException: carries a com.rsa.common exception
// (most often the one of the same name) to the command's caller.
package com.rsa.command.exception;

import com.rsa.command.CommandException;

public class DuplicateDataException extends CommandException {
    private static final long serialVersionUID = 1L;

    public DuplicateDataException(Throwable cause) {
        super(cause);
    }

    public DuplicateDataException(String message) {
        super(message);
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
