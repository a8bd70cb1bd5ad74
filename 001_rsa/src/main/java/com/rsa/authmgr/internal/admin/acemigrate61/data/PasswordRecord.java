/*
 * Mutable record tying a password number to the deltaMode and destinationServerAddress pair that
 * the other DestinationConfig records here also hold. Values pass straight through the setters
 * with no checks.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public final class PasswordRecord extends TypedRecord implements DestinationConfig
{
	private String        deltaMode             		= null;
	private String        destinationServerAddress  = null;
	
    /**
     * Starts at -1 until setPasswordNumber runs; the two strings start null.
     */
    private int			  passwordNumber 	   		= -1;

	public void setPasswordNumber(int passwordNumber) {
		this.passwordNumber = passwordNumber;
	}

	public int getPasswordNumber() {
		return passwordNumber;
	}

	public String getDeltaMode() {
		return deltaMode;
	}

	public void setDeltaMode(String deltaMode) {
		this.deltaMode = deltaMode;
	}

	public String getDestinationServerAddress() {
		return destinationServerAddress;
	}

	public void setDestinationServerAddress(String destinationServerAddress) {
		this.destinationServerAddress = destinationServerAddress;
	}
	
	
}
