// Stands in for the platform's plain holder of the details of an agent named in an audit record.
package com.rsa.ims.logging.auditsys.simple;

import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.AgentDetails;

public class SimpleAgentDetails implements AgentDetails {
    private String agentId;
    private GUID securityDomainId;
    private String agentAddress;
    private String agentName;
    private int agentType;

    public SimpleAgentDetails() {
    }

    public SimpleAgentDetails(String agentId, GUID securityDomainId, String agentAddress, String agentName,
            int agentType) {
        this.agentId = agentId;
        this.securityDomainId = securityDomainId;
        this.agentAddress = agentAddress;
        this.agentName = agentName;
        this.agentType = agentType;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getSecurityDomainId() {
        return securityDomainId == null ? null : securityDomainId.getId();
    }

    public String getAgentAddress() {
        return agentAddress;
    }

    public String getAgentName() {
        return agentName;
    }

    public int getAgentType() {
        return agentType;
    }
}
