/*
 * Retrieves the hosts that the agent administration service reports as available for agents, and
 * converts each one into a HostDTO for the caller. Execution needs no input, so the command is
 * always ready. The Executive fetches the domain Host array, converts it element by element with
 * the converter bean, and stores the resulting array on the command. The command also overrides
 * its category and transaction option with fixed values.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.hostmgt.converter.DomainToCommandHostConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.ims.components.ComponentUtils;

public final class GetAvailableAgentHostsCommand extends TargetableCommand {

	/**
	 * @uml.property name="serialVersionUID"
	 */
	private static final long serialVersionUID = -5344803153705258603L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#getCmdCategory()
	 */
	protected byte getCmdCategory() {
		return 66;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#getTxOption()
	 */
	protected byte getTxOption() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#performExecute()
	 */
	protected void performExecute() throws InsufficientPrivilegeException {

		Executive.execute(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
	 */
	protected boolean isReadyToCallExecute() {
		// No parameters are required, so the command may run in any state.
		return true;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.Command#reset()
	 */
	public void reset() {
		// Only the result needs clearing, because the command has no inputs.
		hostDTO = null;
	}

	public HostDTO[] getHostDTO() {
		return hostDTO;
	}

	public void setHostDTO(HostDTO[] hostsDTO) {
		this.hostDTO = hostsDTO;
	}

	/**
	 * @uml.property name="hostDTO"
	 * @uml.associationEnd inverse="gaahCmd:com.rsa.authmgr.admin.hostmgt.data.HostDTO"
	 *                     multiplicity="(0 -1)"
	 */
	private HostDTO[] hostDTO = null;

	private static final class Executive {

		protected Executive() {
		}

		/**
		 * @param gaahCmd
		 * @throws InsufficientPrivilegeException
		 */
		static public void execute(GetAvailableAgentHostsCommand gaahCmd)
				throws InsufficientPrivilegeException {

			try {
				AgentAdministration aa = (AgentAdministration) ComponentUtils
				.getBean("AgentAdministration");
				
				DomainToCommandHostConverter dtoTOHostConverter = (DomainToCommandHostConverter) ComponentUtils
						.getBean("DomainToCommandHostConverter");

				Host[] agentHostObj = aa.getAvailableAgentHosts();
				// The DTO array matches the host array one to one, so an empty host list yields an
				// empty, non-null array.
				HostDTO[] dtoHostObjArray = new HostDTO[agentHostObj.length];
				for (int i = 0; i < agentHostObj.length; i++) {
					// A fresh HostDTO is passed on each call for the converter to fill, and the
					// converter's return value is what gets stored.
					dtoHostObjArray[i] = dtoTOHostConverter.convert(
							new HostDTO(), agentHostObj[i]);
				}
				// The result is set only after every host has been converted; if a conversion
				// throws, the previous result stays in place.
				gaahCmd.setHostDTO(dtoHostObjArray);

			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				// Only privilege failures are translated; unchecked exceptions pass through
				// unchanged.
				throw new InsufficientPrivilegeException(e);
			}
		}
	}
}
