/*
 * Promotes the local replica through the replica administration bean and returns the boolean the
 * bean reports. performExecute hands the command to the nested Executive, which fetches the bean
 * by name, calls promoteThisReplica and stores the outcome in status. copyResult transfers that
 * flag from a result command, and reset sets it back to false. The internal state exception is
 * rewrapped in this package's exception of the same name, alongside the configuration-error
 * translation.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.radius.local.operations.PromoteReplicaAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class PromoteLocalReplicaCommand extends TargetableCommand {

	/**
	 * Promotion outcome; false both before execution and after reset, so false alone does not show
	 * that the command ran.
	 */
	private boolean status;

	private static final long serialVersionUID = -6248055044771694131L;

	@Override
	public void execute() throws InvalidConfigurationException,
			InvalidRadiusServerStateException, CommandException,
			SystemException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget target)
			throws InvalidConfigurationException,
			InvalidRadiusServerStateException, CommandException,
			SystemException {
		super.execute(target);
	}

	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.performExecute(this);
	}

	@Override
	protected void copyResult(TargetableCommand result) {
		status = ((PromoteLocalReplicaCommand) result).getStatus();
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	@Override
	public void reset() {
		status = false;
	}

	@Override
	protected boolean hasReturnResult() {
		return true;
	}

	private final static class Executive {

		private Executive() {
		}

		public static void performExecute(PromoteLocalReplicaCommand command)
				throws InvalidConfigurationException,
				InvalidRadiusServerStateException, CommandException,
				SystemException {
			PromoteReplicaAdministration promoteReplica = (PromoteReplicaAdministration) ComponentUtils
					.getBean("PromoteReplicaAdministration");

			try {
				command.status = promoteReplica.promoteThisReplica();
			} catch (com.rsa.common.InvalidConfigurationException e) {
				throw new InvalidConfigurationException(e);
			} catch (com.rsa.authmgr.internal.radius.local.operations.InvalidRadiusServerStateException e) {
				throw new InvalidRadiusServerStateException(e);
			}
		}
	}
}
