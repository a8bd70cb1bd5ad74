/*
 * Updates an existing principal. The executor first clears bad passcodes and blanks the Windows
 * password when the DTO's flags ask for it. It then loads the stored record and takes a clone of
 * it. Next it converts the command DTO onto the loaded record and merges in the aliases. Finally
 * it passes the new object and the clone to the administration bean's update. No result is
 * returned, and data-layer exceptions are rethrown as command-layer ones.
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
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

public class UpdateAMPrincipalCommand extends TargetableCommand {
	private static final long serialVersionUID = 2040360763511341250L;
	/**
	 * Principal to update. isReadyToCallExecute requires both it and its GUID to be non-null.
	 */
	private AMPrincipalDTO amp;
	/**
	 * Aliases merged into the converted principal before update.
	 */
	private AMPrincipalAliasDTO[] principalAliasDTOs;

	public UpdateAMPrincipalCommand() {
	}

	public UpdateAMPrincipalCommand(AMPrincipalDTO amp) {
		this.amp = amp;
	}

	/**
	 * Reports no return result; the command only sends the change.
	 */
	protected boolean hasReturnResult() {
		return false;
	}

	protected boolean isReadyToCallExecute() {
		if (this.amp == null) {
			return false;
		}
		if (this.amp.getGuid() == null) {
			return false;
		}
		return true;
	}

	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	/**
	 * Clears the principal and its alias array, so a reused command starts empty.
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

		public static void execute(UpdateAMPrincipalCommand command) throws CommandException, SystemException {
			AMPrincipalAdministration amPrincipalAdmin = (AMPrincipalAdministration) ComponentUtils
					.getBean("AMPrincipalAdministration");
			try {
				//Clear bad passcodes
				if (command.amp.isClearBadPasscodes()){
					try {
						amPrincipalAdmin.clearBadPasscodes(command.amp);
					} catch (UnexpectedDataStoreException e) {
						throw new SystemException("Unable to clear Bad passcodes for principal");
					} catch (ObjectInUseException e) {
						throw new SystemException("Unable to clear Bad passcodes for principal");
					}
				}
				// The password is nulled on the command DTO itself, so it is already null when the
				// DTO is converted below.
				if (command.amp.isClearWindowsLoginPassword()) {
					command.amp.setWindowsPassword(null);
				}
				// Parses the GUID with parse, while the add and delete commands use parse2.
				AMPrincipal oldDTO = amPrincipalAdmin.lookup(GUID.parse(command
						.getAmp().getGuid()));
				
				// The clone is taken before oldDTO is handed to the converter, so update receives
				// the stored state as captured before conversion.
				AMPrincipal clonedOldDto = Converter.cloneForUpdate(oldDTO);
				AMPrincipal newDTO = Converter.convertCmdDTO2DalDTO(command
						.getAmp(), oldDTO);
				// The first argument is the converted principal with aliases merged in; the second
				// is the pre-conversion clone.
				amPrincipalAdmin.update(Converter
						.convertCommandAliasesDTOToPrincipalDomainDTO(command
								.getPrincipalAliasDTOs(), newDTO), clonedOldDto);

			} catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(e.getMessage(),
						"INVALID_GUID", (Object[]) null);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(
						e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (ConcurrentUpdateException e) {
				throw new com.rsa.command.exception.ConcurrentUpdateException(e);
			} catch (DuplicateDataException e) {
				throw new com.rsa.command.exception.DuplicateDataException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			}
		}
	}
}
