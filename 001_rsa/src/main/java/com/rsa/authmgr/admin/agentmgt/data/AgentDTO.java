package com.rsa.authmgr.admin.agentmgt.data;

import java.io.Serializable;

/**
 * This class represents the dto used for transferring agents to and from the
 * controller
 */

public class AgentDTO extends ListAgentDTO implements Serializable {

    /**
     * Changing this value makes instances serialized with the current value fail to deserialize.
     */
    static final long serialVersionUID = -7847943116578777461L;

    /**
     * The array is stored and returned by reference, never copied, so changes made by the caller
     * after set or get reach this object.
     */
    private byte[] nodeSecret;

    // BEGIN: radius profile

    private String serverListGuid;

    /**
     * Defaults to false until set.
     */
    private boolean isManualServerListAssociation;

    private String radiusClientGuid;

    public void setNodeSecret( byte[] nodeSecret ) {
        this.nodeSecret = nodeSecret;
    }

    public byte[] getNodeSecret() {
        return nodeSecret;
    }

    public boolean isManualServerListAssociation() {
	return isManualServerListAssociation;
    }

    public void setManualServerListAssociation(
	    boolean isManualServerListAssociation) {
	this.isManualServerListAssociation = isManualServerListAssociation;
    }

    public String getServerListGuid() {
	return serverListGuid;
    }

    public void setServerListGuid(String serverListId) {
	this.serverListGuid = serverListId;
    }
    
    

    // END: changes for Radius Profile

    /**
     * @return radiusClientGuid
     */
    public String getRadiusClientGuid() {
        return radiusClientGuid;
    }
    /**
     * Sets radiusClientGuid
     *
     * @param radiusClientGuid The radiusClientGuid
     */
    public void setRadiusClientGuid(String radiusClientGuid) {
        this.radiusClientGuid = radiusClientGuid;
    }
}
