/*
 * Removes a trusted root certificate from a RADIUS server as a command. The server id comes from
 * the base class, and the certificate id is set here. Executive looks up the
 * RadiusTrustedCertAdministration bean and parses the server id into a GUID labelled "RADIUS
 * Server". It then calls delete with the certificate id and turns library InvalidArgumentException
 * and DataNotFoundException into command exceptions.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.common.util.CmdValidatorUtil;
import com.rsa.authmgr.internal.radius.local.operations.RadiusTrustedCertAdministration;
import com.rsa.authmgr.radius.local.operations.common.RemoteRadiusCommandBase;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

public class DeleteRadiusTrustedRootCertCommand extends RemoteRadiusCommandBase {
	private static final long serialVersionUID = -7286746684336399160L;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void execute() throws CommandException, SystemException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget target) throws CommandException, SystemException {
		super.execute(target);
	}

	protected void performExecute() throws InvalidArgumentException, DataNotFoundException {
		Executive.performExecute(this);
	}

	@Override
	protected boolean isReadyToCallExecute() {
		if (!super.isReadyToCallExecute())
			return false;
		
		// StringUtils.isEmpty treats both null and "" as empty, so either makes the command not
		// ready. A blank id such as " " passes this check and reaches delete unchanged.
		if (StringUtils.isEmpty(id))
			return false;
		
		return true;
	}

	@Override
	public void reset() {
		super.reset();
		// Setting the id to null puts the command back in the not-ready state until setId is
		// called.
		id = null;
	}

	// **** Params ****

	private String id;

	// **** Results ****

	/*
	 * no results
	 */

	// **** Implementation ****

	// The execution logic is kept apart from the command structure.
	private static final class Executive {

		// Perform execution for the command passed in.
		public static void performExecute(DeleteRadiusTrustedRootCertCommand command) throws InvalidArgumentException, DataNotFoundException {
			// Get the trusted certificate administration bean.
			RadiusTrustedCertAdministration certBean = (RadiusTrustedCertAdministration) ComponentUtils.getBean("RadiusTrustedCertAdministration");

			// Re-throw the common exceptions as command exceptions.

			try {
				// Delete the trusted root certificate from the given server.
				certBean.delete(
						CmdValidatorUtil.guidParse(command.getServerId(), "RADIUS Server"),
						command.id
				);
			} catch (com.rsa.common.InvalidArgumentException e) {
				// Only these two library exceptions are translated. Anything else thrown by the
				// bean or the GUID parse propagates unchanged.
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}
		}

	}
}
