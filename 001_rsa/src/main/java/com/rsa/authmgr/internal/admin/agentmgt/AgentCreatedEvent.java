package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.common.GUID;
import com.rsa.ims.components.spring.IMSEvent;

/**
 * Published when an agent has been added, so that listeners (the RADIUS client administration)
 * can link the new agent by its id.
 */
public class AgentCreatedEvent extends IMSEvent {
    private static final long serialVersionUID = 1L;

    private final GUID agentId;

    public AgentCreatedEvent(Object source, GUID agentId) {
        super(source);
        this.agentId = agentId;
    }

    public GUID getAgentId() {
        return agentId;
    }
}
