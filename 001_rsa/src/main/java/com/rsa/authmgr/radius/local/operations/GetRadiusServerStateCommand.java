/*
 * Reads the local RADIUS server's lifecycle state and returns it on the command as a command-level
 * enum. performExecute hands the command to the nested Executive, which fetches the controller
 * bean by class, asks it for its state, maps that state by constant name onto ServerState and
 * stores it through setServerState. copyResult takes the state from another instance of this
 * command, and reset sets it back to null. A configuration failure in the controller is rethrown
 * as the command-layer InvalidConfigurationException.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.radius.local.operations.LocalRadiusServerController;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class GetRadiusServerStateCommand extends TargetableCommand {

	private static final long serialVersionUID = -1474684816132406323L;

	/**
	 * Result slot: null until performExecute or copyResult fills it, and null again after reset.
	 */
	private ServerState serverState;

	public GetRadiusServerStateCommand() {
		super();
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void execute() throws InvalidConfigurationException,
			CommandException, SystemException {
		super.execute();
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void execute(CommandTarget target)
			throws InvalidConfigurationException, CommandException,
			SystemException {
		super.execute(target);
	}

	// -------------------------------------------------------------------------------------------
	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.performExecute(this);
	}

	@Override
	public void reset() {
		serverState = null;
	}

	@Override
	protected void copyResult(TargetableCommand result) {
		// The cast throws ClassCastException if the result is another command type; only the state
		// is copied.
		serverState = ((GetRadiusServerStateCommand) result).getServerState();
	}

	public ServerState getServerState() {
		return serverState;
	}

	public void setServerState(ServerState serverState) {
		this.serverState = serverState;
	}

	private final static class Executive {

		private Executive() {
			// Prevent be instantiated. This is just utility class
		}

		public static void performExecute(GetRadiusServerStateCommand command)
				throws CommandException, SystemException {
			LocalRadiusServerController controller = (LocalRadiusServerController) ComponentUtils
					.getBean(LocalRadiusServerController.class);

			// Wrap the controller's exception into the command exception.
			try {
				// Delegate call
				ServerState _state = convertToCmdState(controller.getServerState());
				// Set this to command response.
				command.setServerState(_state);
			} catch (com.rsa.common.InvalidConfigurationException e) {
				throw new InvalidConfigurationException(e);
			}
		}

		// Maps the controller state to the command state by name.
		private static ServerState convertToCmdState(
				LocalRadiusServerController.ServerState serverStateEnum) {
			// The mapping depends on both enums sharing constant names: RUNNING on the controller
			// side becomes ServerState.RUNNING, while a controller constant missing from
			// ServerState makes valueOf throw IllegalArgumentException.
			return ServerState.valueOf(serverStateEnum.name());
		}
	}

	// -------------------------------------------------------------------------------------------
	public static enum ServerState {
		/**
		 * These names must stay in step with the controller's enum, because convertToCmdState
		 * matches constants by name.
		 */
		STARTING, RUNNING, STOPPING, STOPPED, UNRECOVERABLE_ERROR
	}
}
