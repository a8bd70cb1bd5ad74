package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.common.LocalizableException;

/**
 * Thrown when any Radius Local Operations request can not be carried when RADIUS Server is in the current state.
 * 
 * 
 */
public class InvalidRadiusServerStateException extends LocalizableException {

	/**
	 * Fixed so that serialized instances stay compatible while the class shape is unchanged.
	 */
	private static final long serialVersionUID = -4701377814512559917L;

	public InvalidRadiusServerStateException(String messageBundle, String messageKey, Object[] args) {
		super(messageBundle, messageKey, args);
	}

	public InvalidRadiusServerStateException(String messageBundle, String messageKey) {
		// Passes null arguments, for messages that take no substitution values.
		super(messageBundle, messageKey, null);
	}

}
