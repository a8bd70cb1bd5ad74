/*
 * Groups agent protocol servers by instance GUID. Each instance holds a CircularArrayList whose
 * cached iterator starts over once exhausted, and getInstanceGuidIterator returns a new
 * CyclingIterator over the instance keys on each call.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.common.GUID;

import java.util.Collection;
import java.util.HashSet;

/**
 * Maps an instance GUID to a list of servers associated with that instance
 * 
 */
public class InstanceToServerMap extends
		CircularKeySetHashMap<GUID, CircularArrayList<AgentProtocolServer>> {

	private static final long serialVersionUID = 7267539226882043221L;

	@SuppressWarnings("unchecked")
	public CyclingIterator<GUID> getInstanceGuidIterator() {
		return keySetIterator();
	}

	/**
	 * Counts every list entry, so a server added twice, or under two instances, counts twice.
	 * getAllServers collapses such repeats through a HashSet using the servers' equals and
	 * hashCode.
	 */
	public int countValues() {
		int ans = 0;
		for (CircularArrayList<AgentProtocolServer> s : values()) {
			ans += s.size();
		}
		return ans;
	}

	public Collection<AgentProtocolServer> getAllServers() {
		Collection<AgentProtocolServer> ans = new HashSet<AgentProtocolServer>();
		for (GUID key : keySet()) {
			ans.addAll(get(key));
		}
		return ans;
	}

	/**
	 * Creates the list on first use and does not check for duplicates.
	 */
	public void addServer(GUID instanceId, AgentProtocolServer server) {
		CircularArrayList<AgentProtocolServer> list = get(instanceId);
		if (list == null) {
			list = new CircularArrayList<AgentProtocolServer>();
		}
		list.add(server);
		put(instanceId, list);
	}
	
}
