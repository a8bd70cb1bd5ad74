/*
 * Checked exception for an adjudicator that could not answer. SimpleAdjudicatorManager catches it
 * and returns a fallback chosen by its failSecure flag.
 */
package com.rsa.authmgr.internal.adjudicator;

public class AdjudicatorFailureException extends Exception {
	private static final long serialVersionUID = 780113883365273081L;
	
	public AdjudicatorFailureException() {
		super();
	}
	
	public AdjudicatorFailureException(String message) {
		super(message);
	}
	
	public AdjudicatorFailureException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public AdjudicatorFailureException(Throwable cause) {
		super(cause);
	}	
}
