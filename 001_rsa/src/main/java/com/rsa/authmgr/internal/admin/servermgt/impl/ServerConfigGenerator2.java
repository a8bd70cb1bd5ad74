package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigFactory;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigHelper;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.security.SecurityContext;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Builds the server configuration data, including the replica list, from the
 * service configuration and the known agent protocol servers.
 */
public final class ServerConfigGenerator2 implements ServerConfigFactory
{
	private static TraceLog traceLogger;
	private static AuditLog auditLog;

	// placeholder for a missing alias address
	private static final String emptyAliasPlaceholder;

	// number of alias addresses per server
	private static final int defaultAliasCount = 3;

	// Agent server config helper
	private ServerConfigHelper serverConfigHelper;

	// Agent Management
	protected RegistrationService registrationService;
	protected ServerAdministration serverAdmin;

	private SecureRandom random;
	private static String[] decodedStrings;

	static
	{
		String[] strings = new String[3];
		emptyAliasPlaceholder = xorDecode( toXorChars( "" ) );
		strings[0] = xorDecode( toXorChars( "" ) );
		strings[1] = xorDecode( toXorChars( "" ) );
		strings[2] = xorDecode( toXorChars( "" ) );
		decodedStrings = strings;
		traceLogger = TraceLog.getTraceLogger( xorDecode( toXorChars( "" ) ) );
		auditLog = AuditLogFactory.getLog( xorDecode( toXorChars( "" ) ) );
	}

	/**
	 * setter method for random number generator
	 * 
	 * @param random
	 */
	public void setRandom( SecureRandom random )
	{
		this.random = random;
	}

	/**
	 * getter for agent server config helper
	 */
	public ServerConfigHelper getServerConfigHelper()
	{
		return serverConfigHelper;
	}

	/**
	 * setter for agent server config helper
	 */
	public void setServerConfigHelper( ServerConfigHelper serverConfigHelper )
	{
		this.serverConfigHelper = serverConfigHelper;
	}

	/**
	 * Creates a server configuration data object from a configuration and 
	 * agent data server objects.
	 * 
	 * @return set parameters
	 * @throws ServerConfigGenerationException
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 */
	public ServerConfigData createConfig()
		throws ServerConfigGenerationException,
		DataNotFoundException,
		InsufficientPrivilegeException
	{
		if( traceLogger.isEnabled( Level.VERBOSE ) )
			traceLogger.traceEnter();
		// set config parameters
		ServerConfigData ret = setConfigParameters( serverConfigHelper.getServerConfig() );
		// set the server data
		setServerData( ret );
		if( traceLogger.isEnabled( Level.VERBOSE ) )
		{
			traceLogger.traceExit( ret );
		}
		return ret;
	}

	/**
	 * Creates a server configuration data object from a service 
	 * configuration and agent data server objects.
	 * 
	 * @param serviceConfig service configuration
	 * @return configuration data object
	 * @throws ServerConfigGenerationException
	 * @throws InsufficientPrivilegeException
	 */
	public ServerConfigData createConfigFrom( ServerConfiguration serviceConfig )
		throws ServerConfigGenerationException,
		InsufficientPrivilegeException
	{
		if( traceLogger.isEnabled( Level.VERBOSE ) )
			traceLogger.traceEnter();
		// set up the config
		ServerConfigData configData = setConfigParameters( serviceConfig );
		// set the replication parameters
		configData.setMaxRetries( serviceConfig.getNumberOfRetries() );
		configData.setTimeBetweenRetries( serviceConfig.getTimeBetweenRetries() );
		// set server data
		setServerData( configData );

		if( traceLogger.isEnabled( Level.VERBOSE ) )
		{
			traceLogger.traceExit( configData );
		}
		return configData;
	}

	/**
	 * Merges the service configuration with replication parameters.
	 * 
	 * @param serviceConfig
	 * @return replication parameters
	 */
	private ServerConfigData setConfigParameters( ServerConfiguration serviceConfig )
	{
		ServerConfigData ret = new ServerConfigData(
				serviceConfig.getAuthenticationServiceName(),
				serviceConfig.getAuthenticationServicePort(),
				serviceConfig.getOfflineAuthenticationDownloadServiceName(),
				serviceConfig.getOfflineAuthenticationDownloadServicePort() );

		// set the fields of interest for replica download
		ret.setAdminServiceName( serviceConfig.getAgentAutoRegistrationServiceName() );
		ret.setAdminServicePort( serviceConfig.getAgentAutoRegistrationServicePort() );
		ret.setAdminProtocol( serviceConfig.getAgentAutoRegistrationServiceProtocol() );
		ret.setServiceProtocol( serviceConfig.getAuthenticationServiceProtocol() );

		return ret;
	}

	/**
	 * Package protected method which builds the replica list to pass along to
	 * the server.
	 * 
	 * @param configData to be populated
	 * @throws ServerConfigGenerationException
	 */
	void setServerData( ServerConfigData configData )
		throws ServerConfigGenerationException
	{
		// Up to 11 servers are placed in the replica list
		final int maxReplicas = 11;
		List<Instance> instances = new LinkedList<Instance>();

		// check for primary server
		AgentProtocolServer[] primary = new AgentProtocolServer[1];
		primary[0] = null;

		// all known servers
		List<AgentProtocolServer> servers = new LinkedList<AgentProtocolServer>();
		Map<String, AgentProtocolServer[]> agentData =
			lookupAgentServers( instances, primary, servers );

		if( primary[0] == null )
		{
			// primary server cannot be null
			throw new ServerConfigGenerationException( decodedStrings[0],
														   decodedStrings[1] );
		}

		final Collection<AgentProtocolServer> finalServerList;

		if( servers.size() > maxReplicas )
		{
			finalServerList = new LinkedList<AgentProtocolServer>();
			List<AgentProtocolServer> removedServers = new LinkedList<AgentProtocolServer>();
			ListIterator<Instance> instanceIt = instances.listIterator();
			for( int i = 0; i < instances.size() && i < maxReplicas; ++i )
			{
				AgentProtocolServer[] space =
					agentData.get( (instanceIt.hasNext()
												? instanceIt.next()
												: null).getGuid().getId() );
				// Only one server for this instance
				if( space.length == 1 )
				{
					finalServerList.add( space[0] );
				}
				else
				{
					// pick one server of the instance at random
					int pick = randomIndex( space.length );
					if( pick > space.length ) pick = space.length;
					--pick;
					for( int ii = 0; ii < space.length; ++ii )
					{
						if( ii == pick )
						{
							finalServerList.add( space[pick] );
						}
						else
						{
							removedServers.add( space[ii] );
						}
					}
				}
			}
			// Fill in with removed servers
			ListIterator<AgentProtocolServer> defServerIt = removedServers.listIterator();
			while( (finalServerList.size() < maxReplicas) &&
			defServerIt.hasNext() )
			{
				finalServerList.add( defServerIt.next() );
				defServerIt.remove();
			}

		} // We have at most 11 servers
		else
		{
			finalServerList = servers;
		}

		Host primaryServerHost = primary[0].getHost();

		// use the primary server's address for master, primary and this server
		configData.setMaster( primaryServerHost.getPrimaryIpAddress() );
		configData.setPrimary( primaryServerHost.getPrimaryIpAddress() );
		configData.setThisAddress( primaryServerHost.getPrimaryIpAddress() );

		// use server names
		configData.setMasterName( primaryServerHost.getName() );
		configData.setPrimaryName( primaryServerHost.getName() );
		configData.setThisServerName( primaryServerHost.getName() );

		// Add replica list to config data
		configData.setReplicaList( buildReplicaList( finalServerList ) );
		// number of instances
		configData.setReplicaCount( instances.size() );
		// serial number taken from the current time
		configData.setReplicaSerialNumber( (int) (Calendar.getInstance()).getTime().
				getTime() );
	}

	private int randomIndex( int end )
	{
		return Math.abs( random.nextInt() ) % end + 1;
	}

	/**
	 * Helper to construct a replica list of IP addresses for the server. Will
	 * pad the list with empty addresses where the number of alias addresses is
	 * less than the standard per replica as 3 aliases
	 * 
	 * @param servers servers whose addresses are included
	 * @return formatted array of IP addresses
	 */
	private String[] buildReplicaList( Collection<AgentProtocolServer> servers )
	{
		// temporary array list
		Collection<String> items = new ArrayList<String>();
		for( AgentProtocolServer server : servers )
		{
			server.getHost();
			items.add( server.getHost().getPrimaryIpAddress() );

			// get the alias list
			Iterator<String> itr = server.getAliasIpAddresses().iterator();
			int remainders = defaultAliasCount;
			String item;
			while( itr.hasNext() )
			{
				item = itr.next();
				items.add( item );
				--remainders;
			}
			// add up the empty slots
			for( int i = 0; i < remainders; ++i )
			{
				items.add( emptyAliasPlaceholder );
			}
		}
		return items.toArray( new String[items.size()] );
	}

	/**
	 * Return a map of the servers for each instance. Populates primary[0]
	 * Populates the list will all known servers
	 * 
	 * @param instanceList
	 * @param primary
	 * @param servers
	 * @return
	 */
	Map<String, AgentProtocolServer[]> lookupAgentServers( List<Instance> instanceList,
														   AgentProtocolServer[] primary,
														   List<AgentProtocolServer> servers )
	{
		traceLogger.traceEnter();
		Map<String, AgentProtocolServer[]> servers_perInstance =
			new HashMap<String, AgentProtocolServer[]>();
		// Get the list of instances
		Instance[] instances = null;
			try {
				instances = (Instance[]) SecurityContext.doAs(SecurityContext.getSystemSubject(),
						new ServerInstancesLookupAction(this));
					AgentProtocolServer[] serverOfInstance = null;
			for( Instance instance : instances )
			{
				// Extract all servers for the instance
				instanceList.add( instance );
				serverOfInstance =
					(AgentProtocolServer[]) SecurityContext.doAs( SecurityContext.getSystemSubject(),
									  new AgentServersLookupAction(this,instance) );
				servers_perInstance.put( instance.getGuid().getId(),
										 serverOfInstance );
					for (AgentProtocolServer server : serverOfInstance) {
						if (server.getHost().isPrimaryServer()) {
							primary[0] = server;
							servers.add(server);
						} else {
							servers.add(server);
						}
					} // end for
			} // end for
		} // end try
		catch( Exception x )
		{
			auditLog.logSystemEvent(
                AMSystemActionKey.AUTHMGR_APS_LIST_CONFIG_READ,
                Result.FAIL,
                AMReasonKey.AGENTMGT_INSTANCE_APS_LIST_LOOKUP_FAILED,
				x,
                (String[]) null );
			traceLogger.traceExit( x );
			throw new SystemException( decodedStrings[2], x );
		}
		traceLogger.traceExit( servers_perInstance );
		return servers_perInstance;
	}

	/**
	 * setter for the server administration used to list the servers of an
	 * instance
	 */
	public void setServerAdmin( ServerAdministration serverAdmin )
	{
		this.serverAdmin = serverAdmin;
	}

	/**
	 * setter for the registration service used to look up the instances
	 */
	public void setRegistrationService( RegistrationService registrationService )
	{
		this.registrationService = registrationService;
	}

    // decodes an obfuscated string literal
    private static String xorDecode( char[] bytes )
    {
        int len = bytes.length;
        for( int i = 0; i < ( len ); ++i )
            bytes[i] ^= (int) ( i % 5 == 0 ? 'K' : i % 5 == 1
                                                           ? '('
                                                           : i % 5 == 2
                                                                   ? 'F'
                                                                   : i % 5 == 3
                                                                           ? '9'
                                                                           : 'R' );
        return new String( bytes ).intern();
    }
    private static char[] toXorChars( String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x52;
        return chars;
    }
}
