package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.common.util.CmdValidatorUtil;
import com.rsa.authmgr.internal.radius.local.operations.RadiusServerCertAdministration;
import com.rsa.authmgr.radius.local.operations.common.RemoteRadiusCommandBase;
import com.rsa.authmgr.radius.local.operations.dto.RadiusReplicationComponents;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Turns replication for one RADIUS component on or off on the server named by getServerId().
 * Nothing is returned.
 */
public class EnableRadiusReplicationCommand extends RemoteRadiusCommandBase {

	private static final long serialVersionUID = -7440137400458325906L;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public RadiusReplicationComponents getRadiusComponent() {
		return radiusComponent;
	}

	public void setRadiusComponent(RadiusReplicationComponents radiusComponent) {
		this.radiusComponent = radiusComponent;
	}

	protected void performExecute() throws InvalidArgumentException, DataNotFoundException {
		Executive.performExecute(this);
	}

	@Override
	public void reset() {
		super.reset();
		// The component is cleared and the enabled flag goes back to its default of true.
		this.radiusComponent = null;
		this.enabled = true;
	}

	@Override
	public void execute() throws CommandException, SystemException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget target) throws CommandException, SystemException {
		super.execute(target);
	}

	/**
	 * Returns false because this command produces no result to copy back.
	 */
	protected boolean hasReturnResult() {
		return false;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		if (!super.isReadyToCallExecute())
			return false;

		// The component is required. The enabled flag is not checked because it always has a
		// value.
		if (radiusComponent == null)
			return false;

		return true;
	}

	// **** Results ****

	/*
	 * none
	 */

	// **** Implementation ****

	// The execution logic is kept apart from the command structure.
	private static final class Executive {

		// Perform execution for the command passed in.
		public static void performExecute(EnableRadiusReplicationCommand command) throws InvalidArgumentException,
				DataNotFoundException {
			// Get the server certificate administration bean.
			RadiusServerCertAdministration certBean = (RadiusServerCertAdministration) ComponentUtils
					.getBean("RadiusServerCertAdministration");

			// Re-throw the common exceptions as command exceptions.

			try {
				// Set the replication state of the component on the given server.
				certBean.setReplicationForThisComponent(CmdValidatorUtil.guidParse(command.getServerId(), "RADIUS Server"),
						command.getRadiusComponent(), command.isEnabled());
			} catch (com.rsa.common.InvalidArgumentException e) {
				// The library exceptions are rewrapped as the command-layer exceptions declared by
				// performExecute.
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}
		}

	}

	// **** Params ****

	private boolean enabled = true;
	/**
	 * This defaults to true, so omitting setEnabled enables replication.
	 */
	private RadiusReplicationComponents radiusComponent;

}
