// Stands in for the platform's unchecked system exception that carries a message key and its
// arguments.
package com.rsa.common;

public class LocalizableSystemException extends SystemException {
    private static final long serialVersionUID = 1L;

    private String messageKey;
    private Object[] parameters;

    public LocalizableSystemException(String message) {
        super(message);
    }

    public LocalizableSystemException(Throwable cause) {
        super(cause);
    }

    public LocalizableSystemException(String message, Throwable cause) {
        super(message, cause);
    }

    public LocalizableSystemException(String message, String messageKey, Object... parameters) {
        super(message);
        this.messageKey = messageKey;
        this.parameters = parameters;
    }

    public LocalizableSystemException(String message, String messageKey, Throwable cause, Object... parameters) {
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
