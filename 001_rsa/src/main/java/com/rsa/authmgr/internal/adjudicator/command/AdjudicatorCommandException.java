package com.rsa.authmgr.internal.adjudicator.command;

import com.rsa.common.SystemException;

 /**
 * Thrown when an <code>Adjudicator</code> call made by a command fails.
 */
public class AdjudicatorCommandException extends SystemException
{
	private static final long serialVersionUID = 20060403L;

	/**
	 * Carries an Adjudicator failure through command execution as a SystemException.
	 */
	public AdjudicatorCommandException( Throwable t )
	{
		super( t );
	}
}
