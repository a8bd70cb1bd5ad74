package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;

/**
 * A callback for looking up @link Agent
 */
class AgentByDcIpResolver extends DatabaseCallback
{
	/** the actual IP of the DomainController or other service looking to find the agent */
	final String dcIP;
	/** the host name of the domain controller or other service (with out domain name) */
	final String agentName;
	/** the EngineDatabase to use */
	final EngineDatabase engineDatabase;
	
	/**
	 * Initialize this object
	 * @param engineDatabase the database that we will use
	 * @param dcIP the actual IP of the DomainController or other service looking to find the agent
	 * @param agentName the host name of the domain controller or other service (with out domain name) 
	 */
	AgentByDcIpResolver(EngineDatabase engineDatabase, String dcIP, String agentName)
	{
		super();
		this.engineDatabase = engineDatabase;
		this.dcIP = dcIP;
		this.agentName = agentName;
	}

	@Override
	protected Object execute() throws Exception
	{
		// try 1 by IP
		Agent agent = null;
		try
		{
			agent = engineDatabase.agentLocator.lookupByIP(dcIP);
		}
		catch (Exception e)
		{
			throw new OAException(encodedStrings[3]+dcIP,e);
		}
		if (agent == null)
		{
			return null;
		}
		String hostName = agent.getHost().getName();
		int i = hostName.indexOf('.');
		String domain = null;
		if (i > 0)
			domain = hostName.substring(i);
		if (domain == null)
		{
			throw new OAException(encodedStrings[1]+hostName);
		}
		String dnsName = agentName + domain;
		agent = null;
		try
		{
			agent = engineDatabase.agentLocator.lookupByName(dnsName);
		}
		catch (Exception e)
		{
			EngineDatabase.log.log(Level.VERBOSE, encodedStrings[2]+dnsName,e);
		}
		if (agent != null)
		{
			return agent;
		}
		
		Filter filter = null;
		
		// 3 search for matching domain
		filter = Filter.startsWith(encodedStrings[0], agentName + ""); //$NON-NLS-1$
		Agent[] agents = null;
		try
		{
			agents = engineDatabase.agentLocator.searchAgents(filter, "", "", 100); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (Exception e)
		{
			throw new OAException(encodedStrings[4]+agentName,e);
		}
		// exit early if we found nothing
		if (agents == null || agents.length == 0)
		{
			return null;
		}
		// we found exactly 1
		if (agents.length == 1)
		{
			return agents[0];
		}

		//inspect the search results
		for (Agent a : agents)
		{
			if (a.getHost().getName().endsWith(domain))
			{
				return a;
			}
		}
		// we got a result, but it doesnt match so dont return it
		return null;
	}

	
private static char[] toChars(String text) 
{		char[] chars = (text).toCharArray();
if (chars.length == 1){
	chars[0] = (char) ((int) chars[0] ^ (int) (char) (0x11));
}
return chars;
}private static String decode(final char[] chars) {
int i = 0;
int c = (chars).length;
while(i< (c)) {
chars[i] = (char) ((int)chars[i] ^ (i%5==0 ? (int) (char) (0x44):(i%5==1 ? (int) (char) (0x0B):(i%5==2 ? (int) (char) (0x64):(i%5==3 ? (int) (char) (0x28):(i%5==4 ? (int) (char) (0x11):0x00))))));
i++;
}
return new String(chars).intern();
}private static String[] encodedStrings = new String[]{decode(toChars("")), //$NON-NLS-1$
												decode(toChars("")), //$NON-NLS-1$
												decode(toChars("")), //$NON-NLS-1$
												decode(toChars("")), //$NON-NLS-1$
												decode(toChars(""))}; //$NON-NLS-1$

}
