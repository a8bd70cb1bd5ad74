/*
 * Declares data access for links between agents and groups on top of DataObjectAccess: it can
 * test, create or remove one agent-group link, and list an agent's group ids or link objects.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.util.Collection;

public abstract interface AgentGroupLinkAccess extends DataObjectAccess<AgentGroupLink> {
    /**
     * Interface fields are implicitly public, static and final, so this name is a shared constant.
     */
    static final String accessName = "AgentGroupLinkAccess";

    public abstract boolean isLinked(GUID agentId, GUID groupId);

    public abstract void link(GUID agentId, GUID groupId)
        throws InvalidArgumentException;

    public abstract void unlink(GUID agentId, GUID groupId);

    public abstract Collection<GUID> getLinkedGroupIds(GUID agentId);
    
    public abstract Collection<AgentGroupLink> findByGuid(GUID agentId);

}
