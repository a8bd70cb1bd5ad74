/*
 * Checked exception thrown by KeyStoreAdministration methods, built from a message alone or from a
 * message plus a causing exception.
 */
package com.rsa.authmgr.internal.common.keystoremgt;

/**
 * Exception that goes hand-in-hand with KeyStoreAdministration.
 */
public class KeyStoreException extends Exception
{
	private static final long serialVersionUID = 4460190919138923584L;

	public KeyStoreException(String message)
    {
    	super(message);
    }
    
    public KeyStoreException(String message, Exception cause)
    {
    	super(message, cause);
    }  
}
