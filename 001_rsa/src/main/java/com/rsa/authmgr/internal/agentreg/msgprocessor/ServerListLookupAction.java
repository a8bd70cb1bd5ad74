/*
 * Looks up the agent protocol servers for this server's home instance as a privileged action.
 * AgentServerListBuilder.loadServers runs it through SecurityContext.doAs with the system subject,
 * then caches the returned servers and encodes them into its server list string.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.common.HomeInstanceID;

import java.security.PrivilegedExceptionAction;

class ServerListLookupAction implements PrivilegedExceptionAction<AgentProtocolServerList> {
    final ServerListAdministration serverAdministration;
    final AgentServerListBuilder builder;

    ServerListLookupAction(AgentServerListBuilder builder, ServerListAdministration serverAdministration) throws DataNotFoundException, InsufficientPrivilegeException {
        this.builder = builder;
        this.serverAdministration = serverAdministration;
    }

    public AgentProtocolServerList run() throws Exception {
        // HomeInstanceID.get() is called on each run, so the lookup uses the instance ID current
        // at that moment.
        return this.serverAdministration.lookupByInstanceId(HomeInstanceID.get());
    }

}
