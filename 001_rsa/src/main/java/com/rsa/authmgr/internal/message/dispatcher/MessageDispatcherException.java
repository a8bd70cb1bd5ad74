/*
 * Checked exception raised when a text message cannot be dispatched; its constructors just pass
 * message and cause on to Exception.
 */
package com.rsa.authmgr.internal.message.dispatcher;

public class MessageDispatcherException extends Exception {

    private static final long serialVersionUID = 6632520113055540153L;

    public MessageDispatcherException() {
	super();
    }

    public MessageDispatcherException(String message, Throwable cause) {
	super(message, cause);
    }

    public MessageDispatcherException(String message) {
	super(message);
    }

    public MessageDispatcherException(Throwable cause) {
	super(cause);
    }

}
