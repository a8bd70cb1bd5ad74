package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.crossrealm.converter.Converter;
import com.rsa.authmgr.admin.crossrealm.data.TrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * The Command to look up TrustedUserGroup.
 *
 * @see TrustedUserGroupAdministration#lookup(GUID)
 */
public final class LookupTrustedUserGroupCommand
	extends TargetableCommand {
	/**
	 * Fixed serial version, so serialized instances of this command stay compatible as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 3560446933861259391L;
	
	//~ fields
	// --------------------------------------------------------------------------

	private String trustedUserGroupGuid = null;

	private TrustedUserGroupDTO trustedUserGroupDTO = null;

	//~ methods
	// --------------------------------------------------------------------------

	/**
	 * Lookup command category.
	 */
	protected byte getCmdCategory() {
		// Same category and transaction option values as the search commands in this package.
		return 66;
	}

	/**
	 * Lookup command transaction option.
	 */
	protected byte getTxOption() {
		return 0;
	}

	/**
	 * Returns the trusted user group guid to look for.
	 *
	 * @return trusted user group guid.
	 */
	public String getTrustedUserGroupGuid() {
		return trustedUserGroupGuid;
	}

	/**
	 * Sets the trusted user group guid to look for.
	 *
	 * @param trustedUserGroupGuid - trusted user group guid
	 */
	public void setTrustedUserGroupGuid(String trustedUserGroupGuid) {
		this.trustedUserGroupGuid = trustedUserGroupGuid;
	}

	/**
	 * Returns the trusted user group object found.
	 *
	 * @return TrustedUserGroupDTO
	 */
	public TrustedUserGroupDTO getTrustedUserGroupDTO() {
		return this.trustedUserGroupDTO;
	}

	/**
	 * Sets the trusted user group object found.  It might return back null
	 * if no trusted user group found.
	 *
	 * @param trustedUserGroupDTO - trusted user group object
	 */
	public void setTrustedUserGroupDTO(
		TrustedUserGroupDTO trustedUserGroupDTO) {
		this.trustedUserGroupDTO = trustedUserGroupDTO;
	}

	/**
	 * Template method to executes the command.
	 *
	 * @throws CommandException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     * @throws ObjectInUseException
     * @throws InsufficientPrivilegeException
	 * @throws SystemException
	 */
	protected void performExecute()
		throws CommandException, SystemException, InsufficientPrivilegeException,
		DataNotFoundException,
		InvalidArgumentException, ObjectInUseException {
		// perform main command
		Executive.execute(this);
	}

	/**
	 * @return True.
	 */
	protected boolean hasReturnResult() {
		return true;
	}

	/**
	 * The command is ready to call if the trusted user group guid has been
	 * set.
	 *
	 * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
	 * @return boolean
	 */
	protected boolean isReadyToCallExecute() {
		// The GUID string is the only required input. Its format is first checked when Executive
		// parses it.
		return trustedUserGroupGuid != null;
	}

	/**
	 * Reset the command so that we can perform a new set of parameters.
	 *
	 */
	public void reset() {
		trustedUserGroupGuid = null;
		// Clears the previous result too, so a reused command cannot report a group from an
		// earlier run.
		trustedUserGroupDTO = null;
	}

	/**
	 * Obtains the data of the executed command so that it's data becomes local.
	 * 
	 */
	protected void copyResult(TargetableCommand command) {
		// Only the found group is copied back. The GUID input on this instance is kept.
		this.trustedUserGroupDTO = ((LookupTrustedUserGroupCommand)command).getTrustedUserGroupDTO();
	}

	//~ imbedded classes
	// --------------------------------------------------------------------------

	/**
	 * The Executive will perform the main business logic.
	 */
	private final static class Executive {
		protected Executive() {
		}

		/**
		 * Performs parse, lookup and conversion in one chain. The readiness check is the only
		 * guard on a null GUID string, because there is no separate check here.
		 */
		public static void execute(LookupTrustedUserGroupCommand command)
			throws CommandException, SystemException {
			try {
				// lookup the trusted user group and convert it to a command object
				command.setTrustedUserGroupDTO(
					Converter.convertBizToCmdObject(
						((TrustedUserGroupAdministration) ComponentUtils.getBean("TrustedUserGroupAdministration")).
							lookup(
								GUID.parse(command.getTrustedUserGroupGuid()))));
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new com.rsa.command.exception.InvalidArgumentException(
					e.getMessage(), "INVALID_GUID", new Object[] { (Object)null });
			}

		}
	}

}
