/*
 * Replaces the certificate a RADIUS server presents with the certificate file carried on the
 * command, for the server whose id is inherited from RemoteRadiusCommandBase. The caller sets
 * radiusServerCert. performExecute passes the command to the nested Executive, which fetches the
 * server-certificate administration bean by name, parses the server id with
 * CmdValidatorUtil.guidParse and stores the boolean result of replaceRADIUSServerCertificate in
 * status. copyResult transfers only that flag, and reset clears the certificate and status after
 * the base reset.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.common.util.CmdValidatorUtil;
import com.rsa.authmgr.internal.radius.local.operations.RadiusServerCertAdministration;
import com.rsa.authmgr.radius.local.operations.common.RemoteRadiusCommandBase;
import com.rsa.authmgr.radius.local.operations.dto.CertFileDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class ReplaceRADIUSServerCertificateCommand extends
		RemoteRadiusCommandBase {

	private static final long serialVersionUID = -7286746684336399160L;

	/**
	 * Output flag; false before execution and after reset.
	 */
	private boolean status;

	/**
	 * Input: the certificate file to install; the command counts as not ready while it is null.
	 */
	private CertFileDTO radiusServerCert;

	@Override
	public void execute() throws CommandException, SystemException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget target) throws CommandException,
			SystemException {
		super.execute(target);
	}

	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.performExecute(this);
	}

	@Override
	protected void copyResult(TargetableCommand result) {
		status = ((ReplaceRADIUSServerCertificateCommand) result).getStatus();
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// The value returned by this method comes from the certificate test below, after the base
		// check has run.
		super.isReadyToCallExecute();
		if (radiusServerCert == null) {
			return false;
		}

		return true;
	}

	@Override
	protected boolean hasReturnResult() {
		return true;
	}

	@Override
	public void reset() {
		super.reset();
		radiusServerCert = null;
		status = false;
	}

	public CertFileDTO getRadiusServerCert() {
		return radiusServerCert;
	}

	public void setRadiusServerCert(CertFileDTO radiusServerCert) {
		this.radiusServerCert = radiusServerCert;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	private final static class Executive {

		private Executive() {
		}

		public static void performExecute(
				ReplaceRADIUSServerCertificateCommand command)
				throws CommandException, SystemException {
			RadiusServerCertAdministration radiusServerCertAdministration = (RadiusServerCertAdministration) ComponentUtils
					.getBean("RadiusServerCertAdministration");
			try {
				command.status = radiusServerCertAdministration
						.replaceRADIUSServerCertificate(CmdValidatorUtil.guidParse(
							command.getServerId(), "RADIUS Server"), command.radiusServerCert);
			} catch (InsufficientPrivilegeException e) {
				// Privilege, not-found and invalid-argument errors from the bean are each wrapped
				// in the command-layer exception of the same simple name; other exceptions
				// propagate unchanged.
				throw new com.rsa.command.exception.InsufficientPrivilegeException(
						e);
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (InvalidArgumentException e) {
				throw new com.rsa.command.exception.InvalidArgumentException(
						e);
			}

		}
	}

}
