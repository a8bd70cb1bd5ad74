/*
 * Administers agent protocol servers. Add, update and delete validate the server's host and up to
 * three alias IP addresses, check system or super-admin rights, stamp the last-updated time and
 * principal, and save the host through the host administration. They then persist the server
 * through the data-access object and write an audit event. Lookups and searches read through the
 * same data-access object, and search narrows by an optional scope and gives non-super admins
 * stripped copies. The three collaborators come in through setters and must be set before any
 * operation runs, since they are used without a null check.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.hostmgt.impl.HostValidator;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;

public class AgentProtocolServerAdministrationImpl extends AdministrationBase
	implements ServerAdministration {

	/**
	 * Message and key texts used by index in validation, exceptions and filters; each entry is run
	 * through toXorChars and then xorDecode once, when the class loads.
	 */
	private static String[] encodedStrings = {
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars(""))};

	/**
	 * Shared audit logger for the class, named by a string built the same way as the message
	 * table; getAuditLogger hands it to the base class.
	 */
	private static AuditLog auditLog = AuditLogFactory
											.getLog(xorDecode(toXorChars("")));

	/**
	 * Data-access object behind every read and write of servers in this class.
	 */
	private AgentProtocolServerAccess agentProtocolServerAccess;

	/**
	 * Used by saveHost to add or update the server's host, and by delete to remove it.
	 */
	private HostAdministration hostAdministration;
	
	/**
	 * Used only by update, to refresh the server lists when alias addresses change.
	 */
	private ServerListAdministration serverListAdministration;
	
	public void setAgentProtocolServerAccess(
			AgentProtocolServerAccess agentProtocolServerAccess) {
		this.agentProtocolServerAccess = agentProtocolServerAccess;
	}

	public void setHostAdministration(HostAdministration hostAdministration) {
		this.hostAdministration = hostAdministration;
	}

	/**
	 * Validation runs before the privilege check, so a malformed request gets
	 * InvalidArgumentException even from a caller without rights. A null server fails at the first
	 * getHost call.
	 */
	public GUID add(AgentProtocolServer server)
 throws InsufficientPrivilegeException,
		DuplicateDataException, InvalidArgumentException, DataNotFoundException,
		ConcurrentUpdateException {
		
		log.traceEnter(new Object[] { server });
		// The host is required because the checks below read its primary address without a null
		// check.
		validateRequiredObject( server.getHost(), encodedStrings[5], encodedStrings[4]);
		
		if(server.getAliasIpAddresses() != null) {
			// At most three alias addresses are allowed, and each must then pass the host address
			// format check.
			validateCollectionMaxSize(server.getAliasIpAddresses(),3,encodedStrings[11],encodedStrings[9]);
			for (String ipAddress : server.getAliasIpAddresses()) {
				HostValidator.validateHostAddressFormat(ipAddress);
			}
		}	
		// An alias may not repeat the host's primary IP address; this check runs even when the
		// alias collection is null.
		HostValidator.assertNotContained(server.getAliasIpAddresses(),
				server.getHost().getPrimaryIpAddress(),
				encodedStrings[7]);
		requireSystemOrSuperAdmin(encodedStrings[20], null, null, AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER,  AMAdminActionKey.AUTHMGR_APS_CREATE);

		server.setLastUpdatedOn(Calendar.getInstance().getTime());
		server.setLastUpdatedBy(getPrincipalInSession());
		// The replacement happens after the format checks, so those checks see the addresses as
		// submitted.
		server.setAliasIpAddresses(HostValidator.trimIpAddresses(server.getAliasIpAddresses()));
		
		// Must run before agentProtocolServerAccess.add, because saveHost puts the stored host,
		// with its new id, on the server.
		saveHost(server);

		GUID id = agentProtocolServerAccess.add(server);

		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_CREATE, Result.SUCCESS,
				null, server.getSimpleDomainObjectDetails(), null, new String[0]);

		log.traceExit(id);

		return id;
	}

	/**
	 * Loads the server, checks delete rights against its natural key, refuses while any server
	 * list holds it, then deletes the server before its host and audits success.
	 */
	public void delete(GUID id) throws InsufficientPrivilegeException,
		ObjectInUseException, ConcurrentUpdateException,
		DataNotFoundException, InvalidArgumentException {
		
		log.traceEnter(new Object[] { id });
		validateRequiredGuidParameter(id, encodedStrings[19], encodedStrings[17]);

        // Fetched before the privilege check, because that check needs the server's natural key.
        AgentProtocolServer server = agentProtocolServerAccess.getByGuid(id);

        requireSystemOrSuperAdmin(encodedStrings[15], id, server.getNaturalKey(), AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER,  AMAdminActionKey.AUTHMGR_APS_DELETE);

		Set serverLists = server.getAgentProtocolServerLists();
        // A server still held by one or more server lists cannot be deleted; it has to be taken
        // out of those lists first.
        if(serverLists != null && serverLists.size() > 0) {
            throw new ObjectInUseException(encodedStrings[18], encodedStrings[16]);
        }
		
		  if (serverLists != null)
			  serverLists.clear();

		  server.setAgentProtocolServerLists(serverLists);

		  // The server is deleted before its host, the reverse of add, which saves the host first.
		  agentProtocolServerAccess.delete(server);

		  hostAdministration.deleteHost(server.getHost());

		  auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_DELETE, Result.SUCCESS,null,
		  server.getSimpleDomainObjectDetails(),null, new String[0]);
		 

		log.traceExit();
	}

	
	/**
	 * Compares the incoming server with a copy read in a fresh session, so the comparison sees
	 * stored values and not the caller's edited object. Moving to another host or changing the
	 * instance id is refused with a failure audit. Otherwise the same checks as add run, the host
	 * is saved, server lists are refreshed when aliases changed, and the server is stored.
	 */
	public void update(AgentProtocolServer server)
 throws InsufficientPrivilegeException,
		ConcurrentUpdateException, DataNotFoundException,
		DuplicateDataException, InvalidArgumentException {
		
		log.traceEnter(new Object[] { server });

		// A null server and a missing id both raise SystemException with the same message.
		if (server == null)
			throw new SystemException(encodedStrings[3]);

		if (server.getId() == null)
			throw new SystemException(encodedStrings[3]);

		Host oldHost = null;

		AgentProtocolServer oldServer = agentProtocolServerAccess
				.lookupInFreshSession(server.getId());

		validateRequiredObject( server.getHost(), encodedStrings[5], encodedStrings[4]);
	
		oldHost = oldServer.getHost();
		
		// Host ids are compared, so editing host fields is allowed but switching hosts is not; an
		// incoming host with a null id makes equals return false, so it is refused too.
		if(!oldHost.getId().equals(server.getHost().getId())) {
			auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_UPDATE, Result.FAIL,AMReasonKey.AM_APS_CANNOT_MOVE_HOST, server.getSimpleDomainObjectDetails(),null,new String[0]);
			throw new InvalidArgumentException(encodedStrings[8], encodedStrings[6]);
		}
		// Null-aware comparison of instance ids. Example: stored null and incoming null gives
		// server.getInstanceId() != null as false, so no error; stored null and incoming "a", or
		// "a" against "b", fails.
		if(oldServer.getInstanceId() == null ? server.getInstanceId() != null : !oldServer.getInstanceId().equals(server.getInstanceId())){
			auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_UPDATE, Result.FAIL,AMReasonKey.AM_APS_CANNOT_CHANGE_INSTANCE,server.getSimpleDomainObjectDetails(),null, new String[0]);
			throw new InvalidArgumentException(encodedStrings[13], encodedStrings[12]);
		}
		
		validateRequiredObject( server.getHost(), encodedStrings[5], encodedStrings[4]);
		
		if(server.getAliasIpAddresses() != null) {
			validateCollectionMaxSize(server.getAliasIpAddresses(),3,encodedStrings[11],encodedStrings[9]);
			
			for (String ipAddress : server.getAliasIpAddresses()) {
				HostValidator.validateHostAddressFormat(ipAddress);
			}
		}
		HostValidator.assertNotContained(server.getAliasIpAddresses(),
				server.getHost().getPrimaryIpAddress(),
				encodedStrings[7]);

		requireSystemOrSuperAdmin(encodedStrings[10], null, server.getNaturalKey(), AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER,  AMAdminActionKey.AUTHMGR_APS_UPDATE);

		server.setLastUpdatedOn(Calendar.getInstance().getTime());
		server.setLastUpdatedBy(getPrincipalInSession());
		server.setAliasIpAddresses(HostValidator.trimIpAddresses(server.getAliasIpAddresses()));

		saveHost(server);

		// Compares the stored aliases with the trimmed new set, and the server lists are updated
		// before the server itself is stored.
		if(aliasIpAddressesChanged(oldServer,server))
			serverListAdministration.updateAll(server.getAgentProtocolServerLists(), true);

		agentProtocolServerAccess.update(server);

		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_UPDATE, Result.SUCCESS,
				null, server.getSimpleDomainObjectDetails(), null, new String[0]);

		log.traceExit();
	}
	
	/**
	 * ObjectUtils.equals treats two nulls as equal, so null on both sides counts as unchanged.
	 */
	private boolean aliasIpAddressesChanged(AgentProtocolServer server1, AgentProtocolServer server2) {
		return !ObjectUtils.equals(server1.getAliasIpAddresses(), server2.getAliasIpAddresses());
	}

	/**
	 * Same as search with an empty filter.
	 */
	public AgentProtocolServer[] listServers(GUID scope,
			int maxResults) throws InsufficientPrivilegeException {
		return search(scope, Filter.empty(), maxResults);
	}
	
        /**
         * Requires any admin role, a non-negative limit and treats a null filter as no filter. A
         * given scope becomes an equality term ANDed with the filter. Admins who are not system or
         * super admins receive restricted copies.
         */
        public AgentProtocolServer[] search(GUID scope, Filter filter, int maxResults) throws InsufficientPrivilegeException {
            log.traceEnter(new Object[] { scope, filter, Integer.valueOf(maxResults) });
            // A negative limit raises IllegalArgumentException before the privilege check runs.
            if (maxResults < 0)
		throw new IllegalArgumentException(encodedStrings[0]);
            if (filter == null)
                filter = Filter.empty();
	    if(!(authorization.isAdmin()))
		throw new InsufficientPrivilegeException(encodedStrings[2]);
            // Without a scope the first operand is Filter.empty(), so only the caller's filter
            // narrows the search.
            Filter conjunction = Filter.and((scope == null) ? Filter.empty() : Filter.equal(encodedStrings[1], scope.getId()), filter);
            Collection allServers = agentProtocolServerAccess.search(conjunction, maxResults);
            if (!(authorization.isSystemOrSuperAdmin()))
		allServers = toRestrictedView(allServers);
            // toArray fills the sized array in the collection's iteration order, which after the
            // restricted view is the HashSet's order.
            AgentProtocolServer[] serversArray = (AgentProtocolServer[])allServers.toArray(new AgentProtocolServer[allServers.size()]);
            log.traceExit(serversArray);
            return serversArray;
        }
        
	/**
	 * Marks the host as a server host, adds it when it has no id or updates it otherwise, then
	 * reloads it by id and puts the loaded copy on the server. A new host's id comes from
	 * hostAdministration.add.
	 */
	private void saveHost(AgentProtocolServer server)
		throws DuplicateDataException, InvalidArgumentException,
		DataNotFoundException, InsufficientPrivilegeException,
		ConcurrentUpdateException {

		Host host = server.getHost();
		host.setServer(true);
		GUID hostId = host.getId();

		if (host.getId() == null)
			hostId = hostAdministration.add(host);
		else
			hostAdministration.update(host);

		server.setHost(hostAdministration.lookup(hostId));
	}

	/**
	 * Builds copies holding only the server id, the host name and the host primary IP, with an
	 * empty alias set. Results go into a HashSet, so the input order is not kept.
	 */
	private Collection<AgentProtocolServer> toRestrictedView(
			Collection<AgentProtocolServer> servers) {
		Collection<AgentProtocolServer> result = new HashSet<AgentProtocolServer>();
	
		for (AgentProtocolServer server : servers) {
			AgentProtocolServer restrictedServer = new AgentProtocolServer();
			
			restrictedServer.setHost(new Host());
			restrictedServer.setAliasIpAddresses(new HashSet<String>());
			restrictedServer.setId(server.getId());
			restrictedServer.getHost().setName(server.getHost().getName());
			restrictedServer.getHost().setPrimaryIpAddress(server.getHost().getPrimaryIpAddress());
			
			result.add(restrictedServer);
		}

		return result;
	}

	
	/**
	 * Reads the server first, since the privilege check is made against its id and natural key.
	 */
	public AgentProtocolServer lookupById(GUID id)
			throws InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException {

		log.traceEnter(new Object[] { id });
		validateRequiredGuidParameter(id, encodedStrings[19], encodedStrings[17]);

		AgentProtocolServer server = agentProtocolServerAccess.getByGuid(id);
		requireSystemOrSuperAdmin(encodedStrings[22], id, server.getNaturalKey(), AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER,  AMAdminActionKey.AUTHMGR_APS_LOOKUP);
		
		log.traceExit(server);
		return server;
	}

	/**
	 * Same result and checks as lookupById.
	 */
	public AgentProtocolServer lookupProxy(GUID id)
		throws InsufficientPrivilegeException, DataNotFoundException,
		InvalidArgumentException {
		return lookupById(id);
	}

	
	/**
	 * Validates the name, finds the server by it, then checks lookup rights against the found
	 * server using the lookup-by-IP action key.
	 */
	public AgentProtocolServer lookupByName(String name)
			throws InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException {
		
		log.traceEnter(new Object[] { name });
		validateRequiredString(name, encodedStrings[23], encodedStrings[21]);

		AgentProtocolServer server = agentProtocolServerAccess.lookupByName2(name);
		requireSystemOrSuperAdmin(encodedStrings[22], server.getId(), server.getNaturalKey(), AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER,  AMAdminActionKey.AUTHMGR_APS_LOOKUP_BY_IP);
		
		log.traceExit(server);
		return server;
	}
	
	/**
	 * Delegates to lookupByName with the address, then writes a success audit event that
	 * lookupByName does not write.
	 */
	public AgentProtocolServer lookupByAddress(String ipAddress)
			throws InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException {

		AgentProtocolServer server = lookupByName(ipAddress);

		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_LOOKUP_BY_IP,
				Result.SUCCESS, null, server.getSimpleDomainObjectDetails(), null, new String[0]);

		return server;
	}

	@Override
	protected AuditLog getAuditLogger() {
		return auditLog;
	}

	/**
	 * Always throws UnsupportedOperationException.
	 */
	@Override
	protected String getAdminResource() {
		throw new UnsupportedOperationException(encodedStrings[14]);
	}

	public void setServerListAdministration(ServerListAdministration serverListAdministration) {
		this.serverListAdministration = serverListAdministration;
	}
	
	/**
	 * Only a one-character input is changed here, XORed with 9; empty and longer input come back
	 * unchanged, to be XORed by xorDecode.
	 */
	@SuppressWarnings(value={"all"})
	private static char[] toXorChars(String s){
		
		char[] ac = s.toCharArray();
		if (ac.length == 1)
		{
			ac[0] = (char)(ac[0] ^ 9);
			
		}
		return ac;
	}
	
	// XORs each character with a key that repeats every five positions.
    @SuppressWarnings(value={"all"})
	private static String xorDecode(char [] chars) {
        int i = 0;
        for (int l = chars.length; i < l; i++) {
            int key;
            // Example: index 7 gives 7 % 5 = 2, so key 10.
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // intern returns the JVM's shared copy of any equal string.
        return new String(chars).intern();
    }
	
}
