/*
 * Spring before-advice for an intercepted call whose first argument is a realm GUID. It fetches
 * that realm's agents and deletes each one as the system subject, looking beans up by name on
 * every call. A failed deletion is counted and audited but stops neither the loop nor the
 * intercepted call. Each successful deletion is audited.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import javax.security.auth.Subject;

import org.springframework.aop.MethodBeforeAdvice;

/**
 * This class deletes the associated agents with a realm before deleting a realm.
 * The deletion runs as the system subject.
 */
@SuppressWarnings({"nls","unchecked"})
public class RealmPreDeleteAgentAdvice implements MethodBeforeAdvice {
    public static AuditLog auditLog = AuditLogFactory.getLog(RealmPreDeleteAgentAdvice.class);
    public static TraceLog traceLog = TraceLog.getTraceLogger(RealmPreDeleteAgentAdvice.class);
	
	// Strings selected by index: [0] and [4] are passed to getBean, [2] is passed to searchPage,
	// and [1], [3], [5] and [6] build trace messages.
	private static String[] encodedStrings = new String[]{
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
	};
    
    /**
     * Deletes the associated agents with a realm before deleting a realm.
     * @param parentObject
     * @throws Throwable
     */
    @Override
    public void before(Method method, Object[] parentObject, Object proxy) throws Throwable {        
        int issueCount = 0;
        // The first argument must be a GUID. Anything else fails this cast before any agent is
        // touched.
        GUID realmGUID = (GUID)(parentObject[0]);
        
        AgentAccess agentAccess = (AgentAccess) ComponentUtils.getBean(encodedStrings[4]);
        // Fetches page 0 of the realm's agents with an empty filter.
        Collection<Agent> agentsList = agentAccess.searchPage(Filter.empty(), (GUID)realmGUID, encodedStrings[2], 0);
        if(agentsList != null && agentsList.size() > 0) {
            Iterator<Agent> iterator = (Iterator<Agent>) agentsList.iterator();
            // Runs size() times over one iterator, so each pass takes exactly one agent.
            for(int i = 0; i < agentsList.size(); i++) {
                Agent agent = iterator.next();
                try {
                	traceLog.log(Level.VERBOSE, encodedStrings[5] + agent.getId().toString());
                	deleteAgent(agent);
                    auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_REALM_PREDELETE_AGENT_DELETE, agent.getSimpleDomainObjectDetails(), new String[0]);
                } catch (Exception e) {
                    // Any exception from one agent is counted and audited with that agent's id,
                    // and the loop goes on to the next agent.
                    issueCount++;
                    auditLog.logSystemEvent( AMSystemActionKey.AUTHMGR_REALM_PREDELETE_AGENT_DELETE, Result.FAIL, AMReasonKey.AUTHMGR_REALM_PREDELETE_AGENT_INUSE, e, new String[] {agent.getId().toString()});
                }
            }
        }
        
        // The summary is traced only at verbose level, and the failure count only when it is
        // nonzero.
        if(traceLog.isEnabled(Level.VERBOSE)) {
        	traceLog.log(Level.VERBOSE, encodedStrings[1]+realmGUID.toString());
        	if(issueCount != 0) {                    
        		traceLog.log(Level.VERBOSE, encodedStrings[6]+issueCount+encodedStrings[3]);
        	}
        }
        
    }
    
    // Resolves the administration bean and runs its delete under the system subject, so the
    // deletion does not depend on the current caller's privileges.
    private void deleteAgent(Agent agent) throws Exception {
    	
        AgentAdministration agentAdministraton = (AgentAdministration) ComponentUtils.getBean(encodedStrings[0]);
        Subject agentMgmtSubject = SecurityContext.getSystemSubject();
        SecurityContext.doAs(agentMgmtSubject, new AgentDeleteAction(this, agentAdministraton, agent));
    }
    
    // XORs a one-character string with a fixed key. Empty or longer strings pass through
    // unchanged.
    private static char[] toXorChars(String s) {
    	   char[] cs = s.toCharArray();
    	   if (cs.length == 1) {
    	    cs[0] = (char) (cs[0] ^ 'm');
    	   }
    	   return cs;
    	  }

    	  // XORs each character in place with a key chosen by position modulo 5, changing the
    	  // array passed in, and returns the interned result.
    	  private static String fromXorChars(char[] cs) {
    	   int i = cs.length;
    	   char[] theChars = cs;
    	   for (int j = 0; j < i; j++) {
    	    int key;
    	    switch (j % 5) {
    	     case 0:
    	      key = 100;
    	      break;
    	     case 1:
    	      key = 77;
    	      break;
    	     case 2:
    	      key = 119;
    	      break;
    	     case 3:
    	      key = 113;
    	      break;
    	     default:
    	      key = 109;
    	      break;
    	    }
    	    theChars[j] = (char) (theChars[j] ^ key);
    	   }
    	   return new String(theChars).intern();
    	  }

}
