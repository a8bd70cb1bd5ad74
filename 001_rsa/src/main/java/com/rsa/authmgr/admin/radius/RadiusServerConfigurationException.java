package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.radius.exception.RadiusFailureCauses;
import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/**
 * 
 * Radius Server configuration exception handling.
 *
 */
public class RadiusServerConfigurationException extends CommandException {

	/**
	 * The cause of the configuration failure.
	 */
	private RadiusFailureCauses expectionCause;
	
	/**
	 * Serial Version UID.
	 */
	private static final long serialVersionUID = -7440032637305567006L;

	/**
	 * expectionCause stays null when this constructor is used.
	 */
	protected RadiusServerConfigurationException(LocalizableException cause) {
		super(cause);
	}
	
	/**
	 * Constructs a <code>RadiusServerConfigurationException</code>.
	 * 
	 * @param expectionCause
	 *            The cause associated with the exception.
	 * @param message
	 *            The message associated with the exception.
	 * @param key
	 *            The message key associated to the exception.
	 * @param args
	 *            An array of arguments associated with the exception.
	 */
	public RadiusServerConfigurationException(RadiusFailureCauses expectionCause, String message, String key, Object[] args) {
		super(message, key, args);
		// The failure cause is kept beside the localized message so callers can branch on it
		// without parsing text.
		this.expectionCause = expectionCause; 
	}
	
	/**
	 * Constructs a <code>RadiusServerConfigurationException</code>.
	 * 
	 * @param expectionCause
	 *            The failure cause associated with the exception.
	 * @param cause
	 *            The cause associated with the exception.
	 */
	public RadiusServerConfigurationException(RadiusFailureCauses expectionCause, LocalizableException cause) {
		super(cause);
		this.expectionCause = expectionCause;
	}

	/**
	 * {@link #expectionCause}
	 * 
	 * @return the expectionCause
	 */
	public RadiusFailureCauses getExpectionCause() {
		// Null when the instance was built with the protected constructor and never given a cause.
		return expectionCause;
	}

	/**
	 * {@link #expectionCause}
	 * 
	 * @param expectionCause the expectionCause to set
	 */
	public void setExpectionCause(RadiusFailureCauses expectionCause) {
		this.expectionCause = expectionCause;
	}
}
