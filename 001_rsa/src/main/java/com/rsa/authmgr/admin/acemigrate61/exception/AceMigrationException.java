/*
 * Command-layer exception for migration failures. Each constructor hands its message, message code
 * and parameters, or a LocalizableException, straight to CommandException.
 */
package com.rsa.authmgr.admin.acemigrate61.exception;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

public class AceMigrationException
    extends CommandException {

	private static final long serialVersionUID = 5652265490153851249L;
	
	public AceMigrationException(String message,String messageCode ) {
		// Passes a one-element parameter array holding null, not an empty array.
		this(message,messageCode,new Object[]{null});
	}
	public AceMigrationException(String message,String messageCode,Object []messageParams ) {
		super(message, messageCode, messageParams);
	}
	public AceMigrationException(LocalizableException exception){
		super(exception);
	}
}
