/*
 * Brings the authentication servers and server lists stored by the admin layer in line with the
 * instances and nodes reported by the registration service. doSynch first checks the caller's
 * rights, then reconcileServers deletes server rows that match no live node and creates rows for
 * nodes that have none. Only if that changed something, or the caller forces it, does it go on to
 * reconcile one list per instance, hand the server-to-instance map to the rebalancer, drop empty
 * unlinked lists and settle which host is primary. onApplicationEvent triggers one unforced run
 * per application start, on the primary instance only, under the system subject.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.ServerListSynchronizer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.spring.IMSApplicationDestroyedEvent;
import com.rsa.ims.components.spring.IMSApplicationInitializedEvent;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.registry.data.Node;
import com.rsa.ims.topology.TopologyHelper;
import com.rsa.security.SecurityContext;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

/**
 * Compares the list of Instances in IMS with the list of APS rows in RA and 
 * resolves any differences.
 */
public class ServerListSynchronizerImpl implements ServerListSynchronizer, ApplicationListener {
    /**
     * Shared by all instances, for warnings, failures and primary-server changes during
     * synchronization.
     */
    private static AuditLog log = AuditLogFactory.getLog(ServerListSynchronizerImpl.class);

    /**
     * Collaborators are set through the setters below and are used without null checks, so every
     * one must be injected before doSynch or onApplicationEvent runs.
     */
    private ServerAdministration serverAdmin;
    private AgentAccess agentAccess;
    private RegistrationService registrationService;
    private Authorization authorization;
    private HostAdministration hostAdmin;
    private ServerListAdministration serverListAdmin;
    private TopologyHelper topologyHelper;
    /**
     * Receives the current server-to-instance map and the linked lists in rebalanceLists. This
     * class saves the lists afterwards.
     */
    private ServerListSynchronizer2 rebalancer;
    /**
     * True once the start-up synchronization has been attempted. It is reset by the destroy event
     * so the next initialize event runs it again.
     */
    private boolean initialized;

    /**
     * Built once at class load. Index 0 is the attribute that marks a list as linked in
     * searchLists, 1 is the message for an invalid search request, 2 prefixes the notes of new
     * lists, and 3 and 4 are the arguments of the privilege exception in doSynch.
     */
    private static String[] encodedStrings = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };


    
    /**
     * @exception InsufficientPrivilegeException User is not System or SuperAdmin.
     */
    public void doSynch(boolean force) throws InsufficientPrivilegeException {
        // Checked before anything is read or written, so an unauthorized call changes nothing.
        if (!authorization.isSystemOrSuperAdmin()) {
            throw new InsufficientPrivilegeException(encodedStrings[3], encodedStrings[4]);
        }

        // The same instance snapshot is used by every step below, so an instance registered during
        // the run is only seen on the next call.
        Instance[] instances = registrationService.searchInstances(null);

        boolean madeChanges = reconcileServers(instances);

        // Without server changes and without force, the run stops here and lists, balance and
        // primary flag are left as they are.
        if (!madeChanges && !force) {
            return;
        }

        // This order matters: lists must exist for every instance before rebalanceLists searches
        // the linked lists, and the rebalance runs before removeEmptyLists so that lists it leaves
        // empty are not counted.
        reconcileInstances(instances);
        rebalanceLists(instances);
        removeEmptyLists();
        ensurePrimaryServer();
    }



    /**
     * Search for every server list that is not linked to any servers and delete it.
     */
    protected void removeEmptyLists() {
        // With matchLinked false and matchUnlinked true, the search excludes every list that has
        // the linking attribute set. A list whose server set is null rather than empty is kept.
        AgentProtocolServerList[] lists = searchLists(false,true);
        for (AgentProtocolServerList serverList : lists) {
            if (serverList.getAgentProtocolServers() != null && serverList.getAgentProtocolServers().size() == 0) {
                deleteList(serverList);
            }
        }
    }



    /**
     * Ensure that there is a one-to-one correspondence between IMS Instances and APS Lists.
     */
    protected void reconcileInstances(Instance[] instances) {
        // Only linked lists are compared, so unlinked lists are never deleted or matched here.
        AgentProtocolServerList[] lists = searchLists(true, false);
        reconcileLists(instances, lists);
    }
    
    
    /**
     * Works in two passes over the same arrays. First it deletes each list whose instance GUID
     * equals no instance. Then it creates a list for each instance that no list names. Deleted
     * lists still sit in the array during the second pass, but they matched no instance, so they
     * cannot hide a missing one. Two lists for the same instance are both kept.
     */
    private void reconcileLists(Instance[] instances, AgentProtocolServerList[] lists) {
        for (AgentProtocolServerList list : lists) {
            
            boolean foundMatch = false;
            for (Instance instance : instances) {
                if (instance.getGuid().equals(list.getInstanceId())) {
                    foundMatch = true;
                    break;
                }
            }
            
            if (!foundMatch) {
                deleteList(list);
            }
        }

        for(Instance instance : instances) {

            boolean foundMatch = false;
            for (AgentProtocolServerList list : lists) {

                if (instance.getGuid().equals(list.getInstanceId())) {
                    foundMatch = true;
                    break;
                }
            }
            if (!foundMatch) {
                createServerList(instance);
            }
        }        
    }
    
    
    private void deleteList(AgentProtocolServerList list) {
        try {
            // All four checked exceptions become SystemException, so callers such as
            // removeEmptyLists need not declare them and any failure stops the run.
            serverListAdmin.delete(list.getId(), true);
        }
        catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        }
        catch (DataNotFoundException e) {
            throw new SystemException(e);
        }
        catch (ObjectInUseException e) {
            throw new SystemException(e);
        }
        catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }        
    }
    
    
    /**
     * A new list takes the instance GUID and name, and its notes are the fixed prefix followed by
     * the instance name.
     */
    private void createServerList(Instance instance) {

        AgentProtocolServerList newList = new AgentProtocolServerList();
        newList.setInstanceId(instance.getGuid());
        newList.setName(instance.getName());
        newList.setNotes(encodedStrings[2] + instance.getName());

        //start with an empty association
        newList.setAgentProtocolServers(new HashSet<AgentProtocolServer>());
        
        try {
            // Errors are rethrown as SystemException, which ends the whole synchronization.
            serverListAdmin.add(newList);
        }
        catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        }
        catch (DuplicateDataException e) {
            throw new SystemException(e);
        }
        catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
        
    }



    /**
     * Distributes the Server/Instance relationships over the linked Lists and
     * saves the Lists.
     */
    protected void rebalanceLists(Instance[] instances) {
        // The map is rebuilt rather than reused from reconcileServers because servers may have
        // been added or removed since then. The list search likewise picks up lists just created
        // by reconcileInstances.
        InstanceToServerMap map = mapServersToInstances(instances);
        AgentProtocolServerList[] protocolServerLists = searchLists(true, false);
        
        rebalancer.synchronize(map, protocolServerLists);
        
        //commit changes
        for (AgentProtocolServerList aplist: protocolServerLists) {
             // Every linked list is saved, whether or not the rebalancer changed it.
             updateList(aplist);
        }
    }



    /**
     * Ensures there is a primary server.
     */
    protected void ensurePrimaryServer() {
        // With exactly one server, that server becomes primary no matter what the topology
        // reports.
        AgentProtocolServer[] array = loadServers();
        AgentProtocolServer primary = null;
        
        //primary is only server
        if (array.length == 1) {
            primary = (AgentProtocolServer)array[0];
            
            if (!primary.getHost().isPrimaryServer()) {
                setPrimary(primary,true);
            }
            
        } else { //more than one server exists
            
            // Host names are compared case-insensitively. For example, a topology name of "am1"
            // matches a host named "AM1", which is flagged primary, while any other host still
            // flagged primary is cleared. When neither name is available, flags on the other
            // servers are not touched.
            String primaryHost = topologyHelper.getPrimaryInstanceHostName();
            if (primaryHost == null) {
                //fall back on the primary DB host
                primaryHost = topologyHelper.getPrimaryDBHostName();
            }
            if (primaryHost != null) {
                for (AgentProtocolServer server : array) {
                    if (primaryHost.equalsIgnoreCase(server.getHost().getName())) {
                        primary = server;
                        // If several hosts share the matching name, each of them is flagged
                        // primary, and primary ends up as the last one found.
                        if (!primary.getHost().isPrimaryServer()) {
                            setPrimary(server,true);
                        }
                    } else if (server.getHost().isPrimaryServer()) {
                        //it is not primary so make sure its set properly
                        setPrimary(server,false);
                    }
                }
            }
            // Reached when no host name was available or none matched. The first server in load
            // order is then flagged primary and a warning is logged.
            if (primary == null) {
                //did not match anything in list log a warning and set primary to first server.
                primary = (AgentProtocolServer)array[0];
                log.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_SYNCHRONIZATION, Result.WARN, AMReasonKey.AM_APS_SYNCH_DID_NOT_FIND_PRIMARY, new String[0]);
                setPrimary(primary,true);
            }
        }
    }




    /**
     * Synchronize list of servers with list of instances.  The Registration service information
     * should take priority.
     */
    protected boolean reconcileServers(Instance[] instances) {
        // Returns true if any server row was deleted or created. doSynch uses this to decide
        // whether to go on.
        boolean madeChanged = false;
        // Servers whose instance is missing or no longer registered sit under the null key, and
        // all of them are deleted.
        InstanceToServerMap map = mapServersToInstances(instances);
        Map nodesMap = loadInstanceNodes(instances);
        
        for (GUID id:map.keySet()) {            
            if (null == id) {
                List list = (List)map.get(id);
                //APS is not associated with any instance 
                //remove APS since it is not listed in the nodes list
                if (null != list && !list.isEmpty()) {
                    deleteServers((AgentProtocolServer[])list.toArray(new AgentProtocolServer[list.size()]));
                    madeChanged = true;
                }                
            }
            else {
                // id comes from a live instance, so the node array for it was loaded by
                // loadInstanceNodes.
                Node[] nodes = (Node[])nodesMap.get(id);
                madeChanged |= removeStaleServers(nodes, (List)map.get(id));
            }
        }
        
        //add new rows
        for (Instance instance : instances) {
            // Uses the map built before the deletions above. A deleted stale server matched no
            // node, though, so it cannot stop a node from getting a new row.
            madeChanged |= addMissingServers(instance.getGuid(), 
                                             (Node[])nodesMap.get(instance.getGuid()), 
                                             (List)map.get(instance.getGuid()));
        }
        
        return madeChanged;
    }


    /**
     * For each node whose listening address matches no server of this instance, a server row is
     * created. When servers is null, meaning the instance had no rows, every node gets one.
     */
    private boolean addMissingServers(GUID instanceId, Node[] nodes, List<AgentProtocolServer> servers) {
        boolean madeChanged = false;
        
        for (Node node : nodes) {
            boolean matchFound = false;

            if (servers != null) {
                for (AgentProtocolServer server : servers) {
                    if (matchesNode(node, server)) {
                        matchFound = true;
                        break;
                    }
                }
            }

            if (!matchFound) {
                createServer(instanceId, node);
                madeChanged = true;
            }
        }
        
        return madeChanged;
    }


    /**
     * Collects every server whose address matches none of the instance's nodes and deletes them in
     * one batch, so their lists are each saved once. When servers is null, nothing is done and
     * false is returned.
     */
    private boolean removeStaleServers(Node[] nodes, List<AgentProtocolServer> servers) {
        
        boolean madeChanged = false;
        List<AgentProtocolServer> orphans = null;
        
        if (servers != null) {
            orphans = new ArrayList<AgentProtocolServer>();
            for (AgentProtocolServer server : servers) {
                boolean matchFound = false;
                
                for (Node node : nodes) {
                    if (matchesNode(node, server)) {
                        matchFound = true;
                        break;
                    }
                }
                
                if (!matchFound) {
                    orphans.add(server);
                }
            }
            
            if (orphans.size() != 0) {
                deleteServers(orphans.toArray(new AgentProtocolServer[orphans.size()]));
                madeChanged = true;
            }
        }
        
        return madeChanged;
        
    }


    private AgentProtocolServer createServer(GUID instanceId, Node node) {
        AgentProtocolServer newServer = new AgentProtocolServer();
        Host host = null;
        
        try {
            // An existing agent at the node's listening address lends its host record to the new
            // server. Otherwise setupHost builds a fresh host.
            Agent agent = agentAccess.lookupByNaturalKey(node.getListeningAddress());
            host = agent.getHost();
        }
        catch (DataNotFoundException e) {
            //agent does not exist so create host
            host = setupHost(node);
        }
        
        newServer.setHost(host);
        // The host is marked as a server before the add, so the flag is saved with the new row.
        host.setServer(true);

        newServer.setServerRunning(true);
        newServer.setInstanceId(instanceId);

        try {
            GUID guid = serverAdmin.add(newServer);
            // The row is read back by the GUID that add returned. The caller discards the result.
            return serverAdmin.lookupById(guid);
        }
        catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        }
        catch (DuplicateDataException e) {
            // A duplicate usually means the address is held by another record, so the agent using
            // it is logged before the run is aborted.
            checkAgentConflict(newServer.getHost().getPrimaryIpAddress());
            throw new SystemException(e);
        }
        catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
        catch (DataNotFoundException e) {
            //did a lookup
            throw new SystemException(e);
        }
        catch (ConcurrentUpdateException e) {
            //server was just created no one else should be using it.
            throw new SystemException(e);
        }
    }


    /**
     * Logs the agent that already uses the given IP address, if any.
     */
    private void checkAgentConflict(String ipAddress) {
        Agent agent = null;
        try {
            // The lookup is by the IP address. A DataNotFoundException leaves agent null and
            // nothing is logged.
            agent = agentAccess.lookupByName2(ipAddress);
                
        } catch (DataNotFoundException e1) {
            //ignore - no agent uses the address
        }
        if (agent != null) {
            //log message about what external agent is using the ip address we wanted
            log.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_SYNCHRONIZATION, 
                               Result.FAIL, 
                               AMReasonKey.AM_APS_CONFLICT_WITH_EXISTING_AGENT, 
                               new String[]{agent.getId().getId(),
                                            agent.getHost().getName(),
                                            agent.getHost().getPrimaryIpAddress()}
                               );
        }
    }


    /**
     * Initialize a Host with reasonable default values.
     */
    private Host setupHost(Node node) {
        Host host = new Host();  

        // The host name comes from DNS when it can be resolved. Otherwise the raw listening
        // address is used, so a name is always set.
        String name = lookupCanonicalHostName(node.getListeningAddress());
        if (name != null) {
            host.setName(name);
        }
        else { //fall back on IP address
            host.setName(node.getListeningAddress());
        }

        host.setPrimaryIpAddress(node.getListeningAddress());
        return host;
    }


    /**
     * Use DNS to obtain the canonical host name of the specified address.
     *
     * @param address DNS name or IP address obtain the canonical host name of.
     * @return null if the canonical host name could not be determined. 
     */
    protected String lookupCanonicalHostName(String address) {
        try {
            // getCanonicalHostName gives back the textual IP when reverse lookup fails. null is
            // therefore returned only when getByName throws UnknownHostException, after a warning
            // is logged.
            InetAddress addr = InetAddress.getByName(address);
            return addr.getCanonicalHostName();
        }
        catch (UnknownHostException e) {
            log.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_SYNCHRONIZATION, Result.WARN,
                               AMReasonKey.DNS_LOOKUP_FAILURE, (String[])null);

            return null;
        }
    }


    private void deleteServers(AgentProtocolServer...toDelete) {
        // The servers are taken out of their lists, and those lists are saved, before any server
        // row is deleted. Each list then no longer references a server when that server goes.
        unlinkServers(toDelete);
        
        for (AgentProtocolServer server : toDelete) {
            try {
                // Any failure aborts the loop, so servers later in the array keep their rows,
                // although they were already unlinked.
                serverAdmin.delete(server.getId());
            }
            catch (InsufficientPrivilegeException e) {
                throw new SystemException(e);
            }
            catch (DataNotFoundException e) {
                throw new SystemException(e);
            }
            catch (ObjectInUseException e) {
                throw new SystemException(e);
            }
            catch (InvalidArgumentException e) {
                throw new SystemException(e);
            }
            catch (ConcurrentUpdateException e) {
                throw new SystemException(e);
            }
            
        }
    }


    /**
     * Removes each server from both sides of the association. The Set makes sure each affected
     * list is saved once. For example, two servers sharing one list lead to a single update of
     * that list.
     */
    private void unlinkServers(AgentProtocolServer...servers) {
        Set<AgentProtocolServerList> dirtyLists = new HashSet<AgentProtocolServerList>();

        //collect associated lists
        for (AgentProtocolServer server : servers) {

            Set<AgentProtocolServerList> lists = server.getAgentProtocolServerLists();
            for (AgentProtocolServerList list : lists) {
                list.getAgentProtocolServers().remove(server);
                dirtyLists.add(list);
            }
            // Clearing the server's own side is only in memory, since only the lists are saved.
            lists.clear();
        }
        
        //commit changes
        for (AgentProtocolServerList list : dirtyLists) {
             updateList(list);
        }
        
    }


    private boolean matchesNode(Node node, AgentProtocolServer server) {
        return  node.getListeningAddress() != null &&
                node.getListeningAddress().trim().equals( 
                        server.getHost().getPrimaryIpAddress().trim()
                 );
    }


    private AgentProtocolServerList[] searchLists(boolean matchLinked, boolean matchUnlinked) {

        // Asking for neither linked nor unlinked lists is rejected. Both flags together give an
        // empty filter, which returns every list.
        if (!(matchLinked || matchUnlinked)) {
            throw new IllegalArgumentException(encodedStrings[1]);
        }

        Filter filter = null;

        if (matchLinked && matchUnlinked) {
            filter = Filter.empty();
        }
        else if (matchLinked) {
            filter = Filter.present(encodedStrings[0]);
        }
        else {
            filter = Filter.not(Filter.present(encodedStrings[0]));
        }

        try {
            return serverListAdmin.search(filter, 0);
        }
        catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        }
        
    }


    private void setPrimary(AgentProtocolServer server, boolean isPrimary) {
        // The flag is set on the in-memory host and then saved. Only setting it to true is logged,
        // with the host id and IP.
        server.getHost().setPrimaryServer(isPrimary);
        try {
            hostAdmin.update(server.getHost());
            if (isPrimary) {
                log.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_SYNCHRONIZATION, Result.SUCCESS, 
                                   AMReasonKey.AM_APS_SYNCH_UPDATED_PRIMARY, 
                                   new String[]{server.getHost().getId().getId(),
                                                server.getHost().getPrimaryIpAddress()});
            }
        }
        catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        }
        catch (ConcurrentUpdateException e) {
            throw new SystemException(e);
        }
        catch (DataNotFoundException e) {
            throw new SystemException(e);
        }
        catch (DuplicateDataException e) {
            throw new SystemException(e);
        }
        catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
    }


    private void updateList(AgentProtocolServerList aplist) {
        try {
            // Checked errors are rethrown as SystemException, as in the other helpers.
            serverListAdmin.update(aplist);
        }
        catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        }
        catch (ConcurrentUpdateException e) {
            throw new SystemException(e);
        }
        catch (DataNotFoundException e) {
            throw new SystemException(e);
        }
        catch (DuplicateDataException e) {
            throw new SystemException(e);
        }
        catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
    }


    /**
     * Loads every server and files each under the GUID from findInstanceGuid, or under null when
     * the server belongs to no current instance.
     */
    protected InstanceToServerMap mapServersToInstances(Instance[] instances) {
        InstanceToServerMap map = new InstanceToServerMap();
        AgentProtocolServer[] servers = loadServers();
        
        for (AgentProtocolServer server : servers) {
            GUID guid = findInstanceGuid(server, instances);
            map.addServer(guid, server);
        }
        
        return map;
    }


    
    /**
     * Loads the nodes of every instance, keyed by the instance GUID.
     */
    private Map<GUID, Node[]> loadInstanceNodes(Instance[] instances) {
        Map<GUID, Node[]> map = new HashMap<GUID, Node[]>();        
        
        for (Instance instance : instances) {
            Node[] nodes = null;
            try {
                // The call is made once per instance, and a privilege error aborts the whole load.
                nodes = registrationService.getInstanceNodes(instance.getGuid());
            }
            catch (InsufficientPrivilegeException e) {
                throw new SystemException(e);// - should never happen in this context
            }
            map.put(instance.getGuid(), nodes);
        }
        
        return map;
    }
    
    
    /**
     * Returns the server's own instance GUID only when it equals a GUID in the snapshot. A server
     * whose instance is unregistered therefore gets null and is treated as unattached.
     */
    private GUID findInstanceGuid(AgentProtocolServer server, Instance[] instances) {
        if (server.getInstanceId() == null) {
            return null;
        }
        
        GUID found = null;
        for (Instance i : instances) {
            if (i.getGuid().equals(server.getInstanceId())) {
                found = server.getInstanceId();
                break;                
            }
        }
        
        return found;
    }


    private AgentProtocolServer[] loadServers() {
        AgentProtocolServer[] servers = null;

        try {
            // Lists all servers, with a null filter.
            servers = serverAdmin.listServers(null, 0);
        }
        catch (InsufficientPrivilegeException e) {
            //this should never happen in this context as caller is SystemAdmin
            throw new SystemException(e);
        }
        
        return servers;
    }


    public void setServerAdmin(ServerAdministration serverAdmin) {
        this.serverAdmin = serverAdmin;
    }
    
    public void setServerListAdmin(ServerListAdministration serverListAdmin) {
        this.serverListAdmin = serverListAdmin;
    }
    
    public void setHostAdmin(HostAdministration hostAdmin) {
        this.hostAdmin = hostAdmin;
    }
    
    public void setAgentAccess(AgentAccess agentAccess) {
        this.agentAccess = agentAccess;
    }
    
    public void setRegistrationService(RegistrationService registrationService) {
        this.registrationService = registrationService;
    }
    

    public void setTopologyHelper(TopologyHelper topologyHelper) {
        this.topologyHelper = topologyHelper;
    }


    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }
    
    public void setRebalancer(ServerListSynchronizer2 rebalancer) {
        this.rebalancer = rebalancer;
    }


    /**
     * When the application is loaded if it is the primary instance and has not been 
     * synchronized, then call other sync method.
     */
    public void onApplicationEvent(final ApplicationEvent evt) {
        
        // Only the first initialize event after start, or after a destroy event, runs the
        // synchronization.
        if (evt instanceof IMSApplicationInitializedEvent) {
            if (!initialized) {
                try {
                    // Only the primary instance synchronizes. doSynch runs as the system subject,
                    // so its privilege check passes, and it is not forced.
                    if (topologyHelper.isPrimaryInstance()) {
                        SecurityContext.doAs(
                            SecurityContext.getSystemSubject(), 
                            new PrivilegedExceptionAction() {
                                public Object run() throws Exception {
                                    doSynch(false);
                                    return null;
                                }
                            }
                        );
                        
                    }
                }
                catch (Throwable e) {
                    // Any failure, including topology errors, is logged and swallowed so the
                    // application start is not aborted.
                    log.logSystemEvent(AMSystemActionKey.PROCESS_REFERENTIAL_INTEGRITY_MESSAGES, Result.FAIL,
                                       AMReasonKey.UNEXPECTED_EXCEPTION, e, new String[0]);
                }
                // Set even when the run failed or this is not the primary instance, so no retry
                // happens until the next destroy event.
                this.initialized = true;
            }
        }
        else if (evt instanceof IMSApplicationDestroyedEvent) {
            this.initialized = false;
        }
        
    }




    // first step of the XOR string decoding
    private static char[] toXorChars(String s) {
        // For a one-character input, position 0 is XORed twice in total: with 74 here, then with 9
        // in xorDecode.
        char[] toChar = s.toCharArray();
        if (toChar.length == 1) {
            toChar[0] ^= 74;
        }
        return toChar;
    }
    
    // XORs every char with a key repeating every five positions
    private static String xorDecode(final char[] c) {
        int op;
        for (int i = 0, l = c.length; i < l; i++) {
            // The key index is the position modulo 5. For example, position 7 gives 7 % 5 = 2, so
            // that char is XORed with 126.
            switch (i % 5) {
                case 0: op = 9; break;
                case 1: op = 99; break;
                case 2: op = 126; break;
                case 3: op = 42; break;
                default: op = 74; break;
            }
            c[i] ^= op;
        }
        // Decodes in place in the given array and returns the interned String.
        return new String(c).intern();
    }
}
