// Stands in for the platform's command exception InvalidArgumentException: carries a com.rsa.common exception
// (most often the one of the same name) to the command's caller.
package com.rsa.command.exception;

import com.rsa.command.CommandException;

public class InvalidArgumentException extends CommandException {
    private static final long serialVersionUID = 1L;

    public InvalidArgumentException(Throwable cause) {
        super(cause);
    }

    public InvalidArgumentException() {
    }

    public InvalidArgumentException(String message) {
        super(message);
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
