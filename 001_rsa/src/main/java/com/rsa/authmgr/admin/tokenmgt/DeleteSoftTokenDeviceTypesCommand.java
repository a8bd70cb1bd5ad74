/*
 * Deletes software token device types named by GUID strings. After isReadyToCallExecute confirms a
 * non-empty array, Executive fetches the TokenAdministration and TokenTypesAdministration beans
 * and looks up the device type with family "Generic AES 128" and version "0". For each GUID it
 * then parses the string, runs checkForDeleteSoftTokenDeviceType and deletes the type. The check
 * refuses the generic type and any type still referenced by a token, so a type is deleted only
 * after passing both tests. Exceptions from the administration layer are rewrapped in the
 * command-layer classes of the same name.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

public final class DeleteSoftTokenDeviceTypesCommand extends TargetableCommand
{
	static final long serialVersionUID = 2325638352784421172L;

	private String[] deviceTypeGuids = null;

	/**
	 * Constructor.  Creates an empty DeleteSoftTokenDeviceTypesCommand.
	 */
	public DeleteSoftTokenDeviceTypesCommand() {
		super();
	}

	/**
	 * Constructor.  Creates a DeleteSoftTokenDeviceTypesCommand that will attempt to
	 * delete the software token device types represented by the supplied GUIDs.
	 * @param deviceTypeGuids GUIDs for device types to be deleted.
	 */
	public DeleteSoftTokenDeviceTypesCommand(String[] deviceTypeGuids) {
		super();
		setSoftTokenDeviceTypeGuids(deviceTypeGuids);
	}

	protected void performExecute()
		throws CommandException, SystemException, InvalidArgumentException,
			ObjectInUseException, InsufficientPrivilegeException,
			DataNotFoundException, ConcurrentUpdateException,
			DuplicateDataException
	{
			
		Executive.execute(this);
	}
	
	protected boolean hasReturnResult()
	{
		return false;
	}
	
	protected boolean isReadyToCallExecute()
	{
		// the deviceTypeGuids array must not be null,
		// and it must have at least one element.
		if (   (null == deviceTypeGuids)
		    || (0 == deviceTypeGuids.length)) {
			return false;
		}
		return true;
	}
	
	public void reset()
	{
		this.deviceTypeGuids = null;
	}
 
	public String[] getSoftTokenDeviceTypeGuids() {
		return deviceTypeGuids;
	}

	public void setSoftTokenDeviceTypeGuids(String[] deviceTypeGuids) {
		this.deviceTypeGuids = deviceTypeGuids;
	}

	private static final class Executive
	{
		public static void execute(DeleteSoftTokenDeviceTypesCommand command )
			throws CommandException, SystemException, InvalidArgumentException,
				ObjectInUseException, InsufficientPrivilegeException,
				DataNotFoundException, ConcurrentUpdateException,
				DuplicateDataException
		{
			TokenAdministration fAdmin = 
				(TokenAdministration)ComponentUtils.getBean("TokenAdministration");
			TokenTypesAdministration ttAdmin = 
				(TokenTypesAdministration)ComponentUtils.getBean("TokenTypesAdministration");
			
			// Kept outside the try so the GUID parse catch can name the failing string and its
			// position, e.g. index 2 when the third entry is not a recognised GUID.
			int i = 0;
			try {
				String DEFAULT_SW_DEVICE_TYPE_FAMILY = "Generic AES 128";
				String DEFAULT_SW_DEVICE_TYPE_VERSION = "0";
				SoftTokenDeviceType generic =
					ttAdmin.lookupDeviceTypeByFamilyKeyAndVersion(DEFAULT_SW_DEVICE_TYPE_FAMILY, DEFAULT_SW_DEVICE_TYPE_VERSION);
			
				// Elements are handled in array order, each checked and deleted before the next is
				// parsed; the first exception ends the loop.
				for (i = 0; i < command.deviceTypeGuids.length; i++) {
					GUID dtGuid = GUID.parse2(command.deviceTypeGuids[i]);
					checkForDeleteSoftTokenDeviceType(dtGuid, fAdmin, ttAdmin, generic);
					ttAdmin.deleteSoftTokenDeviceType(dtGuid);
				}
			}
			catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(
					"Invalid Software Token Device Type GUID",
					"TOKENMGT_INVALID_TOKEN_GUID",
					(Object[]) new String[] {command.deviceTypeGuids[i], String.valueOf(i)});
			}
			catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} 
			catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} 
			catch (com.rsa.common.ConcurrentUpdateException e) {
				throw new ConcurrentUpdateException(e);
			} 
			catch (com.rsa.common.ObjectInUseException e) {
				throw new ObjectInUseException(e);
			} 
			catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} 
			catch (com.rsa.common.DuplicateDataException e)	{
				throw new DuplicateDataException(e);
			}
		}
		
		/**
		 * Signals by throwing rather than by a return value: returning normally is the only way it
		 * lets the caller go on to delete the type.
		 */
		private static void checkForDeleteSoftTokenDeviceType(GUID dtgGuid, 
			TokenAdministration fadmin, TokenTypesAdministration ttAdmin, SoftTokenDeviceType generic)
			throws com.rsa.common.InsufficientPrivilegeException, com.rsa.common.DataNotFoundException,
				com.rsa.common.InvalidArgumentException, com.rsa.common.ObjectInUseException,
				com.rsa.common.ConcurrentUpdateException, UnexpectedDataStoreException
		{
			SoftTokenDeviceType dtg = ttAdmin.lookupSoftTokenDeviceType(dtgGuid);
			// Only a type matching both family "Generic AES 128" and version "0" is blocked here;
			// a type in that family with version "1" passes and moves on to the in-use search.
			if (dtg.getFamilyKey().equals("Generic AES 128") && dtg.getVersion().equals("0") ) {
				// Thrown as the com.rsa.common type so the catch in execute rewraps it as a
				// command-layer InvalidArgumentException.
				throw new com.rsa.common.InvalidArgumentException(
					"Cannot delete the system generic software token device type.",
						"CANNOT_DELETE_GENERIC_SOFTWARE_TOKEN_DEVICE_TYPE",
						null);
			}
			else {
				// find any tokens with this device type, if there are any then return an error
				Token tokens[] = fadmin.searchToken(
					Filter.equal("softTokenDeviceTypeId", dtgGuid.getId()),  
					null, null, 0);
				// A null result and an empty array both mean no token uses the type, so deletion
				// proceeds.
				if (tokens != null && tokens.length > 0) {
					throw new com.rsa.common.ObjectInUseException(
						"Cannot delete software token device type because at least one token is in use",
						"CANNOT_DELETE_SOFTWARE_TOKEN_DEVICE_TYPE_BECAUSE_DEVICE_IN_USE",
						null);
				}
			}
		}
	}
}
