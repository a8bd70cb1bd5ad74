package com.rsa.authmgr.internal.agentreg.decorator;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregHelper;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentRequestProcessor;
import com.rsa.common.GUID;

/**
 * Adds realm support to an agent add or update request: before the request is
 * processed, the realm the agent is added to or updated in is set on it (the
 * nominated auto-registration realm, unless the request already names one), and
 * the request is refused when that realm does not support auto-registration.
 */
public class AgentAutoRealmSupportDecorator implements AgentRequestProcessor {

    public enum AgentRegReqType { ADD, UPDATE }

    private final AgentRequestProcessor request;

    private final AgentRegReqType type;

    public AgentAutoRealmSupportDecorator(AgentRequestProcessor request, AgentRegReqType type) {
        this.request = request;
        this.type = type;
    }

    public void process() throws AgentAutoregServerException {
        if (request.getAgentRealmForAddOrUpdate() == null) {
            request.setAgentRealmForAddOrUpdate(AgentAutoregHelper.getDefaultNominatedAgentAutoRegRealm());
        }
        if (!AgentAutoregHelper.isAutoRegSupported(request.getAgentRealmForAddOrUpdate())) {
            throw new AgentAutoregServerException("Agent auto-registration is disabled in realm "
                + request.getAgentRealmForAddOrUpdate() + " (" + type + " of agent " + request.getAgentName() + ")");
        }
        request.process();
    }

    public StringBuffer getResponse() throws AgentAutoregServerException {
        return request.getResponse();
    }

    public String getAgentName() {
        return request.getAgentName();
    }

    public String getAgentIp() {
        return request.getAgentIp();
    }

    public GUID getAgentRealmForAddOrUpdate() {
        return request.getAgentRealmForAddOrUpdate();
    }

    public void setAgentRealmForAddOrUpdate(GUID realm) {
        request.setAgentRealmForAddOrUpdate(realm);
    }
}
