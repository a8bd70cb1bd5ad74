// Stands in for the platform's description of the agent an authentication audit record names.
package com.rsa.ims.logging.auditsys;

public interface AgentDetails {
    String getAgentId();

    String getSecurityDomainId();

    String getAgentAddress();

    String getAgentName();

    int getAgentType();
}
