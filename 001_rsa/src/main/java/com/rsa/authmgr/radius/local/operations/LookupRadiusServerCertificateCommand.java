/*
 * Looks up the certificate that a RADIUS server presents, for the server whose id the command
 * inherits from RemoteRadiusCommandBase. performExecute passes the command to the nested
 * Executive, which fetches the server-certificate administration bean by name, parses the id with
 * CmdValidatorUtil.guidParse and stores the bean's answer through setRadiusServerCert. copyResult
 * takes the certificate from a result command of the same type. Bean-level
 * InvalidArgumentException and DataNotFoundException are rethrown as command-layer exceptions of
 * the same names, written fully qualified because the plain names are imported from
 * com.rsa.common.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.common.util.CmdValidatorUtil;
import com.rsa.authmgr.internal.radius.local.operations.RadiusServerCertAdministration;
import com.rsa.authmgr.radius.local.operations.common.RemoteRadiusCommandBase;
import com.rsa.authmgr.radius.local.operations.dto.RadiusServerCertificateDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class LookupRadiusServerCertificateCommand extends
		RemoteRadiusCommandBase {

	private static final long serialVersionUID = -3254088444208328068L;

	/**
	 * Output: the certificate DTO from the lookup, set through the setter in performExecute or by
	 * copyResult.
	 */
	private RadiusServerCertificateDTO radiusServerCert;

	public LookupRadiusServerCertificateCommand() {
		super();
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void reset() {
		super.reset();
	}

	// -------------------------------------------------------------------------------------------
	@Override
	protected boolean isReadyToCallExecute() {
		// No readiness condition is added beyond the base class check.
		if (!super.isReadyToCallExecute()) {
			return false;
		}
		return true;
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void execute() throws CommandException, SystemException {
		super.execute();
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void execute(CommandTarget target) throws CommandException,
			SystemException {
		super.execute(target);
	}

	// -------------------------------------------------------------------------------------------
	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.performExecute(this);
	}

	@Override
	protected void copyResult(TargetableCommand result) {
		// The cast throws ClassCastException if the result is not this command type.
		radiusServerCert = ((LookupRadiusServerCertificateCommand) result)
				.getRadiusServerCert();
	}

	public RadiusServerCertificateDTO getRadiusServerCert() {
		return radiusServerCert;
	}

	public void setRadiusServerCert(RadiusServerCertificateDTO radiusServerCert) {
		this.radiusServerCert = radiusServerCert;
	}

	// -------------------------------------------------------------------------------------------
	private final static class Executive {

		private Executive() {
		}

		public static void performExecute(
				LookupRadiusServerCertificateCommand command)
				throws CommandException, SystemException {
			RadiusServerCertAdministration radiusServerCertAdministration = (RadiusServerCertAdministration) ComponentUtils
					.getBean("RadiusServerCertAdministration");

			try {
				// The setter is reached only after the lookup returns, so a not-found or
				// invalid-argument error leaves radiusServerCert unchanged.
				command.setRadiusServerCert(radiusServerCertAdministration
						.lookupRADIUSServerCertificate(CmdValidatorUtil.guidParse(
							command.getServerId(), "RADIUS Server")));
			} catch (InvalidArgumentException e) {
				throw new com.rsa.command.exception.InvalidArgumentException(e);
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			}
		}
	}
}
