package com.rsa.authmgr.admin.acemigrate;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/**
 * Command exception specific to ACE migration.
 * @deprecated
 **/
@Deprecated
public class AceMigrationException extends CommandException
{
	private static final long serialVersionUID = 1473884053014993076L;
	
	/**
	 * Constructor for AceMigrationException
	 * 
	 * @param exceptionMessage The message to use for the detailMessage of this
	 *                         Throwable subclass (can be a locale independent string).
	 * @param errorId          The identifier to use as a lookup key into the 
	 *                         error catalog
	 * 
	 ****/
	public AceMigrationException(
		String exceptionMessage,
		String errorId)
	{
		// Used for error messages that do not require arguments.
		this(exceptionMessage, errorId, new Object[] { null } );
	}

	/**
	 * Constructor for general usage
	 * @param exceptionMessage The message to use for the detailMessage of this
	 *                         Throwable subclass (can be a locale independent string).
	 * @param errorId          The identifier to use as a lookup key into the 
	 *                         error catalog
	 * @param exceptionArgs    The message arguments
	 */
	public AceMigrationException(
		String exceptionMessage, 
		String errorId, 
		Object[] exceptionArgs)
	{
	
        // The two-argument constructor passes a one-element array holding null, not an empty
        // array. Code reading the arguments therefore always sees at least one entry.
        super(
			exceptionMessage,
			errorId,
			exceptionArgs );
	}

	/**
	 * Wraps a localizable exception.
	 */
	public AceMigrationException(LocalizableException lex)
	{
		super(lex);
	}

}
