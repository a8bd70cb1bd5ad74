/*
 * Lists the agents that belong to one group, as summary DTOs that each carry the name of the
 * agent's security domain. The group GUID string must be non-empty before execution. The Executive
 * parses it, asks the agent locator bean for the group's agents, converts each one with Converter,
 * and fills in the domain name through the security domain administration bean. copyResult copies
 * only the agents array from a source command of this same type.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.ListAgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

public final class ListAgentsByGroupCommand extends TargetableCommand {

	static final long serialVersionUID = -762583472907221312L;

	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#getCmdCategory()
	 */
	protected byte getCmdCategory() {
		return 66;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#getTxOption()
	 */
	protected byte getTxOption() {
		return 0;
	}

	public ListAgentsByGroupCommand() {
		super();
	}

	public ListAgentsByGroupCommand(String grpGuid) {
		super();
		setGroupGuid(grpGuid);
	}

	public void setGroupGuid(String grpId) {
		this.groupId = grpId;
	}

	public String getGroupGuid() {
		return this.groupId;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
	 */
	protected boolean isReadyToCallExecute() {
		//if command doesn't have group uid, cannot get agents.
		if((null == groupId) || (0 == groupId.length()) ){
			// An empty string is rejected here, so GUID.parse is never handed one.
			return false;			
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#performExecute()
	 */
	protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
		Executive.execute(this);
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
	 */
	protected void copyResult(TargetableCommand srcResultCommand) {
		// The cast throws ClassCastException if the source is some other command type; only
		// agentDTOs is copied, not groupId.
		this.agentDTOs = ((ListAgentsByGroupCommand)srcResultCommand).getAgents();
	}

	public ListAgentDTO[] getAgents() {
		return this.agentDTOs;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.AbstractCommand#reset()
	 */
	public void reset() {
		this.agentDTOs = null;
		this.groupId = null;
	}

	private static final class Executive {

		protected Executive() {
			super();
		}

		static public void execute(ListAgentsByGroupCommand ltaCmd) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
			try {
				AgentLocator ag = (AgentLocator) ComponentUtils
				.getBean("AgentLocator");

				Agent[] agents = null;
				GUID gGUID = GUID.parse(ltaCmd.getGroupGuid());
				if (null == gGUID) {
					// A null parse result is reported under INSUFFICIENT_DATA. This command-layer
					// exception is not caught by the handlers below, whereas parse exceptions are
					// reported under INVALID_GUID.
					throw new InvalidArgumentException("Valid GUID not found.", "INSUFFICIENT_DATA", new Object[0]);					
				}
				
				agents = ag.searchAgentsByGroupId(gGUID);				
				// The array is sized to the search result and assigned onto the command before
				// conversion starts, so it is filled in place.
				ltaCmd.agentDTOs = new ListAgentDTO[agents.length];
				
				SecurityDomainAdministration sd = (SecurityDomainAdministration) ComponentUtils
				.getBean("SecurityDomainAdministration");

				for(int i = 0; i < agents.length; i++) {
					ltaCmd.agentDTOs[i] = Converter.convertToListAgentDTO(agents[i]);
					// Each DTO gets its domain name from a separate lookup, so there is one domain
					// service call per agent.
					ltaCmd.agentDTOs[i].setSecurityDomainName(getSecurityDomainName(sd, agents[i].getSecurityDomainId()));
				}
			}catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				// A service-layer argument error is rethrown with its message, always under
				// INVALID_GUID and with null message arguments.
				throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
			}
		}
		
		static private String getSecurityDomainName(SecurityDomainAdministration domainMgr, GUID id) {
			// There are three outcomes: the looked-up name, "<unknown>" when the lookup throws
			// DataNotFoundException, or "<unassigned>" when the agent has no domain id.
			String sdName = new String("");
			if (null != id) {
				try {
					sdName = domainMgr.getSecurityDomainName(id);
				} catch (com.rsa.common.DataNotFoundException e) {
					// A missing domain does not fail the listing; the agent is still returned,
					// with a placeholder name.
					sdName = "<unknown>";
				}
			}
			else {
				sdName = "<unassigned>";
			}
			return sdName;
		 }
	}

	private ListAgentDTO[] agentDTOs;
	private String groupId;
}
