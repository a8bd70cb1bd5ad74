package com.rsa.authmgr.internal.report;

/**
 * This is a checked exception, so callers must either catch it or declare it.
 */
public class CleanupException extends Exception 
{
	/**
	 * Keep this value fixed so that serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -285827162876696633L;

	/**
	 * Create a new CleanupException.
	 */	
	public CleanupException() 
	{
		super();
	}

	/**
	 * Creates a new CleanupException with the specified message.
	 * @param s the message for this exception.
	 */	
	public CleanupException(String s) 
	{
		super(s);
	}
	
	/**
	 * Create a new CleanupException.
	 * @param s the message for this exception.
	 * @param t the originating throwable.
	 */	
	public CleanupException(String s, Throwable t) 
	{
		super(s,t);
	}
	
	/**
	 * Create a new CleanupException.
	 * @param t the originating throwable.
	 */	
	public CleanupException(Throwable t) 
	{
		super(t);
	}
}
