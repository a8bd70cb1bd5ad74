/*
 * Adds a trusted root certificate to a RADIUS server as a command. The server id comes from the
 * base class through getServerId, and the certificate DTO is set here. Executive looks up the
 * RadiusTrustedCertAdministration bean by name, parses the id into a GUID and calls add with the
 * DTO. The command returns no result.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.common.util.CmdValidatorUtil;
import com.rsa.authmgr.internal.radius.local.operations.RadiusTrustedCertAdministration;
import com.rsa.authmgr.radius.local.operations.common.RemoteRadiusCommandBase;
import com.rsa.authmgr.radius.local.operations.dto.AddTrustedRootCertDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class AddRadiusTrustedRootCertCommand extends RemoteRadiusCommandBase{
	private static final long serialVersionUID = -7286746684336399160L;

	@Override
	public void execute() throws CommandException, SystemException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget target) throws CommandException, SystemException {
		super.execute(target);
	}

	protected void performExecute() throws InvalidArgumentException, DataNotFoundException {
		// Executive reads rootCertificate directly and reads the server id through getServerId.
		Executive.performExecute(this);
	}

	@Override
	protected boolean isReadyToCallExecute() {
		if (!super.isReadyToCallExecute())
			return false;
		
		// A missing certificate makes the command not ready even when the base class is ready. The
		// DTO's contents are not checked here.
		if (rootCertificate == null)
			return false;
		
		return true;
	}

	@Override
	public void reset() {
		super.reset();
		// Clears the certificate after the base reset, so a reused command reports not ready until
		// setRootCertificate is called again.
		rootCertificate = null;
	}

	public AddTrustedRootCertDTO getRootCertificate() {
		return rootCertificate;
	}

	public void setRootCertificate(AddTrustedRootCertDTO rootCertificate) {
		this.rootCertificate = rootCertificate;
	}

	// **** Params ****

	private AddTrustedRootCertDTO rootCertificate;

	// **** Results ****

	/*
	 * no results
	 */

	// **** Implementation ****

	// The execution logic is kept apart from the command structure.
	private static final class Executive {

		// Perform execution for the command passed in.
		public static void performExecute(AddRadiusTrustedRootCertCommand command) throws InvalidArgumentException, DataNotFoundException {
			// Get the trusted certificate administration bean.
			RadiusTrustedCertAdministration certBean = (RadiusTrustedCertAdministration) ComponentUtils.getBean("RadiusTrustedCertAdministration");

			// Re-throw the common exceptions as command exceptions.

			try {
				// Add the trusted root certificate to the given server.
				certBean.add(
						CmdValidatorUtil.guidParse(command.getServerId(), "RADIUS Server"), 
						command.rootCertificate
				);
			} catch (com.rsa.common.InvalidArgumentException e) {
				// Wraps each library exception in the command exception of the same name, so
				// performExecute declares only command-layer types. Other runtime exceptions pass
				// through unwrapped.
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}
		}

	}
}
