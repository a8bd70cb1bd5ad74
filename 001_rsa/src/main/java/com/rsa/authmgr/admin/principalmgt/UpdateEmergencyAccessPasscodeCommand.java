/*
 * Saves a principal's emergency access data. The command carries one DTO, and the executor hands
 * it unchanged to the administration bean's update method. The command returns no result.
 * Data-not-found, privilege and object-in-use failures keep their own command-layer types.
 * Duplicate-data, invalid-argument and concurrent-update failures are all rethrown as
 * InvalidConfigurationException.
 */
package com.rsa.authmgr.admin.principalmgt;

import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalEmergencyAccessDTO;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class UpdateEmergencyAccessPasscodeCommand extends TargetableCommand {
	private static final long serialVersionUID = -1L;
	/**
	 * Data to save. The command is ready exactly when this is non-null.
	 */
	private AMPrincipalEmergencyAccessDTO amPrincipalEAData;

	public UpdateEmergencyAccessPasscodeCommand() {
	}

	public UpdateEmergencyAccessPasscodeCommand(AMPrincipalEmergencyAccessDTO amPrincipalEAData) {
		this.amPrincipalEAData = amPrincipalEAData;
	}

	protected boolean isReadyToCallExecute() {
		if (this.amPrincipalEAData != null)
			return true;
		else
			return false;
	}

	/**
	 * Reports no return result; the DTO is input only.
	 */
	protected boolean hasReturnResult() {
		return false;
	}

	protected void performExecute() throws SystemException,
			InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException, InvalidConfigurationException,
			ObjectInUseException {
		Executive.execute(this);
	}

	public void reset() {
		this.amPrincipalEAData = null;
	}

	private static final class Executive {

		public static void execute(UpdateEmergencyAccessPasscodeCommand command)
				throws SystemException, InsufficientPrivilegeException,
				DataNotFoundException, InvalidArgumentException,
				InvalidConfigurationException, ObjectInUseException {
			AMPrincipalAdministration amPrincipalAdmin = (AMPrincipalAdministration) ComponentUtils
					.getBean("AMPrincipalAdministration");
			try {
				// The DTO goes to the bean as is, with no conversion step.
				amPrincipalAdmin.updateAMPrincipalEmergencyAccessInfo(command.amPrincipalEAData);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.InvalidConfigurationException e) {
				throw new InvalidConfigurationException(e);
			} catch (DuplicateDataException e) {
				throw new InvalidConfigurationException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidConfigurationException(e);
			} catch (ConcurrentUpdateException e) {
				throw new InvalidConfigurationException(e);
			} catch (com.rsa.common.ObjectInUseException e) {
				throw new ObjectInUseException(e);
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
}
