/*
 * Finds one soft token device type by one of three keys and returns it as a
 * SoftTokenDeviceTypeDTO. lookupType, set by the five-argument constructor or setLookupType and
 * defaulting to BY_SELF_GUID, decides which inputs count: the GUID string, labelKey plus version,
 * or familyKey plus version. isReadyToCallExecute checks only that the chosen inputs are non-null.
 * Executive then rejects empty strings and unknown lookup types, calls the matching
 * TokenTypesAdministration lookup and converts the result. copyResult moves the DTO to the calling
 * instance, and reset returns every field to its initial value.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.TokenTypesConverter;
import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenDeviceTypeDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Returns an instance of <code>SoftTokenDeviceTypeDTO</code> based on a label key or family key
 * and version combination or a GUID.
 * 
 */
public final class LookupSoftTokenDeviceTypeCommand extends TargetableCommand {

	static final long serialVersionUID = -4334547915183325977L;
	
	// Types of lookups:
	// BY_SELF_GUID
	// BY_LABELKEY_AND_VERSION 
	// BY_FAMILYKEY_AND_VERSION
	public static final int BY_SELF_GUID = 0;
	/**
	 * Lookup selectors; any other value makes isReadyToCallExecute return false and Executive
	 * throw InvalidArgumentException.
	 */
	public static final int BY_LABELKEY_AND_VERSION = 1;
	public static final int BY_FAMILYKEY_AND_VERSION = 2;

	// Properties to be set by the caller
	//
	private String softTokenDeviceTypeGuid;
	private String labelKey;
	private String version;
	private String familyKey;

	// Properties to be returned from the command
	//
	private SoftTokenDeviceTypeDTO softTokenDeviceTypeDTO = null;
	
	/**
	 * With this default, an instance built by the no-argument constructor needs only a GUID to be
	 * ready.
	 */
	private int lookupType = BY_SELF_GUID;
	
	public LookupSoftTokenDeviceTypeCommand() {
	}

	public LookupSoftTokenDeviceTypeCommand(
		String softTokenDeviceTypeGuid, 
		String labelKey, 
		String version,
		String familyKey,
		int lookupType) {
		// lookupType is not checked here; an unknown value is caught later by isReadyToCallExecute
		// and Executive. Inputs that the chosen type does not use are stored but ignored.
		this.lookupType = lookupType;
		
		this.softTokenDeviceTypeGuid = softTokenDeviceTypeGuid;
		this.labelKey = labelKey;
		this.version = version;
		this.familyKey = familyKey;
	}

	protected byte getCmdCategory() {
		return 66;
	}

	/* getTxOption
	* 
	* This method returns the transaction option. 
	*/
	protected byte getTxOption() {
		return 0;
	}

	protected void performExecute()
		throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
		Executive.execute(this);
	}

	protected boolean isReadyToCallExecute() {

		// Is the command ready to execute?
		if (lookupType == BY_SELF_GUID) {
			return (softTokenDeviceTypeGuid != null);
		}
		// Lookup based on labelKey and version.
		else if (lookupType == BY_LABELKEY_AND_VERSION) {
			// Null checks only; an empty labelKey or version still counts as ready and is rejected
			// in Executive.
			return (labelKey != null && version != null);
		} else if (lookupType == BY_FAMILYKEY_AND_VERSION) {
			return (familyKey != null && version != null);
		}
		return false;
	}

	// Copies the output fields from the executing command to the executed command.
	//
	protected void copyResult(TargetableCommand cmd) {
		LookupSoftTokenDeviceTypeCommand lookupCmd = (LookupSoftTokenDeviceTypeCommand) cmd;
		this.softTokenDeviceTypeDTO = lookupCmd.getSoftTokenDeviceTypeDTO();
	}

	public void reset() {
		softTokenDeviceTypeGuid = null;
		familyKey = null;
		version = null;
		labelKey = null;
		// Restoring the default selector makes a reset instance match a freshly constructed one.
		lookupType = BY_SELF_GUID;
		softTokenDeviceTypeDTO = null;
	}

	public SoftTokenDeviceTypeDTO getSoftTokenDeviceTypeDTO() {
		return softTokenDeviceTypeDTO;
	}

	public void setSoftTokenDeviceTypeDTO(SoftTokenDeviceTypeDTO softTokenDeviceTypeDTO) {
		this.softTokenDeviceTypeDTO = softTokenDeviceTypeDTO;
	}

	public void setSoftTokenDeviceTypeGuid(String softTokenDeviceTypeGuid) {
		this.softTokenDeviceTypeGuid = softTokenDeviceTypeGuid;
	}

	public String getSoftTokenDeviceTypeGuid() {
		return softTokenDeviceTypeGuid;
	}

	public String getLabelKey() {
		return labelKey;
	}

	public void setLabelKey(String labelKey) {
		this.labelKey = labelKey;
	}

	public String getVersion() {
		return version;
	}


	public void setFamilyKey(String familyKey) {
		this.familyKey = familyKey;
	}

	public String getFamilyKey() {
		return familyKey;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setLookupType(int lookupType) {
		this.lookupType = lookupType;
	}

	public int getLookupType() {
		return lookupType;
	}

	/***************************************************************
	 * The Executive contains the real code. 
	 ***************************************************************/
	private static final class Executive {
		public static void execute(LookupSoftTokenDeviceTypeCommand command)
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

			TokenTypesAdministration tokenTypesBean =
				(TokenTypesAdministration) ComponentUtils.getBean("TokenTypesAdministration");

			// Attempt to look up the SoftTokenDeviceType
			//
			SoftTokenDeviceType type = null;
			try {
				if (command.lookupType == BY_SELF_GUID) {
					// If parse2 throws UnknownGUIDTypeException, it is reported below as
					// InvalidArgumentException with key TOKENTYPEMGT_INVALID_GUID and the parser's
					// message.
					type = tokenTypesBean.lookupSoftTokenDeviceType(GUID.parse2(command.softTokenDeviceTypeGuid));
				} else if (command.lookupType == BY_LABELKEY_AND_VERSION) {
					//validate parameters:
					if (command.labelKey == null
						|| command.labelKey.length() == 0
						|| command.version == null
						|| command.version.length() == 0) {
						// Example: labelKey "x" with version "" passes isReadyToCallExecute but
						// fails here before the bean is called.
						throw new InvalidArgumentException();
					}
					type =
						tokenTypesBean.lookupDeviceTypeByLabelKeyAndVersion(
							command.labelKey,
							command.version
							);
				} else if (command.lookupType == BY_FAMILYKEY_AND_VERSION) {
					//validate parameters:
					if (command.familyKey == null
						|| command.familyKey.length() == 0
						|| command.version == null
						|| command.version.length() == 0) {
						throw new InvalidArgumentException();
					}
					type =
						tokenTypesBean.lookupDeviceTypeByFamilyKeyAndVersion(
							command.familyKey,
							command.version
							);
				} else {
					// Covers unknown lookupType values; the offending number is passed along as
					// the message argument.
					throw new InvalidArgumentException("Invalid lookup type", null, new Object[] {new Integer(command.lookupType)});
				}
				// A null lookup result does not raise DataNotFoundException;
				// softTokenDeviceTypeDTO is simply not assigned.
				if (type != null) {
					command.softTokenDeviceTypeDTO = TokenTypesConverter.convertBizToCmdObject(type);
				}
			}
			catch (com.rsa.common.InsufficientPrivilegeException ex) {
				throw new InsufficientPrivilegeException(ex);
			}
			catch (com.rsa.common.DataNotFoundException ex) {
				throw new DataNotFoundException(ex);
			}
			catch (GUID.UnknownGUIDTypeException ex) {
				throw new InvalidArgumentException(ex.getMessage(), "TOKENTYPEMGT_INVALID_GUID", (Object[]) null);
			}

		}
	}
}
