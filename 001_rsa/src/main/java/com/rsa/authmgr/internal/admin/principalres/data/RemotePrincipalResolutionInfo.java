package com.rsa.authmgr.internal.admin.principalres.data;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.common.GUID;

/**
 * Represents the resolution of a remote username: the RemotePrincipal and the ID of
 * the agent activated Trusted User Group.
 * 
 */
public class RemotePrincipalResolutionInfo {
    private RemotePrincipal remotePrincipal = null;
    private GUID agentActivatedTrustedUserGroupID = null;

    public RemotePrincipalResolutionInfo(RemotePrincipal _remotePrincipal) {
        remotePrincipal = _remotePrincipal;
    }
    /**
     * @return the agentActivatedTrustedUserGroupID
     */
    public GUID getAgentActivatedTrustedUserGroupID() {
        return agentActivatedTrustedUserGroupID;
    }
    /**
     * @param agentActivatedTrustedUserGroupID the agentActivatedTrustedUserGroupID to set
     */
    public void setAgentActivatedTrustedUserGroupID(GUID agentActivatedTrustedUserGroupID) {
        this.agentActivatedTrustedUserGroupID = agentActivatedTrustedUserGroupID;
    }
    /**
     * @return the remotePrincipal
     */
    public RemotePrincipal getRemotePrincipal() {
        return remotePrincipal;
    }
    /**
     * @param remotePrincipal the remotePrincipal to set
     */
    public void setRemotePrincipal(RemotePrincipal remotePrincipal) {
        this.remotePrincipal = remotePrincipal;
    }

}
