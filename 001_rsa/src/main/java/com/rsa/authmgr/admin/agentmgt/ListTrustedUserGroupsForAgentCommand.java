/*
 * Lists the trusted user groups associated with one agent as ListTrustedUserGroupDTO objects. The
 * agent GUID string is set through the constructor or setAgentGuid, and performExecute passes the
 * command to the nested Executive. Executive checks that the GUID is non-empty, asks the
 * AgentAdministration bean for TrustedUserGroup records, converts each with the cross-realm
 * Converter and stores the array via setGroups. Errors from the lower layer are rethrown as
 * command-layer exceptions, and reset clears the GUID and the result for reuse.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.crossrealm.converter.Converter;
import com.rsa.authmgr.admin.crossrealm.data.ListTrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Performs the Agent Mgt txn for list all User Groups with which 
 * an Agent is associated.
 */
public final class ListTrustedUserGroupsForAgentCommand extends TargetableCommand {

	private static final long serialVersionUID = 3268244640577175515L;
	/**
	 * Input agent GUID in text form, parsed only when Executive runs.
	 */
	protected String agentGuid;
	/**
	 * Result array, null until a successful execution and again after reset.
	 */
	protected ListTrustedUserGroupDTO[] groups = null;
       /**
	 * Constructor.
	 */
	public ListTrustedUserGroupsForAgentCommand() {
	}
	
	/**
	 * 
	 * @param agentGuid
	 */
	public ListTrustedUserGroupsForAgentCommand(String agentGuid) {
		this();
		setAgentGuid(agentGuid);
	}
	
	protected byte getCmdCategory() {
		return(66);
	}

	protected byte getTxOption() {
		return(0);
	}

	/* (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#performExecute()
	 */
	protected void performExecute() throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException {
		
		Executive.execute(this);
		
	}
	
	protected void copyResult(TargetableCommand c) {
		// Copies only the result reference from the other instance; this instance keeps its own
		// agent GUID.
		this.groups = ((ListTrustedUserGroupsForAgentCommand)c).groups;
	}	

	protected boolean isReadyToCallExecute() {
		// Readiness rejects only null; an empty string passes here and is refused later by
		// Executive with AGENTMGT_AGENT_HOST_GUID_NOT_FOUND.
		return(this.agentGuid != null ? true : false);
	}

        public void reset(){
            this.agentGuid = null;
            this.groups = null;
        }
	/**
	 * @param agentGuid the agentGuid to set
	 */
	public void setAgentGuid(String agentGuid) {
		this.agentGuid = agentGuid;
	}

	/**
	 * @return the agentGuid
	 */
	public String getAgentGuid() {
		return this.agentGuid;
	}

	/**
	 * @param groups the groups to set
	 */
	public void setGroups(ListTrustedUserGroupDTO[] groups) {
		this.groups = groups;
	}

	/**
	 * @return the groups
	 */
	public ListTrustedUserGroupDTO[] getGroups() {
		return this.groups;
	}

	/**
	 * Executive actually execute the command.
	 */
	private static final class Executive {
		
		public static void execute(ListTrustedUserGroupsForAgentCommand cmd) 
			throws InvalidArgumentException,
				InsufficientPrivilegeException,
				DataNotFoundException {
			
			// Both null and empty GUID strings fall to the else branch, so execution fails before
			// any bean lookup.
			if((cmd.agentGuid != null) && (cmd.agentGuid.length() != 0)) {
				
				try {
					
					AgentAdministration service = 
						(AgentAdministration)ComponentUtils.getBean("AgentAdministration");
					
					TrustedUserGroup[] tsigs = 
						service.searchTrustedUserGroupsByAgentID(GUID.parse(cmd.getAgentGuid()));
					
					// One slot per returned record, so an agent with no trusted groups yields a
					// zero-length array, unlike ListGroupsByAgentCommand, which leaves its result
					// null.
					ListTrustedUserGroupDTO[] cmdObjs = 
						new ListTrustedUserGroupDTO[tsigs.length];

					for(int i = 0; i < tsigs.length; i++) {
						cmdObjs[i] = Converter.convertBizToCmdListObject(tsigs[i]);
					}
					
					cmd.setGroups(cmdObjs);
				}
				catch(com.rsa.common.InsufficientPrivilegeException e) {
					throw(new InsufficientPrivilegeException(e));
				}
				catch(com.rsa.common.DataNotFoundException e) {
					throw(new DataNotFoundException(e));
				} 				
				catch (GUID.UnknownGUIDTypeException e) {
					// A GUID string of an unrecognised form is reported with the
					// TRUSTED_USER_GROUP_BAD_GUID key.
					throw(new InvalidArgumentException(e.getMessage(), "TRUSTED_USER_GROUP_BAD_GUID", (Object[])null));
				}
				catch (com.rsa.common.InvalidArgumentException e) {
					// Keeps the lower layer's message and message key but does not pass the
					// original exception on.
					throw(new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[])null));
				} 				
				
			}
			else {
				throw(new InvalidArgumentException("No agent GUID found.", "AGENTMGT_AGENT_HOST_GUID_NOT_FOUND", new Object[0]));
			}
		}
		
	}

}
