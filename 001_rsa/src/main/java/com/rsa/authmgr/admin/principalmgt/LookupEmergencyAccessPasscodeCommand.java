/*
 * Fetches a principal's emergency access data. The executor converts the GUID string with the
 * token-management Converter and asks the administration bean for the data through a proxy lookup.
 * It stores the returned DTO on the command, where getAmPrincipalEAData reads it. Data-not-found,
 * privilege and invalid-argument failures from the data layer are rethrown as their command-layer
 * types. getCmdCategory and getTxOption return fixed values to the base class.
 */
package com.rsa.authmgr.admin.principalmgt;

import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalEmergencyAccessDTO;
import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class LookupEmergencyAccessPasscodeCommand extends TargetableCommand {
	private static final long serialVersionUID = -1L;

	/**
	 * Input GUID string, passed through Converter.convertGuid before the lookup.
	 */
	private String guid;
	/**
	 * Output of the lookup, written directly by the executor.
	 */
	private AMPrincipalEmergencyAccessDTO amPrincipalEAData;

	public LookupEmergencyAccessPasscodeCommand() {
	}

	public LookupEmergencyAccessPasscodeCommand(String guid) {
		this.guid = guid;
	}

	/**
	 * Returns the code of 'B' (66), the same category byte the principal lookup command uses.
	 */
	protected byte getCmdCategory() {
		return (byte) 'B';
	}

	protected byte getTxOption() {
		return 0;
	}

	/**
	 * Always reports ready, even when guid is null. What happens then depends on
	 * Converter.convertGuid and the lookup.
	 */
	protected boolean isReadyToCallExecute() {
		return true;
	}

	protected void performExecute() throws SystemException,
			InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException, InvalidConfigurationException,
			DuplicateDataException {
		Executive.execute(this);
	}

	/**
	 * Only guid is cleared. amPrincipalEAData from an earlier run stays until the next execution
	 * replaces it.
	 */
	public void reset() {
		this.guid = null;
	}

	private static final class Executive {
		public static void execute(LookupEmergencyAccessPasscodeCommand command)
				throws SystemException, InsufficientPrivilegeException,
				DataNotFoundException, InvalidArgumentException {
			AMPrincipalAdministration amPrincipalAdmin = 
				(AMPrincipalAdministration) ComponentUtils.getBean("AMPrincipalAdministration");
			try {
				// This Converter comes from the token-management package, not the
				// principal-management Converter used by the other commands here.
				AMPrincipalEmergencyAccessDTO amPrincipalEAData = amPrincipalAdmin.lookupAMPrincipalEmergencyAccessInfoProxy(
						Converter.convertGuid(command.guid));
				command.amPrincipalEAData = amPrincipalEAData;
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			}
		}
	}

	public AMPrincipalEmergencyAccessDTO getAmPrincipalEAData() {
		return amPrincipalEAData;
	}

	public void setAmPrincipalEAData(
			AMPrincipalEmergencyAccessDTO amPrincipalEAData) {
		this.amPrincipalEAData = amPrincipalEAData;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
}
