package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.authmgr.admin.attributemgt.data.AMTokenAttributeValueDTO;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeGUIHelperDTO;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable carrier for one token's settings, state and audit fields. It also holds the shared
 * constants for token types, modes, form factors and the sync job codes used by SyncTokensJobDTO.
 */
public final class TokenDTO implements Serializable {

	/**
	 * Keep this value fixed while the serialized form stays compatible, or instances serialized
	 * before the change will no longer deserialize.
	 */
	private static final long serialVersionUID = -7476428011546163638L;

	public static final int STDCARD = 0x00;

	public static final int PINPAD = 0x01;

	public static final int KEYFOB = 0x02;

	public static final int WATCH = 0x03;

	public static final int SOFTID = 0x04;

	public static final int SMARTID = 0x05;

	public static final int MODEM = 0x06;

	/**
	 * Token type codes cover 0x00 to 0x0a but are not listed in numeric order. FLEXTOKEN is 0x0a,
	 * while CRYPTO, PROTEUS and USBCOSMO take 0x07 to 0x09. Check the whole list before choosing a
	 * new code.
	 */
	public static final int FLEXTOKEN = 0x0a;

	public static final int CRYPTO = 0x07;

	public static final int PROTEUS = 0x08;

	public static final int USBCOSMO = 0x09;

	/* For next token code mode */
	public static final int USE_PASSCODE = 0;

	/**
	 * Value 2 is not used by these next tokencode mode codes; USE_PIN is 3.
	 */
	public static final int USE_TOKENCODE = 1;

	public static final int USE_PIN = 3;

	/* For algorithm */
	public static final int ALGORITH_PRNG = 0;

	public static final int ALGORITH_AES = 1;

	public static final int ALGORITH_EVENT = 2;

	// form factors
	public static final long TKN_FF_MANUFACTURING = 0x80000000L;

	/**
	 * In the form factor codes, bits 28, 29 and 30 mark the family (TKN_FF_HW, TKN_FF_SW,
	 * TKN_FF_USB) and the low bits mark the variant. For example, TKN_FF_HW_FOB 0x10000001 equals
	 * TKN_FF_HW | 0x1. Each hardware variant uses one low bit (0x1, 0x2, 0x4, 0x8), so AND-ing a
	 * code with a family constant shows whether it belongs to that family.
	 */
	public static final long TKN_FF_HW = 0x10000000;

	public static final long TKN_FF_HW_FOB = (0x10000001);

	public static final long TKN_FF_HW_STD_CARD = (0x10000002);

	public static final long TKN_FF_HW_PINPAD_CARD = (0x10000004);

	public static final long TKN_FF_HW_PROTEUS = (0x10000008);

	public static final long TKN_FF_SW = 0x20000000;

	/**
	 * Software variants follow the same rule with one low bit each, from 0x01 for TKN_FF_SW_PC up
	 * to 0x20 for TKN_FF_SW_PAGER.
	 */
	public static final long TKN_FF_SW_PC = (0x20000001);

	public static final long TKN_FF_SW_SMARTCARD = (0x20000002);

	public static final long TKN_FF_SW_PDA = (0x20000004);

	public static final long TKN_FF_SW_CELLPHONE = (0x20000008);

	public static final long TKN_FF_SW_JAVACARD = (0x20000010);

	public static final long TKN_FF_SW_PAGER = (0x20000020);

	public static final long TKN_FF_USB = 0x40000000;

	public static final long TKN_FF_USB_COSMO = (0x40000001);
	
	/* Token replacement modes */
	public static final int NO_REPLACEMENT_TKN = 0;

	/**
	 * NO_REPLACEMENT_TKN is 0, which is also the int default, so a new DTO reads as having no
	 * replacement until replacementMode is set.
	 */
	public static final int HAS_REPLACEMENT_TKN = 1;

	public static final int IS_REPLACEMENT_TKN = 2;

	public static final int HAS_BEEN_REPLACED = 3;

	/* Disable Event Auth Tkn modes */
	public static final int DISABLE_EA_ON_AUTH = 1;

	/**
	 * These codes start at 1, so an int left at its default of 0 matches none of them.
	 */
	public static final int DISABLE_EA_ON_EXPIRE = 2;

	public static final int DISABLE_EA_NEVER = 3;

	/* Disable Token for Token modes */
	public static final int DISABLE_TFT_ON_AUTH = 1;

	/**
	 * Same numbering as the DISABLE_EA group (1, 2, 3 for on auth, on expire, never). Compare each
	 * value only against the constants of its own group.
	 */
	public static final int DISABLE_TFT_ON_EXPIRE = 2;

	public static final int DISABLE_TFT_NEVER = 3;

	// reset pw modes

	public static final int ST_PROTECTED_BY_PASSWORD = 0;

	public static final int ST_PROTECTED_BY_USERID = 1;

	public static final int ST_PROTECTED_BY_BOTH = 2;

	/**
	 * Clock offset kinds for SyncTokensJobDTO. UNSET (0) is that class's starting value and means
	 * setClockOffset has not been called.
	 */
	public static final int SYNC_OFFSET_TYPE_UNSET = 0;

	public static final int SYNC_OFFSET_TYPE_ABSOLUTE = 1;

	public static final int SYNC_OFFSET_TYPE_RELATIVE = 2;

	/**
	 * Token filters for SyncTokensJobDTO. UNSET (0) is that class's starting value until
	 * setTokenFilterType is called.
	 */
	public static final int SYNC_FILTER_TYPE_UNSET = 0;

	public static final int SYNC_FILTER_TYPE_ALL_TOKENS = 1;

	public static final int SYNC_FILTER_TYPE_ASSIGNED_TOKENS = 2;

	public static final int SYNC_FILTER_TYPE_UNASSIGNED_TOKENS = 3;

	/**
	 * This string equals the name of the ctkipCapable field below.
	 */
	public static final String CTKIP_CAPABLE = "ctkipCapable";

	/** date of the last update */
	private Date lastUpdatedOn;

	/** who made the last update */
	private String lastUpdatedBy;

	/** row version- for persistence */
	private long rowVersion = -1;

	/** Unique id */
	private String id;

	/** principal id */
	private String principalId;

	/** token type */
	private int tokenType;

	/** software token device type id */
	private String softTokenDeviceTypeId;

	/** token subtype */
	private String tokenSubtype;

	/** pin */
	private String pin;

	/** serial number */
	private String serialNumber;

	/**
	 * token code length
	 */
	private int tokenCodeLength;

	/**
	 * token code interval
	 */
	private int tokenCodeInterval;

	/**
	 * Whether PIN has been added to token.
	 */
	private boolean pinAdded;

	/** Pin entry format */
	private String pinEntryFormat;

	/** Mode */
	private int mode;

	/* Flag for whether token is enabled */
	private boolean tokenEnabled;

	/* Flag for telling if a token is ctkip enabled */
	private boolean ctkipCapable;

	/** date the ctkip key was last downloaded */
	private Date dateLastDownloadedCtkipKey;

	/** who last downloaded the ctkip key */
	private String ctkipKeyLastDownloadedBy;

	/** Flag for whether the token code is shown in hex */
	private boolean hexDisplayed;

	/** Date the user was lastly loggedin */
	private Date dateLastLogin;

	/** Date the token was shutdown. */
	private Date dateTokenShutdown;

	private Date dateTokenStart;

	/** Next Tokecode mode */
	private boolean nextTokenCodeMode;

	/** New PIN mode */
	private boolean newPinMode;

	/** Bad token code count */
	private int badTokenCodeCount;

	/** Date Pin was last set */
	private Date datePinModified;

	/** Date the enabled flag was last modified */
	private Date dateEnableFlagModified;
	
	/** Date Last Tokencode was Generated */
	private Date dateCountsModified;

	/**
	 * If there is token replacement, this reference the token which is being replaced. If
	 * there is no token replacement, this is null.
	 */
	private String replaceTknSN;

	/** Replacement token mode */
	private int replacementMode;

	/** Specifies if software token is copy protected */
	private boolean softIdCopyProtected;

	/** Specifies if software token has been deployed */
	private boolean softIdDeployed;

	/** SecurID soft token instance count */
	private int softIdCount;

	/** Key pad */
	private boolean keyPad;

	/** Local pin */
	private boolean localPin;

	/** token Form factor */
	private long formFactor;

	/** Token version */
	private int tokenVersion;

	/** Token pin type */
	private int pinType;

	/** Date token has been detected as assigned */
	private Date dateTokenAssigned;

	/** whether first login has been performed */
	private boolean firstLogin;

	/** Notes about the token */
	private String notes;

	/** id of the security domain associated with this token */
	private String securityDomainId;

	/** flag used showing if pin is set or not */
	private boolean pinIsSet;

	/** name of the assigned user */
	private String assignedUserName;

	/** id of the assigned user */
	private String assignedUserId;

	/** token algorithm */
	private int algorithm;

	/** Used on data transfer object get function to specify who assigned this token */
	private String assignedById;

	/** Date the token was last imported. */
	private Date dateLastImported;

	/** who the last user was that imported the token */
	private String lastImportedBy;

	/** Date the token was last exported */
	private Date dateLastExported;

	/** who the last user was that exported */
	private String lastExportedBy;

	private int softidProtectMethod;

	/** soft Token device type */
	private String softIdDeviceType;

	/**
	 * soft token password
	 */
	private String softidPassword = null;

	/** Token attribute based on the token subtype */
	private TokenAttributeDTO[] tokenAttributeDTOs;

	/** Store UI helper object */
	private CTKIPActivationCodeGUIHelperDTO ctkipActivationCodeGUIHelperDTO = null;

	/** CTKIP activation code this token is assigned to if they exist */
	private CTKIPActivationCodeDTO ctkipActivationCodeDTO = null;

	/**
	 * Set to 0 explicitly, the same as the int default.
	 */
	private int eventTokenRemainingCounter = 0;

	/** Token attribute based on the token subtype */
	private AMTokenAttributeValueDTO[] tokenExtAttrValueDTOs;

	/** Token attribute based on the soft token device type */
	private AMTokenAttributeValueDTO[] softTokenDeviceTypeAttrValueDTOs;

	public String getAssignedById() {
		return assignedById;
	}

	public void setAssignedById(String assignedById) {
		this.assignedById = assignedById;
	}

	public Date getDateLastExported() {
		return dateLastExported;
	}

	/**
	 * Stores a copy, so later changes to the caller's Date do not reach this DTO. Null clears the
	 * value.
	 */
	public void setDateLastExported(Date date) {
		if (date != null) {
			this.dateLastExported = new Date(date.getTime());
		} else {
			this.dateLastExported = null;
		}
	}

	/**
	 * @return the dateLastDownloadedCtkipKey
	 */
	public Date getDateLastDownloadedCtkipKey() {
		return dateLastDownloadedCtkipKey;
	}

	/**
	 * @param date
	 *            the dateLastDownloadedCtkipKey to set
	 */
	public void setDateLastDownloadedCtkipKey(Date date) {
		// Copies the given Date rather than keeping the caller's object. Null clears the value.
		if (date != null) {
			this.dateLastDownloadedCtkipKey = new Date(date.getTime());
		} else {
			this.dateLastDownloadedCtkipKey = null;
		}

	}

	/**
	 * @return the ctkipKeylastDownloadedBy
	 */
	public String getCtkipKeylastDownloadedBy() {
		// This pair and getCtkipKeyLastDownloadedBy/setCtkipKeyLastDownloadedBy read and write the
		// same field. Their names differ only in the case of the "l".
		return ctkipKeyLastDownloadedBy;
	}

	/**
	 * @param lastDownloadedCtkipKeyBy
	 *            the ctkipKeylastDownloadedBy to set
	 */
	public void setCtkipKeylastDownloadedBy(String lastDownloadedCtkipKeyBy) {
		this.ctkipKeyLastDownloadedBy = lastDownloadedCtkipKeyBy;
	}

	public String getLastImportedBy() {
		return lastImportedBy;
	}

	public void setLastImportedBy(String lastImportedBy) {
		this.lastImportedBy = lastImportedBy;
	}

	/**
	 * @return the softIdDeviceType
	 */
	public String getSoftIdDeviceType() {
		return softIdDeviceType;
	}

	/**
	 * @param softIdDeviceType
	 *            the softIdDeviceType to set
	 */
	public void setSoftIdDeviceType(String softIdDeviceType) {
		this.softIdDeviceType = softIdDeviceType;
	}

	public int getSoftidProtectMethod() {
		return softidProtectMethod;
	}

	public void setSoftIdProtectMethod(int softidProtectMethod) {
		this.softidProtectMethod = softidProtectMethod;
	}

	public int getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(int algorithm) {
		this.algorithm = algorithm;
	}

	public String getAssignedUserId() {
		return assignedUserId;
	}

	public void setAssignedUserId(String assignedUserId) {
		this.assignedUserId = assignedUserId;
	}

	public String getAssignedUserName() {
		return assignedUserName;
	}

	public void setAssignedUserName(String assignedUserName) {
		this.assignedUserName = assignedUserName;
	}

	/**
	 * Returns the replaceTknSN.
	 * 
	 * @return String Returns the replaceTknSN.
	 */
	public String getReplaceTknSN() {
		return replaceTknSN;
	}

	/**
	 * Sets the replaceTknSN field value.
	 * 
	 * @param tknSN
	 *            The tknSN field to set.
	 */
	public void setReplaceTknSN(String tknSN) {
		replaceTknSN = tknSN;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Date getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Date date) {
		// Stores a copy of the given Date, or null.
		lastUpdatedOn = (date == null) ? null : new Date(date.getTime());
	}

	/**
	 * Returns -1 until setRowVersion is called, because the field starts at -1 rather than 0.
	 */
	public long getRowVersion() {
		return rowVersion;
	}

	public void setRowVersion(long rowVersion) {
		this.rowVersion = rowVersion;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrincipalId() {
		return principalId;
	}

	public void setPrincipalId(String principalId) {
		this.principalId = principalId;
	}

	public String getSoftTokenDeviceTypeId() {
		return softTokenDeviceTypeId;
	}

	public void setSoftTokenDeviceTypeId(String softTokenDeviceTypeId) {
		this.softTokenDeviceTypeId = softTokenDeviceTypeId;
	}

	public int getTokenType() {
		return tokenType;
	}

	public void setTokenType(int tokenType) {
		this.tokenType = tokenType;
	}

	public String getTokenSubtype() {
		return tokenSubtype;
	}

	public void setTokenSubtype(String tokenSubtype) {
		this.tokenSubtype = tokenSubtype;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getTokenCodeLength() {
		return tokenCodeLength;
	}

	public void setTokenCodeLength(int tokenCodeLength) {
		this.tokenCodeLength = tokenCodeLength;
	}

	public int getTokenCodeInterval() {
		return tokenCodeInterval;
	}

	public void setTokenCodeInterval(int tokenCodeInterval) {
		this.tokenCodeInterval = tokenCodeInterval;
	}

	public String getPinEntryFormat() {
		return pinEntryFormat;
	}

	public void setPinEntryFormat(String pinEntryFormat) {
		this.pinEntryFormat = pinEntryFormat;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public Date getDateLastLogin() {
		return dateLastLogin;
	}

	public void setDateLastLogin(Date dateLastLogin) {
		if (dateLastLogin != null) {
			this.dateLastLogin = dateLastLogin;
		} else {
			this.dateLastLogin = null;
		}
	}

	public Date getDateTokenShutdown() {
		return dateTokenShutdown;
	}

	public void setDateTokenShutdown(Date dateTokenShutdown) {
		if (dateTokenShutdown != null) {
			this.dateTokenShutdown = dateTokenShutdown;
		} else {
			this.dateTokenShutdown = null;
		}
	}

	public Date getDateTokenStart() {
		return dateTokenStart;
	}

	public void setDateTokenStart(Date date) {
		// Copies the given Date so the caller keeps ownership of its own object. Null clears the
		// value.
		if (date != null) {
			this.dateTokenStart = new Date(date.getTime());
		} else {
			this.dateTokenStart = null;
		}
	}

	public boolean isNextTokenCodeMode() {
		return nextTokenCodeMode;
	}

	public void setNextTokenCodeMode(boolean nextTokenCodeMode) {
		this.nextTokenCodeMode = nextTokenCodeMode;
	}

	public int getBadTokenCodeCount() {
		return badTokenCodeCount;
	}

	public void setBadTokenCodeCount(int badTokenCodeCount) {
		this.badTokenCodeCount = badTokenCodeCount;
	}

	public Date getDatePinModified() {
		return datePinModified;
	}

	public void setDatePinModified(Date date) {
		// Copies the given Date, or clears the value on null.
		if (date != null) {
			this.datePinModified = new Date(date.getTime());
		} else {
			this.datePinModified = null;
		}
	}

	public Date getDateEnableFlagModified() {
		return dateEnableFlagModified;
	}

	public void setDateEnableFlagModified(Date dateEnableFlagModified) {
		if (dateEnableFlagModified != null) {
			this.dateEnableFlagModified = dateEnableFlagModified;
		} else {
			this.dateEnableFlagModified = null;
		}
	}
	
	public Date getDateCountsModified() {
		return dateCountsModified;
	}

	public void setDateCountsModified(Date date) {
		// Copies the given Date, or clears the value on null.
		if (date != null) {
			this.dateCountsModified = new Date(date.getTime());
		} else {
			this.dateCountsModified = null;
		}
	}

	/**
	 * @return the softIdCount
	 */
	public int getSoftIdCount() {
		return softIdCount;
	}

	/**
	 * @param softIdCount
	 *            the softIdCount to set
	 */
	public void setSoftIdCount(int softIdCount) {
		this.softIdCount = softIdCount;
	}

	public long getFormFactor() {
		return formFactor;
	}

	public void setFormFactor(long formFactor) {
		this.formFactor = formFactor;
	}

	public int getTokenVersion() {
		return tokenVersion;
	}

	public void setTokenVersion(int tokenVersion) {
		this.tokenVersion = tokenVersion;
	}

	public int getPinType() {
		return pinType;
	}

	public void setPinType(int pinType) {
		this.pinType = pinType;
	}

	public Date getDateTokenAssigned() {
		return dateTokenAssigned;
	}

	public void setDateTokenAssigned(Date date) {
		// Copies the given Date, or clears the value on null.
		if (date != null) {
			this.dateTokenAssigned = new Date(date.getTime());
		} else {
			this.dateTokenAssigned = null;
		}
	}

	public boolean getFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public boolean getHexDisplayed() {
		return hexDisplayed;
	}

	public void setHexDisplayed(boolean hexDisplayed) {
		this.hexDisplayed = hexDisplayed;
	}

	public boolean getKeyPad() {
		return keyPad;
	}

	public void setKeyPad(boolean keyPad) {
		this.keyPad = keyPad;
	}

	public boolean getLocalPin() {
		return localPin;
	}

	public void setLocalPin(boolean localPin) {
		this.localPin = localPin;
	}

	public boolean getNewPinMode() {
		return newPinMode;
	}

	public void setNewPinMode(boolean newPinMode) {
		this.newPinMode = newPinMode;
	}

	public boolean getPinAdded() {
		return pinAdded;
	}

	/**
	 * Sets pinAdded despite the parameter name. The separate pinIsSet flag is left unchanged.
	 */
	public void setPinAdded(boolean pinSet) {
		this.pinAdded = pinSet;
	}

	public boolean getSoftIdCopyProtected() {
		return softIdCopyProtected;
	}

	public void setSoftIdCopyProtected(boolean softIdCopyProtected) {
		this.softIdCopyProtected = softIdCopyProtected;
	}

	public boolean getSoftIdDeployed() {
		return softIdDeployed;
	}

	public void setSoftIdDeployed(boolean softIdDeployed) {
		this.softIdDeployed = softIdDeployed;
	}

	/**
	 * @return the ctkipCapable
	 */
	public boolean getCtkipCapable() {
		return ctkipCapable;
	}

	/**
	 * @param ctkipCapable
	 *            the ctkipCapable to set
	 */
	public void setCtkipCapable(boolean ctkipCapable) {
		this.ctkipCapable = ctkipCapable;
	}

	public Date getDateLastImported() {
		return dateLastImported;
	}

	public void setDateLastImported(Date date) {
		// Copies the given Date, or clears the value on null.
		if (date != null) {
			this.dateLastImported = new Date(date.getTime());
		} else {
			this.dateLastImported = null;
		}
	}

	public String getLastExportedBy() {
		return lastExportedBy;
	}

	public void setLastExportedBy(String lastExportedBy) {
		this.lastExportedBy = lastExportedBy;
	}

	/**
	 * @return Returns the tokenEnabled.
	 */
	public boolean getTokenEnabled() {
		return tokenEnabled;
	}

	/**
	 * @param tokenEnabled
	 *            The tokenEnabled to set.
	 */
	public void setTokenEnabled(boolean tokenEnabled) {
		this.tokenEnabled = tokenEnabled;
	}

	/**
	 * @return Returns the notes.
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @param notes
	 *            The notes to set.
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * @return Returns the replacementMode.
	 */
	public int getReplacementMode() {
		return replacementMode;
	}

	/**
	 * @param replacementMode
	 *            The replacementMode to set.
	 */
	public void setReplacementMode(int replacementMode) {
		this.replacementMode = replacementMode;
	}

	public String getSecurityDomainId() {
		return securityDomainId;
	}

	public void setSecurityDomainId(String securityDomainId) {
		this.securityDomainId = securityDomainId;
	}

	/**
	 * pinIsSet is independent of pinAdded; changing one never updates the other.
	 */
	public boolean getPinIsSet() {
		return pinIsSet;
	}

	public void setPinIsSet(boolean pinIsSet) {
		this.pinIsSet = pinIsSet;
	}

	/**
	 * @return the pin
	 */
	public String getPin() {
		return pin;
	}

	/**
	 * @param pin
	 *            the pin to set
	 */
	public void setPin(String pin) {
		this.pin = pin;
	}

	/**
	 * @return the softidPassword
	 */
	public String getSoftidPassword() {
		return softidPassword;
	}

	/**
	 * @param softidPassword
	 *            the softidPassword to set
	 */
	public void setSoftidPassword(String softidPassword) {
		this.softidPassword = softidPassword;
	}

	/**
	 * @return the ctkipKeyLastDownloadedBy
	 */
	public String getCtkipKeyLastDownloadedBy() {
		// Reads the same field as getCtkipKeylastDownloadedBy.
		return ctkipKeyLastDownloadedBy;
	}

	/**
	 * @param ctkipKeyLastDownloadedBy
	 *            the ctkipKeyLastDownloadedBy to set
	 */
	public void setCtkipKeyLastDownloadedBy(String ctkipKeyLastDownloadedBy) {
		this.ctkipKeyLastDownloadedBy = ctkipKeyLastDownloadedBy;
	}

	/**
	 * @return the tokenAttributeDTOs
	 */
	public TokenAttributeDTO[] getTokenAttributeDTOs() {
		return tokenAttributeDTOs;
	}

	/**
	 * @param tokenAttributeDTOs
	 *            the tokenAttributeDTOs to set
	 */
	public void setTokenAttributeDTOs(TokenAttributeDTO[] tokenAttributeDTOs) {
		// Keeps the caller's array itself, so later changes to its elements show through this DTO.
		this.tokenAttributeDTOs = tokenAttributeDTOs;
	}

	/**
	 * @return the ctkipActivationCodeGUIHelperDTO
	 */
	public CTKIPActivationCodeGUIHelperDTO getCtkipActivationCodeGUIHelperDTO() {
		return ctkipActivationCodeGUIHelperDTO;
	}

	/**
	 * @param ctkipActivationCodeGUIHelperDTO
	 *            the ctkipActivationCodeGUIHelperDTO to set
	 */
	public void setCtkipActivationCodeGUIHelperDTO(
			CTKIPActivationCodeGUIHelperDTO ctkipActivationCodeGUIHelperDTO) {
		this.ctkipActivationCodeGUIHelperDTO = ctkipActivationCodeGUIHelperDTO;
	}

	/**
	 * @return the ctkipActivationCodeDTO
	 */
	public CTKIPActivationCodeDTO getCtkipActivationCodeDTO() {
		return ctkipActivationCodeDTO;
	}

	/**
	 * @param ctkipActivationCodeDTO
	 *            the ctkipActivationCodeDTO to set
	 */
	public void setCtkipActivationCodeDTO(
			CTKIPActivationCodeDTO ctkipActivationCodeDTO) {
		this.ctkipActivationCodeDTO = ctkipActivationCodeDTO;
	}

	/**
	 * @return the eventTokenRemainingCounter
	 */
	public int getEventTokenRemainingCounter() {
		return eventTokenRemainingCounter;
	}

	/**
	 * @param eventTokenRemainingCounter
	 *            the eventTokenRemainingCounter to set
	 */
	public void setEventTokenRemainingCounter(int eventTokenRemainingCounter) {
		this.eventTokenRemainingCounter = eventTokenRemainingCounter;
	}

	/**
	 * @return the tokenExtAttrValueDTOs
	 */
	public AMTokenAttributeValueDTO[] getTokenExtAttrValueDTOs() {
		return this.tokenExtAttrValueDTOs;
	}

	/**
	 * @param tokenExtAttrValueDTOs
	 *            the tokenExtAttrValueDTOs to set
	 */
	public void setTokenExtAttrValueDTOs(
			AMTokenAttributeValueDTO[] tokenExtAttrValueDTOs) {
		// Keeps the caller's array itself, not a copy.
		this.tokenExtAttrValueDTOs = tokenExtAttrValueDTOs;
	}

	/**
	 * @return the softTokenDeviceTypeAttrValueDTOs
	 */
	public AMTokenAttributeValueDTO[] getSoftTokenDeviceTypeAttrValueDTOs() {
		return this.softTokenDeviceTypeAttrValueDTOs;
	}

	/**
	 * @param softTokenDeviceTypeAttrValueDTOs
	 *            the softTokenDeviceTypeAttrValueDTOs to set
	 */
	public void setSoftTokenDeviceTypeAttrValueDTOs(
			AMTokenAttributeValueDTO[] softTokenDeviceTypeAttrValueDTOs) {
		// Keeps the caller's array itself, not a copy.
		this.softTokenDeviceTypeAttrValueDTOs = softTokenDeviceTypeAttrValueDTOs;
	}

}
