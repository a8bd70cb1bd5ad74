// Stands in for the platform's checked exception that carries a message key and its arguments,
// so that a client can show the message in its own language.
package com.rsa.common;

public class LocalizableException extends Exception {
    private static final long serialVersionUID = 1L;

    private String messageKey;
    private Object[] parameters;

    public LocalizableException() {
    }

    public LocalizableException(String message) {
        super(message);
    }

    public LocalizableException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        if (cause instanceof LocalizableException) {
            messageKey = ((LocalizableException) cause).messageKey;
            parameters = ((LocalizableException) cause).parameters;
        }
    }

    public LocalizableException(String message, Throwable cause) {
        super(message, cause);
    }

    public LocalizableException(String message, String messageKey, Object... parameters) {
        super(message);
        this.messageKey = messageKey;
        this.parameters = parameters;
    }

    public LocalizableException(String message, String messageKey, Throwable cause, Object... parameters) {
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
