/*
 * Fetches one trusted root certificate for a RADIUS server, identified by the inherited server id
 * plus a certificate id set on the command. performExecute passes the command to the nested
 * Executive, which looks up the trusted-certificate administration bean by name, parses the server
 * id through CmdValidatorUtil.guidParse and calls lookup with that parsed id and the raw
 * certificate id string. The returned DTO goes into rootCertificate, which copyResult transfers
 * from a result command and reset clears. Internal not-found and invalid-argument errors become
 * the command-layer exceptions of the same names.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.common.util.CmdValidatorUtil;
import com.rsa.authmgr.internal.radius.local.operations.RadiusTrustedCertAdministration;
import com.rsa.authmgr.radius.local.operations.common.RemoteRadiusCommandBase;
import com.rsa.authmgr.radius.local.operations.dto.TrustedRootCertDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class LookupRadiusTrustedRootCertsCommand extends
		RemoteRadiusCommandBase {

	private static final long serialVersionUID = -3254088444208328068L;

	/**
	 * Input: passed to the lookup as a plain string, whereas the server id goes through guidParse
	 * first.
	 */
	private String certificateId;

	public String getCertificateId() {
		return certificateId;
	}

	public void setCertificateId(String certificateId) {
		this.certificateId = certificateId;
	}

	/**
	 * Output: the single certificate found; null before execution and after reset.
	 */
	private TrustedRootCertDTO rootCertificate;

	public LookupRadiusTrustedRootCertsCommand() {
		super();
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void reset() {
		super.reset();
		// Only the result is cleared here; certificateId keeps whatever was set.
		rootCertificate = null;
	}

	// -------------------------------------------------------------------------------------------
	@Override
	protected boolean isReadyToCallExecute() {
		// Readiness is decided by the base class alone.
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
	protected void performExecute() throws InvalidArgumentException,
			DataNotFoundException {
		Executive.performExecute(this);
	}

	@Override
	protected void copyResult(TargetableCommand result) {
		rootCertificate = ((LookupRadiusTrustedRootCertsCommand) result)
				.getRootCertificate();
	}

	public TrustedRootCertDTO getRootCertificate() {
		return rootCertificate;
	}

	public void setRootCertificate(TrustedRootCertDTO rootCertificate) {
		this.rootCertificate = rootCertificate;
	}

	// -------------------------------------------------------------------------------------------
	private final static class Executive {

		private Executive() {
		}

		public static void performExecute(
				LookupRadiusTrustedRootCertsCommand command)
				throws InvalidArgumentException, DataNotFoundException {
			RadiusTrustedCertAdministration radiusTrustedCertMgr = (RadiusTrustedCertAdministration) ComponentUtils
					.getBean("RadiusTrustedCertAdministration");
			try {
				// The result is assigned directly to the field, so a failing lookup leaves
				// rootCertificate as it was.
				command.rootCertificate = radiusTrustedCertMgr.lookup(CmdValidatorUtil
					.guidParse(command.getServerId(), "RADIUS Server"), command.getCertificateId());
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			}
		}
	}
}
