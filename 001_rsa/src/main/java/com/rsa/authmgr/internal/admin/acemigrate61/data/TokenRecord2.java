/*
 * Links a token id to a user id, with the deltaMode and destinationServerAddress pair also held by
 * ClientRecord, PasswordRecord and RealmUserRecord. The accessors pass values through unchanged.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public final class TokenRecord2 extends TypedRecord implements DestinationConfig
{
	private String        deltaMode             		= null;
	private String        destinationServerAddress  	= null;
	
    /**
     * Both ids start at -1 until their setters run.
     */
    private int			 tokenId   					= -1;
    private int          userId    					= -1;
    
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getTokenId() {
		return tokenId;
	}
	public void setTokenId(int tokenId) {
		this.tokenId = tokenId;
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
