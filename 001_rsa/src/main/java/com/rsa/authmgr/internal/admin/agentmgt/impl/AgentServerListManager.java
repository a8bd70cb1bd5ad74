/*
 * Keeps each agent's link to an agent protocol server list consistent. It resolves a list by GUID,
 * checks that the manual-association flag agrees with whether a list is set, keeps or drops the
 * list when an agent is edited, and writes the link back. Lookups and the list update run as the
 * system subject through small privileged action classes that read serverListAdmin from this
 * instance, so the setters must be called first. Writes to an agent go through assignServerList,
 * which stamps the agent, evicts it from the agent cache, updates storage and audits the result.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentRegistry;
import com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

/**
 * AgentServerListManager resolves, validates and links the agent protocol
 * server lists of agents.
 */
@SuppressWarnings("unchecked")
public class AgentServerListManager implements AgentServerListHelper {
    /** Audit logging. */
    private static AuditLog auditLog = AuditLogFactory.getLog(AgentServerListManager.class);
    
    /** Trace logging. */
    private static TraceLog traceLog = TraceLog.getTraceLogger(AgentServerListManager.class);
        
    /**
     * Storage used to list agents by group and persist agent updates in assignServerList.
     */
    private AgentAccess agentAccess;
    /**
     * Cache whose entry for an agent is evicted before that agent is written.
     */
    private AgentRegistry agentCache;
    /**
     * Package-private because the server list action classes reach it through their owner
     * reference.
     */
    ServerListAdministration serverListAdmin;
    
    
    /**
     * Message texts built once at class load through the XOR helpers below. The index at each
     * throw or trace site selects the text.
     */
    private static String[] encodedStrings = new String[]{
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
	};
    
    /**
     * @param serverListAdministration the server list administration to set
     */
    public void setServerListAdministration(ServerListAdministration serverListAdministration) {
		// Must be set before resolveAgentServerList, getServerList or linkServerList, whose
		// actions call lookup or update on it.
		this.serverListAdmin = serverListAdministration;
	}
    
    /**
     * @param agentAccess the agentAccess to set
     */
    public void setAgentAccess(AgentAccess agentAccess) {
        this.agentAccess = agentAccess;
    }
    
    /**
     * @param agentCache the agentCache to set
     */
    public void setAgentCache(AgentRegistry agentCache) {
        this.agentCache = agentCache;
    }
    

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper#resolveAgentServerList(com.rsa.authmgr.internal.admin.agentmgt.dal.Agent, com.rsa.common.GUID)
     */
    @Override
	public void resolveAgentServerList(Agent agentRef, GUID serverListGuid) throws DataNotFoundException {
    	// Stays null when no GUID is given or the lookup rejects the argument, and in both cases
    	// the agent's list is then cleared.
    	AgentProtocolServerList agentProtLStor=null;
        try {
            if(serverListGuid!=null) 
            	agentProtLStor = (AgentProtocolServerList) SecurityContext.doAs(SecurityContext.getSystemSubject(), new ServerListLookupAction(this, serverListGuid));         
        } catch (InsufficientPrivilegeException e) {
            // Even the system subject lacking privilege is treated as a system fault and becomes
            // an unchecked SystemException.
            throw new SystemException(encodedStrings[11], e);
        } catch (InvalidArgumentException e) {
            // ignored, the agent gets no server list
        } catch (DataNotFoundException e) {
            // Rethrown unchanged so callers can tell a missing list apart from other failures.
            throw e;
        } catch (Exception e) {
            throw new SystemException(encodedStrings[11], e);
        }
        // Reached whenever no exception escaped, so a null GUID or an ignored
        // InvalidArgumentException overwrites any earlier list with null.
        agentRef.setAgentProtocolServerList(agentProtLStor);
    }

     
    
    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper#validateServerList(com.rsa.authmgr.internal.admin.agentmgt.dal.Agent)
     */
    @Override
	public void validateServerList(Agent agentRef) throws InvalidArgumentException {
    	// A manual association requires a list and an automatic one forbids it. For example,
    	// manual with no list fails with the first message pair, and automatic with a list fails
    	// with the second. The two consistent cases return silently.
    	if(agentRef.isManualApsListAssociation() && 
        		agentRef.getAgentProtocolServerList() == null) {

        	throw new InvalidArgumentException(encodedStrings[5], encodedStrings[8]);

        }else if(!agentRef.isManualApsListAssociation() && 
        		agentRef.getAgentProtocolServerList() != null) {

        	throw new InvalidArgumentException(encodedStrings[10],encodedStrings[9]);
        }
    }
    

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper#copyServerList(com.rsa.authmgr.internal.admin.agentmgt.dal.Agent, com.rsa.authmgr.internal.admin.agentmgt.dal.Agent)
     */
    @Override
	public void copyServerList(Agent newAgent, Agent oldAgent) throws InvalidArgumentException {
    	// With a manual association, the new agent keeps whatever list it carries, and that list
    	// must not be null.
    	if(newAgent.isManualApsListAssociation()) {
    		if(newAgent.getAgentProtocolServerList() == null) {
    			throw new InvalidArgumentException(encodedStrings[5], encodedStrings[8]);
    		}
    		return;
    	}
        // switched from a manual to an automatic association: drop the list
        if(oldAgent.isManualApsListAssociation()) {
            newAgent.setAgentProtocolServerList(null);
            
        } else if(!isSameServerList(newAgent, oldAgent)){
            throw new InvalidArgumentException(encodedStrings[7], encodedStrings[6]);
        } 
    }
    

    /**
	 * Updates the agent's server list when it differs from the old agent's
	 * server list and has not changed since the agent's last server list download.
	 * @param agentRef
	 * @param oldAgent
	 * 
	 */
    @Override
	public void linkServerList(Agent agentRef, Agent oldAgent) {
    	AgentProtocolServerList agentProtocolServerList = agentRef.getAgentProtocolServerList(); 
		// Nothing is written when both agents point at the same list id, or both have none.
		if(isSameServerList(agentRef, oldAgent)) {
		   return;
		}
		
		// The list is updated only if the agent has downloaded before and the list's timestamp is
		// not after that download. For example, a list stamped 10:00 with a download at 10:05 is
		// updated, while a list stamped 10:10 is not.
		if(agentRef.getLastServerListDownloadTimeStamp() != null && 
		   agentProtocolServerList != null &&
		   
		   // server list not changed since the agent's last download
		   !agentProtocolServerList.getTimeStamp().after(agentRef.getLastServerListDownloadTimeStamp())) {
		   
		    // Failures are traced and audited here instead of being thrown, so this method never
		    // propagates an update error.
		    try {
		    	SecurityContext.doAs(SecurityContext.getSystemSubject(), new ServerListUpdateAction(this, agentProtocolServerList));
		    } catch (Exception e) {
		    	traceLog.log(Level.ERROR, encodedStrings[4], e);
		    	auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_UPDATE, Result.FAIL,
			    AMReasonKey.UNEXPECTED_EXCEPTION, agentRef.getSimpleDomainObjectDetails(), null, new String[] {});
		    }
		}

		
	}
    

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper#clearServerList(com.rsa.common.GUID)
     */
    @Override
	public void clearServerList(GUID nodeGUID) throws ConcurrentUpdateException, DataNotFoundException {
        // Unlinks each agent in the group that currently has a list, one stored update per agent.
        // An exception from any update ends the loop, and agents already processed stay unlinked.
        Collection agentsList = agentAccess.listByGroupId(nodeGUID);
        for(Iterator itr = agentsList.iterator();itr.hasNext();) {
            Agent agent = (Agent)itr.next();
            if(agent.getAgentProtocolServerList() != null) {
                // Passing false and null leaves the agent with an automatic association and no
                // list.
                assignServerList(agent, false, null);
            }
        }
        
    }

   
    
    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper#setApsListAutomaticReference(com.rsa.authmgr.internal.admin.agentmgt.dal.Agent, com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList)
     */
    @Override
	public void setApsListAutomaticReference(Agent agentRef, AgentProtocolServerList list) 
    		throws ConcurrentUpdateException, DataNotFoundException {
        
    	// Marks the association as automatic and persists the given list, which may be null.
    	assignServerList(agentRef, false, list);  
    }
    
    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper#getServerList(com.rsa.common.GUID)
     */
    @Override
	public AgentProtocolServerList getServerList(GUID serverListGuid) {
        // A missing list is audited and returns null. A privilege failure or any other failure is
        // audited and rethrown as a SystemException.
        AgentProtocolServerList agentProtLStor = null;
        try {
            agentProtLStor = (AgentProtocolServerList) SecurityContext.doAs(SecurityContext.getSystemSubject(), new ServerListFetchAction(this, serverListGuid));
            
        } catch (InsufficientPrivilegeException e) {
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_READ, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION,e, new String[0]);
            throw new SystemException(encodedStrings[3], e);
        } catch (DataNotFoundException e) {
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_READ, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION,e, new String[0]);
        } catch (Exception e) {
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_READ, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION,e, new String[0]);
            throw new SystemException(encodedStrings[2], e);
        }
        return agentProtLStor;
    }

    
    /**
     * @param agent
     * @param manual
     * @param agentProtocolServerList
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException 
     */
    private void assignServerList(Agent agent, boolean manual, AgentProtocolServerList agentProtocolServerList)
        throws ConcurrentUpdateException, DataNotFoundException {
        
        // The update time and the current principal are set before the write so the stored agent
        // carries them.
        agent.setLastUpdatedOn(Calendar.getInstance().getTime());
        agent.setLastUpdatedBy(SecurityContext.getCurrentPrincipal().getName());
        
        agent.setAgentProtocolServerList(agentProtocolServerList);
        agent.setManualApsListAssociation(manual);
        
        // The cached copy is evicted before the write, so it is gone even when the update then
        // fails.
        agentCache.evictAgent(agent.getId());
        try {
            // Duplicate-data and invalid-argument failures become unchecked SystemExceptions.
            // Concurrent-update and not-found failures are audited as admin failures and rethrown
            // to the caller.
            agentAccess.update(agent);
            auditLog.logAdminEvent( AMAdminActionKey.AUTHMGR_AGENT_LINK_APSLIST, agent.getSimpleDomainObjectDetails(), agentProtocolServerList==null?null:agentProtocolServerList.getSimpleDomainObjectDetails(), (String[])null);
        } catch (DuplicateDataException e) {
        	auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_LINK_APSLIST, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION,e, new String[0]);
            throw new SystemException(encodedStrings[0], e);
        } catch (InvalidArgumentException e) {
        	auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_LINK_APSLIST, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION,e, new String[0]);
            throw new SystemException(encodedStrings[1], e);
        } catch (ConcurrentUpdateException e) {
        	auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_LINK_APSLIST, Result.FAIL, AMReasonKey.AGENTMGT_AGENT_CONCURRENT_UPDATE, agent.getSimpleDomainObjectDetails(), agentProtocolServerList==null?null:agentProtocolServerList.getSimpleDomainObjectDetails(), (String[])null);
            throw e;
        } catch (DataNotFoundException e) {
        	auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_LINK_APSLIST, Result.FAIL, AMReasonKey.DATA_NOT_FOUND_EXCEPTION, agent.getSimpleDomainObjectDetails(), agentProtocolServerList==null?null:agentProtocolServerList.getSimpleDomainObjectDetails(), (String[])null);
            throw e;
        }
    	
    }
    
    /**
     * @param agentNew
     * @param agentOld
     * @return
     */
    private boolean isSameServerList(Agent agentNew, Agent agentOld) {
        // Compares lists by id, not by object identity: both null counts as the same, exactly one
        // null counts as different, and otherwise the ids must be equal.
        AgentProtocolServerList oldList = agentOld.getAgentProtocolServerList();
        AgentProtocolServerList newList = agentNew.getAgentProtocolServerList();
        if(oldList == null) {
            return newList == null?true:false;
        } else {
            return (newList != null && oldList.getId().equals(newList.getId()));
        }
    }


	/**
	 * XORs a one-character string with a fixed key. Empty or longer strings pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String s) {
 		char[] cs = s.toCharArray();
 		if (cs.length == 1) {
 			cs[0] = (char) (cs[0] ^ '?');
 		}
 		return cs;
 	}

 	/**
 	 * XORs each character in place with one of five keys chosen by position modulo 5, so positions
 	 * 0 and 5 share a key. The array passed in is modified, and the result is interned.
 	 */
 	private static String fromXorChars(char[] cs) {
 		int i = cs.length;
 		char[] theChars = cs;
 		for (int j = 0; j < i; j++) {
 			int key;
 			switch (j % 5) {
 				case 0:
 					key = 123;
 					break;
 				case 1:
 					key = 82;
 					break;
 				case 2:
 					key = 85;
 					break;
 				case 3:
 					key = 110;
 					break;
 				default:
 					key = 63;
 					break;
 			}
 			theChars[j] = (char) (theChars[j] ^ key);
 		}
 		return new String(theChars).intern();
 	}
    
    

}
