/*
 * Creates one manually maintained agent protocol server list and returns its typed GUID. The
 * caller sets the DTO, execute defers to TargetableCommand, and performExecute hands the work to
 * the nested Executive. Executive rejects automatic lists, converts the DTO onto a new
 * AgentProtocolServerList with a converter bean, and stores the GUID returned by the
 * ServerListAdministration bean in the guid field. copyResult reads that guid from another
 * instance of this command, and reset clears both the input and the result.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.CommandToDomainServerListConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public final class AddAgentProtocolServerListCommand extends TargetableCommand {

	static final long serialVersionUID = -4809749789776787469L;
	/**
	 * Input describing the list to create; it is the only field isReadyToCallExecute checks.
	 */
	private AgentProtocolServerListDTO agentProtocolServerListDTO;
	/**
	 * Output: the typed GUID string of the new list, written by Executive and by copyResult.
	 */
	private String guid;

	@Override
	public void execute() throws DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, CommandException, SystemException {
		super.execute();
	}
	
	@Override
	public void execute(CommandTarget target) throws DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, CommandException, SystemException {
		super.execute(target);
	}
	
	@Override
	protected void performExecute() throws DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, CommandException, SystemException {
		Executive.execute(this);
	}

	@Override
	protected boolean isReadyToCallExecute() {

		// Only a null DTO makes the command not ready; its contents are checked at execute time.
		if (agentProtocolServerListDTO == null) {
			return false;
		}
		return true;
	}

	@Override
	protected void copyResult(TargetableCommand cmd) {
		// Takes only the new list's guid from the given command, which must be an
		// AddAgentProtocolServerListCommand or the cast fails.
		this.guid = ((AddAgentProtocolServerListCommand)cmd).getGuid();
	}

	@Override
	public void reset() {
		// Clears the result as well as the input so a reused instance cannot report a stale GUID.
		this.agentProtocolServerListDTO = null;
		this.guid = null;
	}

	@Override
	protected boolean hasReturnResult() {
		// The command yields the new GUID, unlike the delete commands here.
		return true;
	}

	public AgentProtocolServerListDTO getAgentProtocolServerListDTO() {
		return agentProtocolServerListDTO;
	}
	
	public void setAgentProtocolServerListDTO(AgentProtocolServerListDTO agentProtocolServerListListDTO) {
		this.agentProtocolServerListDTO = agentProtocolServerListListDTO;
	}
	
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	private static final class Executive {
		public static void execute(AddAgentProtocolServerListCommand command) throws DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException {
			// Both the manager and the converter are looked up by bean name on each run, outside
			// the try block.
			ServerListAdministration manager = (ServerListAdministration)ComponentUtils.getBean("ServerListAdministration");
			CommandToDomainServerListConverter converter = (CommandToDomainServerListConverter)ComponentUtils.getBean("CommandToDomainServerListConverter");
			try {
				// Either an automatic flag or a non-null instance GUID marks an automatic list,
				// and both are refused with the AM_APS_AUTO_LIST_CREATE_CONSTRAINT key before
				// anything is converted or stored.
				if (command.getAgentProtocolServerListDTO().isAutomaticServerList() || 
					(command.getAgentProtocolServerListDTO().getInstanceGuid() != null)) {
					throw new InvalidArgumentException("Automatic Agent Protocol Server Lists can't be created with this command.",
							"AM_APS_AUTO_LIST_CREATE_CONSTRAINT", new Object[] { null });
				}
				// The converter fills a new AgentProtocolServerList from the DTO, add persists it
				// and returns its GUID, and the typed string form becomes the command result.
				command.guid = manager.add(converter.convert(new AgentProtocolServerList(),command.agentProtocolServerListDTO)).getTypedGuid();
			} catch (com.rsa.common.DuplicateDataException e) {
				// Each common-layer exception is rethrown as the command exception of the same
				// name.
				throw new DuplicateDataException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// An unparseable GUID in the DTO surfaces as an invalid argument under the
				// INVALID_GUID key.
				throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[])null);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}
		}
	}
}
