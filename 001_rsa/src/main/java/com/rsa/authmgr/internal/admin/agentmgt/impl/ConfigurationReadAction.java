/*
 * Privileged action that reads configuration for a scope and section through the owning
 * AgentAdministrationImpl's configurationService. It returns only the value array stored under the
 * section key, or null if the returned map lacks that key.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;
import java.util.Map;

/*
* Reads one section of the configuration for the given scope.
*/
class ConfigurationReadAction implements PrivilegedExceptionAction<Object> {

	final String scope;
	final String section;

	final AgentAdministrationImpl owner;

    	ConfigurationReadAction(AgentAdministrationImpl agentAdministrationImpl, String configScope, String configSection) throws DataNotFoundException, InsufficientPrivilegeException {
    		owner = agentAdministrationImpl;
    		scope = configScope;
    		section = configSection;
    	}
    
	public Object run() throws Exception {
	    Map<String, String[]> config= owner.configurationService.getConfiguration(scope, section);
	    return config.get(section);
	}
}
