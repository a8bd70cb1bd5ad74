/*
 * Holds plain constants: integer codes 1 to 4 for agent kinds, and string keys for filtering
 * agents.
 */
package com.rsa.authmgr.admin.agentmgt.data;

/**
 *
 * This class represent constants used by some of the agent functions
 *
 */
public class AgentConstants {
	/**
	 * The codes start at 1, so an int field left at its default of 0, such as
	 * ListAgentDTO.agentType before setAgentType is called, matches none of them.
	 */
	static public final int STANDARD_AGENT = 1;

	static public final int WEB_AGENT = 2;

	static public final int RADIUS_SERVER_AGENT = 3;

    static public final int RADIUS_CLIENT_AGENT = 4;

	static public final String FILTER_HOSTNAME = "host.name";

	static public final String FILTER_IPADDRESSES = "host.primaryIpAddress";

	static public final String FILTER_LAST_UPDATED_ON = "lastUpdatedOn";

	static public final String FILTER_LAST_UPDATED_BY = "lastUpdatedBy";

	static public final String FILTER_AGENT_TYPE = "clientType";

	static public final String FILTER_ENABLED = "enabled";
	
	static public final String FILTER_RESTRICTED = "restricted";
}
