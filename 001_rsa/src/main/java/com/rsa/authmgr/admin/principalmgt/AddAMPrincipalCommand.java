/*
 * Adds a principal record. The command carries a principal DTO and an optional alias array. Its
 * nested executor converts these into one data-layer principal and hands it to the
 * AMPrincipalAdministration bean, which it looks up by name. If the DTO's clear flag is set, it
 * then clears the principal's bad passcodes. Checked data-layer exceptions are rethrown as their
 * command-layer counterparts. copyResult copies the principal and aliases from another instance of
 * this command into this one.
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
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

public class AddAMPrincipalCommand extends TargetableCommand {
	private static final long serialVersionUID = 2709033379297201458L;
	/**
	 * The principal to add. isReadyToCallExecute requires both this field and its GUID to be
	 * non-null.
	 */
	private AMPrincipalDTO amp;
	/**
	 * Optional aliases. They are merged into the converted principal before it is added.
	 */
	private AMPrincipalAliasDTO[] principalAliasDTOs;

	public AddAMPrincipalCommand() {
	}

	public AddAMPrincipalCommand(AMPrincipalDTO amp) {
		this.amp = amp;
	}

	/**
	 * The cast assumes the argument is an AddAMPrincipalCommand. Any other TargetableCommand
	 * throws ClassCastException.
	 */
	protected void copyResult(TargetableCommand command) {
		AddAMPrincipalCommand addCmd = (AddAMPrincipalCommand) command;
		this.amp = addCmd.getAmp();
		this.principalAliasDTOs = addCmd.getPrincipalAliasDTOs();
	}

	/**
	 * Execution needs both a principal and its GUID. A missing DTO or a DTO without a GUID returns
	 * false.
	 */
	protected boolean isReadyToCallExecute() {
		if (this.amp == null)
			return false;
		if (this.amp.getGuid() == null)
			return false;
		return true;
	}

	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	/**
	 * Clears the principal and the alias array, so a reused command starts empty.
	 */
	public void reset() {
		this.amp = null;
		this.principalAliasDTOs = null;
	}

	public AMPrincipalDTO getAmp() {
		return amp;
	}

	public void setAmp(AMPrincipalDTO amp) {
		this.amp = amp;
	}

	public void setPrincipalAliasDTOs(AMPrincipalAliasDTO[] principalAliasDTOs) {
		this.principalAliasDTOs = principalAliasDTOs;
	}

	public AMPrincipalAliasDTO[] getPrincipalAliasDTOs() {
		return principalAliasDTOs;
	}

	private static final class Executive {
		public static void execute(AddAMPrincipalCommand command)
				throws CommandException, SystemException {
			AMPrincipalAdministration amPrincipalAdmin = (AMPrincipalAdministration) ComponentUtils
					.getBean("AMPrincipalAdministration");
			try {
				// The converter gets null as its second argument, unlike the update command, which
				// passes the stored record. A null id on the result is rejected as INVALID_GUID,
				// so a missing GUID is caught again at execution time.
				AMPrincipal dto = Converter.convertCmdDTO2DalDTO(command.getAmp(),null);
				if (dto.getId() == null)
					throw new InvalidArgumentException(
							"GUID must be set before calling this command.",
							"INVALID_GUID", new Object[] {});

				// The aliases are folded into the converted principal, and that combined object is
				// what gets added.
				amPrincipalAdmin.add(
						Converter.convertCmdAliasesToNewDalPrincipalDTO(
								command.getPrincipalAliasDTOs(), dto));
				
				//Clear bad passcodes
				if (command.amp.isClearBadPasscodes()){
					// This step runs only after add returns normally, so a failed add never clears
					// passcodes. The three data-store failures caught here all become the same
					// SystemException message, so callers cannot tell them apart.
					try {
						amPrincipalAdmin.clearBadPasscodes(command.amp);
					} catch (UnexpectedDataStoreException e) {
						throw new SystemException("Unable to clear Bad passcodes for principal");
					} catch (ObjectInUseException e) {
						throw new SystemException("Unable to clear Bad passcodes for principal");
					} catch (ConcurrentUpdateException e) {
						throw new SystemException("Unable to clear Bad passcodes for principal");
					}
				}
			} catch (DuplicateDataException e) {
				throw new com.rsa.command.exception.DuplicateDataException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(
						e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(e.getMessage(),
						"INVALID_GUID", (Object[]) null);
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			}
		}
	}
}
