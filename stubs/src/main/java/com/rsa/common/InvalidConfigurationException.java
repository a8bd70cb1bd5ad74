// Stands in for the platform's checked exception: a configuration value is missing or not valid.
package com.rsa.common;

public class InvalidConfigurationException extends LocalizableException {
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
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
