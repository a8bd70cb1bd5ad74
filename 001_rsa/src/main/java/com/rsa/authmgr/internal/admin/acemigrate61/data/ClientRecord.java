/*
 * Mutable record for one client entry: agent, site and client-type numbers, plus the deltaMode and
 * destinationServerAddress pair also held by PasswordRecord, RealmUserRecord and TokenRecord2.
 * Plain setters fill it, and no method checks the values or links them.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public final class ClientRecord extends TypedRecord implements DestinationConfig
{
	private String        deltaMode             		= null;
	private String        destinationServerAddress  = null;
	
    /**
     * Site and agent numbers start at -1 until their setters run, while clientType starts at 1.
     */
    private int			 siteNum    				= -1;
    private int			 agentNum  					= -1;
    private int          clientType                   = 1;


    public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public int getClientType() {
		return clientType;
	}

	public void setAgentNum(int agentNum) {
		this.agentNum = agentNum;
	}

	public int getAgentNum() {
		return agentNum;
	}

	public void setSiteNum(int siteNum) {
		this.siteNum = siteNum;
	}

	public int getSiteNum() {
		return siteNum;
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
