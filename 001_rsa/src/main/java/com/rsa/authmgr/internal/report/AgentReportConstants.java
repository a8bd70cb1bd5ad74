package com.rsa.authmgr.internal.report;

public interface AgentReportConstants
{
	/**
	 * Name of the report parameter that holds the security domain GUID, read by
	 * AgentUnassignedIpReport.
	 */
	public static final String AGENT_DOMAIN_ID = "AGENT_DOMAIN_ID";
	public static final String NOT_UPDATED_FOR_MORE_THAN_DAYS = "NOT_UPDATED_FOR_MORE_THAN_DAYS";
	/**
	 * The host primary IP address
	 */
	public static final String HOST_PRIMARY_IP ="host.primaryIpAddress";
	
	/**
	 * Agent Last updated Auto Reg property
	 * 
	 */
	public static final String AUTO_REG_TIMESTAMP ="lastUpdatedAutoReg";
	
	/**
	 * Restricted attribute of agent.
	 */
	public static final String RESTRICTED = "Restricted";
	/**
	 * These values, and the node secret ones below, are passed to getI18NString as lookup keys, so
	 * renaming them changes which localized text is found.
	 */
	public static final String UNRESTRICTED= "Unrestricted";
	
	/**
	 * Node secret sent information of an Agent
	 */
	public static final String NODE_SECRET_SENT="Sent";
	public static final String NO_NODE_SECRET="Not Sent";
 

}
