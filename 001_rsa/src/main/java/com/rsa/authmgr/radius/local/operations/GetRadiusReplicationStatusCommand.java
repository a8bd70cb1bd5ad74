/*
 * Reads whether replication is enabled for one RADIUS component on a server, as a command that
 * returns a result. The caller sets the component here and the server id on the base class.
 * Executive looks up the RadiusServerCertAdministration bean, parses the id into a GUID and stores
 * the bean's answer in enabled. copyResult copies that flag from another instance of this command.
 * Library InvalidArgumentException and DataNotFoundException become command exceptions.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.common.util.CmdValidatorUtil;
import com.rsa.authmgr.internal.radius.local.operations.RadiusServerCertAdministration;
import com.rsa.authmgr.radius.local.operations.common.RemoteRadiusCommandBase;
import com.rsa.authmgr.radius.local.operations.dto.RadiusReplicationComponents;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class GetRadiusReplicationStatusCommand extends RemoteRadiusCommandBase {

	private static final long serialVersionUID = 908890098338440654L;

	@Override
	public void execute() throws CommandException, SystemException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget target) throws CommandException, SystemException {
		super.execute(target);
	}

	protected boolean hasReturnResult() {
		// True because enabled is an output that must be read back after execution.
		return true;
	}

	protected void performExecute() throws InvalidArgumentException, DataNotFoundException {
		Executive.performExecute(this);
	}

	protected void copyResult(TargetableCommand original) {
		// The cast assumes the original is the same command type; any other TargetableCommand
		// throws ClassCastException. Only enabled is copied, because radiusComponent is an input.
		GetRadiusReplicationStatusCommand cmd = (GetRadiusReplicationStatusCommand) original;
		this.enabled = cmd.isEnabled();
	}

	@Override
	protected boolean isReadyToCallExecute() {
		if (!super.isReadyToCallExecute())
			return false;

		if (radiusComponent == null)
			return false;

		return true;
	}

	@Override
	public void reset() {
		// Resets only this class's two fields, the result to false and the component to null. The
		// command then reports not ready until a component is set again.
		this.enabled = false;
		this.radiusComponent = null;
	}

	// **** Params ****

	private RadiusReplicationComponents radiusComponent;

	// **** Results ****

	private boolean enabled;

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

	// **** Implementation ****

	private static final class Executive {

		public static void performExecute(GetRadiusReplicationStatusCommand command) throws InvalidArgumentException,
				DataNotFoundException {
			// Get the server certificate administration bean.
			RadiusServerCertAdministration certBean = (RadiusServerCertAdministration) ComponentUtils
					.getBean("RadiusServerCertAdministration");

			// Re-throw the common exceptions as command exceptions.

			try {
				// Executive is nested, so it writes the private result field directly. If the bean
				// throws, enabled keeps its previous value.
				command.enabled = certBean.isReplicationEnabledForThisComponent(
						CmdValidatorUtil.guidParse(command.getServerId(), "RADIUS Server"), command.radiusComponent);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}
		}

	}

}
