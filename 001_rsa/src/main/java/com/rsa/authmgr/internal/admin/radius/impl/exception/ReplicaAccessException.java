/*
 * Checked exception carrying a message and, optionally, an underlying cause; callers must declare
 * or catch it.
 */
package com.rsa.authmgr.internal.admin.radius.impl.exception;

public class ReplicaAccessException extends Exception {
    private static final long serialVersionUID = -861270366153510696L;

	public ReplicaAccessException(String message) {
    	super(message);
    }   
    
    public ReplicaAccessException(String message, Throwable throwable) {
    	super(message, throwable);
    }
}
