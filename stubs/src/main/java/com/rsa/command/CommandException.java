// Stands in for the platform's checked exception that a command raises to its caller; like the
// platform's localizable exceptions it carries a message key and its arguments.
package com.rsa.command;

public class CommandException extends Exception {
    private static final long serialVersionUID = 1L;

    private String messageKey;
    private Object[] parameters;

    public CommandException() {
    }

    public CommandException(String message) {
        super(message);
    }

    public CommandException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        if (cause instanceof com.rsa.common.LocalizableException) {
            messageKey = ((com.rsa.common.LocalizableException) cause).getMessageKey();
            parameters = ((com.rsa.common.LocalizableException) cause).getParameters();
        } else if (cause instanceof CommandException) {
            messageKey = ((CommandException) cause).messageKey;
            parameters = ((CommandException) cause).parameters;
        }
    }

    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommandException(String message, String messageKey, Object... parameters) {
        super(message);
        this.messageKey = messageKey;
        this.parameters = parameters;
    }

    public CommandException(String message, String messageKey, Throwable cause, Object... parameters) {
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
