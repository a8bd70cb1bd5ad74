/*
 * Checked exception for failed session operations, carrying a message and, optionally, the
 * underlying exception as its cause.
 */
package com.rsa.authmgr.internal.common.util;

/**
 * Exception class for  SessionOperations.
 */

public class SessionOperationException extends Exception
{
	private static final long serialVersionUID = 847879626788743557L;

	public SessionOperationException (String message)
	{
			super(message);
	}  
	
	public SessionOperationException (String message, Exception rootCause)
	{
		super(message, rootCause);
	}
}
