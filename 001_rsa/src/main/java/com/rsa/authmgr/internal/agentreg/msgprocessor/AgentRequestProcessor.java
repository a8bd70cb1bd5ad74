/*
 * One request built from a parsed message: RequestTransactionCallback calls process() and then
 * returns getResponse() as the reply; the other accessors give the agent's name, IP and realm.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.common.GUID;

public interface AgentRequestProcessor {
    public abstract void process()
    throws AgentAutoregServerException;

    public abstract StringBuffer getResponse()
    throws AgentAutoregServerException;

    public abstract String getAgentName();

    public abstract String getAgentIp();

    public abstract GUID getAgentRealmForAddOrUpdate();

    public abstract void setAgentRealmForAddOrUpdate(GUID realm);
}
