/*
 * Looks up one principal by its GUID string. The executor loads the principal through the
 * administration bean's lookupProxy and converts it into a command DTO. It adds a bad-passcode
 * count from a separate call, then stores the DTO and the aliases taken from the same loaded
 * object on the command. copyResult copies both results from the given command into this one.
 * getCmdCategory and getTxOption return fixed values to the base class.
 */
package com.rsa.authmgr.admin.principalmgt;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalAliasDTO;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalDTO;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class LookupAMPrincipalCommand extends TargetableCommand {
	private static final long serialVersionUID = -4194889429739927844L;
	/**
	 * Input GUID string. isReadyToCallExecute requires it to be non-null.
	 */
	private String guid;
	/**
	 * Output principal, set by the executor.
	 */
	private AMPrincipalDTO amp;
	/**
	 * Output aliases, taken from the loaded data-layer object.
	 */
	private AMPrincipalAliasDTO[] principalAliasDTOs;

	public LookupAMPrincipalCommand() {
		this.guid = null;
	}

	public LookupAMPrincipalCommand(String guid) {
		this.guid = guid;
	}

	/**
	 * Returns the code of 'B' (66) as the category byte.
	 */
	protected byte getCmdCategory() {
		return (byte) 'B';
	}

	protected byte getTxOption() {
		return 0;
	}

	protected boolean isReadyToCallExecute() {
		return this.guid != null;
	}

	protected void copyResult(TargetableCommand command) {
		// The cast assumes the argument is a LookupAMPrincipalCommand. Any other type throws
		// ClassCastException.
		LookupAMPrincipalCommand lookup = (LookupAMPrincipalCommand) command;
		this.amp = lookup.getAmp();
		this.principalAliasDTOs = lookup.getPrincipalAliasDTOs();
	}

	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	/**
	 * principalAliasDTOs is not cleared here, so a reused command keeps the earlier aliases until
	 * the next lookup overwrites them.
	 */
	public void reset() {
		this.guid = null;
		this.amp = null;
	}

	public AMPrincipalDTO getAmp() {
		return amp;
	}

	public void setAmp(AMPrincipalDTO amp) {
		this.amp = amp;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setPrincipalAliasDTOs(AMPrincipalAliasDTO[] principalAliasDTOs) {
		this.principalAliasDTOs = principalAliasDTOs;
	}

	public AMPrincipalAliasDTO[] getPrincipalAliasDTOs() {
		return principalAliasDTOs;
	}

	private static final class Executive {
		public static void execute(LookupAMPrincipalCommand command)
				throws CommandException, SystemException {
			try {
				AMPrincipalAdministration amPrincipalAdmin = (AMPrincipalAdministration) ComponentUtils
						.getBean("AMPrincipalAdministration");
				// The GUID string is parsed twice: with parse2 for this lookup and with parse for
				// the passcode count below.
				AMPrincipal dto = amPrincipalAdmin
						.lookupProxy(GUID.parse2(command.getGuid()));
				AMPrincipalDTO cmdDTO = Converter.convertDalDTO2CmdDTO(dto);
				// Adding Number of Bad Passcodes to Selected User.
				cmdDTO.setBadPasscodes(amPrincipalAdmin
						.calculateBadPasscodes(GUID.parse(command.getGuid())));
				command.setAmp(cmdDTO);
				// Aliases are extracted from the data-layer object dto, not from the converted
				// cmdDTO.
				command.setPrincipalAliasDTOs(Converter
						.convertPrincipalDomainDTOToCommandAliasesDTO(dto));
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(
						e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// Parse failures report a fixed "Invalid GUID" message with a one-element null
				// argument array, instead of the exception's own message.
				throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID",
						new Object[]{null});
			}
		}
	}
}
