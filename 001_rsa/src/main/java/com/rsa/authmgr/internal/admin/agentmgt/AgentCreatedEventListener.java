package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.ims.components.spring.IMSEvent;

import org.springframework.context.ApplicationListener;

/**
 * A listener the event register calls with each {@link AgentCreatedEvent}.
 */
public interface AgentCreatedEventListener extends ApplicationListener<IMSEvent> {
}
