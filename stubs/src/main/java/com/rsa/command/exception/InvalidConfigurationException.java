// Stands in for the platform's command exception InvalidConfigurationException: carries a com.rsa.common exception
// (most often the one of the same name) to the command's caller.
package com.rsa.command.exception;

import com.rsa.command.CommandException;

public class InvalidConfigurationException extends CommandException {
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }

    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidConfigurationException(String message, String messageKey, Object... parameters) {
        super(message, messageKey, parameters);
    }

    public InvalidConfigurationException(String message, String messageKey, Throwable cause, Object... parameters) {
        super(message, messageKey, cause, parameters);
    }
}
