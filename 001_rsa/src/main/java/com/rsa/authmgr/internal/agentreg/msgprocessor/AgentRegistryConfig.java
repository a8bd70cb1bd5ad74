/*
 * Read-only accessors for the agent registry's failover, retry, timeout, UDP service and server
 * settings.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import java.util.Collection;

public interface AgentRegistryConfig {
	
	String	getFailoverList();

	int		getClientTimeOut();

	int		getNumOfRetries();

	boolean	getLookupByName();

	char	getUdpPort();

	String	getAuthUdpService();
	
	Collection getAllServers();
}
