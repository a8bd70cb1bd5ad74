/*
 * Deletes agent protocol server lists named by an array of GUID strings through the
 * ServerListAdministration bean. The array comes from the constructor or setter.
 * isReadyToCallExecute requires only that it is non-null, and Executive refuses an empty array
 * before touching the manager. Each string is parsed and deleted in array order, and failures are
 * rethrown as command-layer exceptions. Nothing is returned.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public final class DeleteAgentProtocolServerListsCommand extends TargetableCommand {

	static final long serialVersionUID = -3823703799542912680L;
	/**
	 * GUID strings of the lists to delete; the array is kept as given.
	 */
	private String[] agentProtocolServerListGuids = null;
	
	public DeleteAgentProtocolServerListsCommand(){
	}

	public DeleteAgentProtocolServerListsCommand(final String[] agentProtocolServerListGuids) {
		this.agentProtocolServerListGuids = agentProtocolServerListGuids;
	}

	@Override
	public void execute() throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, CommandException, SystemException {
		super.execute();
	}


	@Override
	public void execute(CommandTarget target) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, CommandException, SystemException {
		super.execute(target);
	}
	
	@Override
	protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException {
		Executive.execute(this);
	}

	@Override
	protected boolean hasReturnResult() {
		return false;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// Only null counts as not ready here; an empty array passes this check and is rejected
		// later by Executive.
		return (agentProtocolServerListGuids != null);
	}

	@Override
	protected void copyResult(TargetableCommand cmd) {
		// No result to copy
	}

	@Override
	public void reset() {
		// Clearing the array makes the command not ready until new GUIDs are set.
		agentProtocolServerListGuids = null;
	}

	public String[] getAgentProtocolServerListGuids() {
		return this.agentProtocolServerListGuids;
	}

	public void setAgentProtocolServerListGuids(final String[] agentProtocolServerListsGuids) {
		this.agentProtocolServerListGuids = agentProtocolServerListsGuids;
	}

	private static final class Executive {
		public static void execute(DeleteAgentProtocolServerListsCommand command) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException {
			// A zero-length array raises INSUFFICIENT_DATA before the manager is looked up or
			// anything is deleted.
			if(command.agentProtocolServerListGuids.length == 0) {
				throw new InvalidArgumentException("No host GUIDs found to delete.", "INSUFFICIENT_DATA",new Object[0]);
			}
			try {
				ServerListAdministration manager = (ServerListAdministration)ComponentUtils.getBean("ServerListAdministration");
				for (int i = 0; i < command.agentProtocolServerListGuids.length; i++) {
					// Deletes run in array order and stop at the first exception; for example,
					// with three GUIDs where the second is malformed, the first is deleted and the
					// third is never attempted.
					manager.delete(GUID.parse(command.agentProtocolServerListGuids[i]), false);
				}
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				// Common-layer exceptions are wrapped in their command-layer counterparts, and a
				// GUID parse failure becomes INVALID_GUID.
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[])null);
			} catch (com.rsa.common.ObjectInUseException e) {
				throw new ObjectInUseException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			}
		}
	}
}
