// Stands in for the platform's exception: a configuration value is missing or not valid. It is
// unchecked, as its callers use it (thrown from methods that do not declare it), and carries a
// message key and its arguments like LocalizableException.
package com.rsa.common;

public class InvalidConfigurationException extends SystemException {
    private static final long serialVersionUID = 1L;

    private String messageKey;
    private Object[] parameters;

    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidConfigurationException(String message, String messageKey, Object... parameters) {
        super(message);
        this.messageKey = messageKey;
        this.parameters = parameters;
    }

    public InvalidConfigurationException(String message, String messageKey, Throwable cause, Object... parameters) {
        super(message, cause);
        this.messageKey = messageKey;
        this.parameters = parameters;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public Object[] getParameters() {
        return parameters;
    }
}
