/*
 * Lists the trusted root certificates held for one RADIUS server, chosen by the server id
 * inherited from RemoteRadiusCommandBase. performExecute hands the command to the nested
 * Executive, which looks up the trusted-certificate administration bean by name, parses the server
 * id through CmdValidatorUtil.guidParse and stores the collection that the bean's list call
 * returns. copyResult transfers that collection from a result command, and reset clears it after
 * the base class reset. Not-found and invalid-argument errors from the bean layer are rethrown as
 * their command-layer counterparts.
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

import java.util.Collection;

public class ListRadiusTrustedRootCertsCommand extends RemoteRadiusCommandBase {

	private static final long serialVersionUID = -3254088444208328068L;

	/**
	 * Output: the certificates returned for the server; null before execution and after reset.
	 */
	private Collection<TrustedRootCertDTO> rootCertificates;

	public ListRadiusTrustedRootCertsCommand() {
		super();
	}

	// -------------------------------------------------------------------------------------------
	@Override
	public void reset() {
		super.reset();
		rootCertificates = null;
	}

	// -------------------------------------------------------------------------------------------
	@Override
	protected boolean isReadyToCallExecute() {
		// Readiness rests on the base class check alone; this command adds no condition of its
		// own.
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
		rootCertificates = ((ListRadiusTrustedRootCertsCommand) result)
				.getRootCertificates();
	}

	public Collection<TrustedRootCertDTO> getRootCertificates() {
		return rootCertificates;
	}

	public void setRootCertificates(
			Collection<TrustedRootCertDTO> rootCertificates) {
		this.rootCertificates = rootCertificates;
	}

	// -------------------------------------------------------------------------------------------
	private final static class Executive {

		private Executive() {
		}

		public static void performExecute(
				ListRadiusTrustedRootCertsCommand command)
				throws InvalidArgumentException, DataNotFoundException {
			RadiusTrustedCertAdministration radiusTrustedCertMgr = (RadiusTrustedCertAdministration) ComponentUtils
					.getBean("RadiusTrustedCertAdministration");

			try {
				// guidParse receives the label "RADIUS Server" alongside the id, and the bean's
				// result is stored directly in the field.
				command.rootCertificates = radiusTrustedCertMgr.list(CmdValidatorUtil.guidParse(
					command.getServerId(), "RADIUS Server"));
			} catch (com.rsa.common.DataNotFoundException e) {
				// Each internal exception is passed to the constructor of the command exception
				// with the same simple name.
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			}
		}
	}
}
