/*
 * Links every agent in one list to every group in another list through the agent administration
 * service. Both GUID string arrays must be set before execution. The Executive rejects empty
 * arrays and checks that agents times groups stays within the service's maximum batch size. It
 * then parses all GUIDs up front and only afterwards issues one link call per agent-group pair. An
 * identity source GUID is parsed and passed along only when at least one group GUID parses to a
 * DNGUID; otherwise null is passed.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.common.DNGUID;
import com.rsa.ims.components.ComponentUtils;

public class LinkAgentsToGroupsCommand extends TargetableCommand {
	
	static final long serialVersionUID = -5123461678848734092L;
	
	public LinkAgentsToGroupsCommand() {
		super();
		this.agentIds = null;
		this.groupIds = null;
		this.identitySourceId = null;
	}

	/**
	 * The identity source stays null unless it is set separately through setIdentitySourceGuid.
	 */
	public LinkAgentsToGroupsCommand(String[] agentId, String[] groupId) {
		super();
		setAgentGuids(agentId);
		setGroupGuids(groupId);
	}

	public void setGroupGuids(String[] groupId) {
		this.groupIds = groupId;
	}

	public String[] getGroupGuids() {
		return this.groupIds;
	}
	
	public void setAgentGuids(String[] agentId) {
		this.agentIds = agentId;
	}

	public String[] getAgentGuids() {
		return this.agentIds;
	}
	
	public void setIdentitySourceGuid(String identitySourceId) {
		this.identitySourceId = identitySourceId;
	}

	public String getIdentitySourceGuid() {
		return this.identitySourceId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#hasReturnResult()
	 */
	protected boolean hasReturnResult() {
		// no return parameters
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
	 */
	protected boolean isReadyToCallExecute() {
		// Only non-null is checked here; empty arrays pass this test and are rejected in execute
		// with INSUFFICIENT_DATA.
		return (null != agentIds && null != groupIds);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#performExecute()
	 */
	protected void performExecute() throws InvalidArgumentException, DataNotFoundException, ObjectInUseException, InsufficientPrivilegeException, ConcurrentUpdateException {
		Executive.execute(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.AbstractCommand#reset()
	 */
	public void reset() {
		setAgentGuids(null);
		setGroupGuids(null);
		setIdentitySourceGuid(null);
	}

	private static final class Executive {

		protected Executive() {
			super();
		}

		static public void execute(LinkAgentsToGroupsCommand ltaCmd) throws InvalidArgumentException, DataNotFoundException, ObjectInUseException, InsufficientPrivilegeException, ConcurrentUpdateException {


			if(0 == ltaCmd.getAgentGuids().length) {
				throw new InvalidArgumentException("No agent GUIDs found for assignment.", "INSUFFICIENT_DATA", new Object[0]);
			}
			
			if(0 == ltaCmd.getGroupGuids().length) {
				throw new InvalidArgumentException("No group GUID found for assignment.", "INSUFFICIENT_DATA", new Object[0]);
			}

			//determine maximum links product
			AgentAdministration agA = (AgentAdministration) ComponentUtils
			.getBean("AgentAdministration");
			// The limit is read from the service at run time. For example, with 4 agents, 3 groups
			// and a limit of 10, the product 12 exceeds the limit and nothing is linked.
			int maxProduct = agA.getMaxLinksBatchSize();	
			if(ltaCmd.getAgentGuids().length * ltaCmd.getGroupGuids().length > maxProduct) {
				// The limit is passed as a string message argument so it can appear in the error
				// text.
				throw new InvalidArgumentException("Product of agents and groups is larger than maximum batch size:" + maxProduct , "COREMGT_MAX_BATCH_SIZE_EXCEEDED", new Object[] {Integer.toString(maxProduct)});
			}
			
			//Parse GUIDS for valid data
			GUID[] agentGuids = new GUID[ltaCmd.getAgentGuids().length];
			// Every agent GUID is parsed before any link call, so a bad entry aborts the whole
			// request before anything is linked.
			for(int a = 0; a < ltaCmd.getAgentGuids().length; a++) {
				try {
					agentGuids[a] = GUID.parse(ltaCmd.getAgentGuids()[a]);
					// A null result from GUID.parse is reported with the same INVALID_GUID key as
					// an unrecognised type.
					if(null == agentGuids[a]) {
						throw new InvalidArgumentException("Invalid agent GUID found.", "INVALID_GUID", new Object[0]);
					}
				}
				catch (GUID.UnknownGUIDTypeException e) {
					throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", new Object[0]);
				}
			}
			
			GUID[] groupGuids = new GUID[ltaCmd.getGroupGuids().length];
			boolean isDnGroup = false;
			for(int g = 0 ; g < ltaCmd.getGroupGuids().length; g++) {
				try {
					groupGuids[g] = GUID.parse(ltaCmd.getGroupGuids()[g]);
					if (null == groupGuids[g]){
						throw new InvalidArgumentException("Invalid group GUID found.", "INVALID_GUID", new Object[0]);
					}
					// One DN-style group anywhere in the list is enough to make the identity
					// source parsed and passed for every link.
					if(groupGuids[g] instanceof DNGUID) {
						isDnGroup = true;
					}
				}
				catch (GUID.UnknownGUIDTypeException e) {
					throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", new Object[0]);
				}
			}
			
			// Stays null when no group is a DNGUID, and that null is then passed to every link
			// call.
			GUID idSourceGUID = null;
			if(isDnGroup){
				try {
					idSourceGUID =	GUID.parse(ltaCmd.getIdentitySourceGuid());
					if(null == ltaCmd.getIdentitySourceGuid()) {
						throw new InvalidArgumentException("No identity source GUID found for assignment.", "INSUFFICIENT_DATA", new Object[0]);
					}
				}
				catch (GUID.UnknownGUIDTypeException e) {
					throw new InvalidArgumentException(e.getMessage(), "INSUFFICIENT_DATA", new Object[0]);
				}
			}
			//Save to backend using agent service
			try {
				// Pairs are linked agent by agent: with agents A and B and groups X and Y, the
				// calls go A-X, A-Y, B-X, B-Y. An exception stops the loop, so pairs linked before
				// the failure remain linked.
				for (int a=0; a < agentGuids.length; a++) {
					for (int g=0; g < groupGuids.length; g++) {
						agA.linkAgentToGroup(agentGuids[a], groupGuids[g], idSourceGUID);
					}
				}

			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.ObjectInUseException e) {
				throw new ObjectInUseException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			}catch (com.rsa.common.ConcurrentUpdateException e) {
				throw new ConcurrentUpdateException(e);
			}
		}
	}

	/**
	 * Inputs are held as raw strings and are parsed only at execution.
	 */
	private String[] agentIds = null;
	private String[] groupIds = null;
	private String identitySourceId = null;
}
