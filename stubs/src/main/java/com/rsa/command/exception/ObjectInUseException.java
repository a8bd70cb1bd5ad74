// Stands in for the platform's command exception ObjectInUseException: carries a com.rsa.common exception
// (most often the one of the same name) to the command's caller.
package com.rsa.command.exception;

import com.rsa.command.CommandException;

public class ObjectInUseException extends CommandException {
    private static final long serialVersionUID = 1L;

    public ObjectInUseException(Throwable cause) {
        super(cause);
    }

    public ObjectInUseException(String message) {
        super(message);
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
