/*
 * Links a user number to a realm number, plus the deltaMode and destinationServerAddress pair that
 * the other DestinationConfig records here also carry. The accessors pass values through with no
 * validation.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public final class RealmUserRecord extends TypedRecord implements DestinationConfig
{
	private String        deltaMode             		= null;
	private String        destinationServerAddress  	= null;
	
    /**
     * Both numbers start at -1 until their setters run, so a record built without them keeps -1 in
     * each.
     */
    private int			 userNumber 			= -1;
    private int          realmNum				= -1;
	public void setRealmNum(int realmNum) {
		this.realmNum = realmNum;
	}
	public int getRealmNum() {
		return realmNum;
	}
	public void setUserNumber(int userNumber) {
		this.userNumber = userNumber;
	}
	public int getUserNumber() {
		return userNumber;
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
