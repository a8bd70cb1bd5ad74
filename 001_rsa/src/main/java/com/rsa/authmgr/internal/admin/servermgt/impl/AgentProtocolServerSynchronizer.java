/*
 * Rebuilds each agent protocol server list from the instance-to-server table. Every list is
 * emptied first. When the table holds 11 or fewer servers in total, each list gets all of them.
 * Otherwise each list gets its own instance's servers, is topped up one server at a time from the
 * other instances, and any server placed in no list is logged as an audit warning. The three
 * overflow steps run in that order because the top-up only fills the room the local servers leave.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Fills each AgentProtocolServerList with at most 11 AgentProtocolServer
 * objects taken from the given InstanceToServerMap. If all servers fit,
 * every list gets all of them; otherwise each list gets its local servers
 * first and is then filled round-robin from the other instances, and
 * servers left out of every list are reported to the audit log.
 */
public class AgentProtocolServerSynchronizer implements ServerListSynchronizer2 {
    private static AuditLog AUDIT_LOG = AuditLogFactory.getLog(AgentProtocolServerSynchronizer.class);
    /**
     * Bounds the top-up loop for each list so it ends even when no new server can be added, for
     * example when every remote server is already in that list.
     */
    private static final int MAX_LOOP_ATTEMPTS = 1000;

    /**
     * Clearing first makes the result depend only on the table, not on what the lists held before.
     * The threshold counts servers across all instances: 4 + 4 + 3 = 11 takes the all-servers
     * path, while 12 takes the overflow path.
     */
    public void synchronize(InstanceToServerMap federationServerTable,
                            AgentProtocolServerList... sclArray)
    {
        for (AgentProtocolServerList scl : sclArray) {
            scl.getAgentProtocolServers().clear();
        }
        if (federationServerTable.countValues() <= 11)
        {
            addAllServers(federationServerTable, sclArray);
        }
        else
        {
            addLocalOnlyServers(federationServerTable, sclArray);
            fillFromCircular(federationServerTable, sclArray);
            reportUnreferencedServers(federationServerTable, sclArray);
        }
    }

    private void fillFromCircular(InstanceToServerMap federationServerTable, AgentProtocolServerList[] sclArray) {
        assert (federationServerTable.countValues() > 11);
        // One instance iterator is shared by all lists, so each list resumes the rotation where
        // the previous list stopped. next is called without hasNext, so the loop relies on this
        // iterator not running out.
        Iterator startWhere = federationServerTable.getInstanceGuidIterator();
        for (AgentProtocolServerList scl : sclArray) {
            int loopCount = 0;
            // Each try counts toward the 1000 limit even when nothing is added. A list can
            // therefore end with fewer than 11 servers.
            while (scl.getAgentProtocolServers().size() < 11 && loopCount++ < MAX_LOOP_ATTEMPTS) {
                // skip the list's own instance
                GUID tryWho = (GUID)startWhere.next();
                if (scl.getInstanceId().equals(tryWho)) {
                    tryWho = (GUID)startWhere.next();
                }
                // Each try takes a single server from the chosen instance's own circular iterator,
                // so the remote entries are spread across instances rather than drawn from one.
                ListIterator servers =
                    ((CircularArrayList)federationServerTable.get(tryWho)).getCachedCircularIterator();
                // already listed: step back so the server is offered again next time
                if (!scl.getAgentProtocolServers().add((AgentProtocolServer) servers.next())) {
                    servers.previous();
                }
            }
        }
    }

    private void reportUnreferencedServers(InstanceToServerMap federationServerTable, AgentProtocolServerList[] sclArray) {
        // Starts from every server in the table and removes the contents of each list. What
        // remains appears in no list and gets one warning entry per server.
        Collection unreferenced = federationServerTable.getAllServers();
        for (AgentProtocolServerList scl : sclArray) {
            unreferenced.removeAll(scl.getAgentProtocolServers());
        }
        if (!unreferenced.isEmpty())
        {
            for (AgentProtocolServer aps : (Collection<AgentProtocolServer>)unreferenced) {
                AUDIT_LOG.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_SYNCHRONIZATION, Result.WARN,
                                        AMReasonKey.AM_APSLIST_SERVER_NOT_REFERENCED,
                                        aps.getSimpleDomainObjectDetails(), (DomainObjectDetails)null,
                                        (String[])null);
            }
        }
    }

    private void addLocalOnlyServers(InstanceToServerMap federationServerTable, AgentProtocolServerList[] sclArray)
    {
        for (AgentProtocolServerList scl : sclArray) {
            List<AgentProtocolServer> servers = (List<AgentProtocolServer>)federationServerTable.get(scl.getInstanceId());
            // With 11 or fewer local servers, all of them are added in table order and the top-up
            // fills the remaining room.
            if (servers.size() <= 11)
            {
                scl.getAgentProtocolServers().addAll(servers);
            }
            else
            {
                // With more than 11 local servers, only 11 are taken from the circular iterator
                // and the list is already full. The local-only warning records that it holds no
                // remote servers.
                ListIterator source = ((CircularArrayList)federationServerTable.get(scl.getInstanceId())).getCachedCircularIterator();
                for (int i = 0; i < 11; i++) {
                    scl.getAgentProtocolServers().add((AgentProtocolServer) source.next());
                }
                AUDIT_LOG.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_SYNCHRONIZATION, Result.WARN,
                                        AMReasonKey.AM_APSLIST_LOCAL_ONLY,
                                        scl.getSimpleDomainObjectDetails(), (DomainObjectDetails)null,
                                        (String[])null);
            }
        }
    }

    private void addAllServers(InstanceToServerMap federationServerTable, AgentProtocolServerList[] sclArray)
    {
        for (AgentProtocolServerList scl : sclArray) {
            // Each list gets every server of every instance, including its own. This path runs
            // only when the total is at most 11, so no list can exceed the cap.
            for (Iterator iterator = federationServerTable.values().iterator(); iterator.hasNext(); ) {
                Collection servers = (Collection)iterator.next();
                scl.getAgentProtocolServers().addAll(servers);
            }
        }
    }

}
