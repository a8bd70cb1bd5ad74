/*
 * Checked exception raised when a text message cannot be processed; its constructors just pass
 * message and cause on to Exception.
 */
package com.rsa.authmgr.internal.message.processor;

public class MessageProcessorException extends Exception {

    private static final long serialVersionUID = 1997917334550644402L;

    public MessageProcessorException() {
	super();
    }

    public MessageProcessorException(String message, Throwable cause) {
	super(message, cause);
    }

    public MessageProcessorException(String message) {
	super(message);
    }

    public MessageProcessorException(Throwable cause) {
	super(cause);
    }

}
