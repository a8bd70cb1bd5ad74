/*
 * Unchecked exception for setup errors. SimpleAdjudicatorManager throws it before its try block
 * when no broker is set, so it propagates to the caller instead of becoming a fallback answer.
 */
package com.rsa.authmgr.internal.adjudicator;

public class AdjudicatorConfigurationException extends RuntimeException {
	private static final long serialVersionUID = -391761357766940461L;

	public AdjudicatorConfigurationException() {
		super();
	}
	
	public AdjudicatorConfigurationException(String message) {
		super(message);
	}
	
	public AdjudicatorConfigurationException(Throwable cause) {
		super(cause);
	}
	
	public AdjudicatorConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
