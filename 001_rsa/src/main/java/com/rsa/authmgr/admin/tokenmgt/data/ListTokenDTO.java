package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable row describing one token in a listing. Setters store values as given, with no range
 * or null checks.
 */
public class ListTokenDTO implements Serializable {

    /**
     * Package-private; changing it makes earlier serialized instances fail to deserialize.
     */
    static final long serialVersionUID = -1233989673696146468L;

    /**
     * Codes for tokenType. They are not in declaration order: FLEXTOKEN is 10 while CRYPTO,
     * PROTEUS and USBCOSMO take 7 to 9, so each of 0 to 10 is used once.
     */
    public static final int  STDCARD  = 0;
    public static final int  PINPAD   = 1;
    public static final int  KEYFOB   = 2;
    public static final int  WATCH    = 3;
    public static final int  SOFTID   = 4;
    public static final int  SMARTID  = 5;
    public static final int  MODEM    = 6;
    public static final int  FLEXTOKEN = 10;
    public static final int  CRYPTO   = 7;
    public static final int  PROTEUS  = 8;
    public static final int  USBCOSMO = 9;

    /**
     * Codes for authMethod; 2 is not among them.
     */
    public static final int USE_PASSCODE = 0; 
    public static final int USE_TOKENCODE = 1;
    public static final int USE_PIN = 3; 

    private String guid = null;
    private String serialNumber = null;
    /**
     * Primitives start at false or 0, so a fresh row reads as tokenType STDCARD and authMethod
     * USE_PASSCODE until set.
     */
    private int tokenType;
    private boolean enable;
    private boolean ctkipCapable;
    private boolean newPinMode;
    private boolean nextTokenMode;    
    private int pinType;
    private boolean pinSet;
    private boolean temporaryTokenCodeUsed;
    private int authMethod;

    /**
     * Dates are stored and returned by reference, not copied, so changing a returned Date changes
     * this row.
     */
    private Date lastLoginDate = null;

    private Date expirationDate = null;
    private String securityDomainName = null;
    private String notes = null;
    private String assignedUser = null;
    private boolean tokenLost;
    /**
     * replacementMode is a plain int; no codes for it are defined in this class.
     */
    private int replacementMode;
    private String replacedBy;
    private String replacementTkn;
    private String willReplace;
    private String algorithm;
    /**
     * Starts at 0 like the other counters; nothing stops a negative value.
     */
    private int eventTokenRemainingCounter = 0;


    public ListTokenDTO() {

    }

    /**
	 * @return Returns the serialVersionUID.
	 */
	public static long getSerialVersionUID() {
		// Static so the id can be read without an instance.
		return serialVersionUID;
	}
	/**
	 * @return String Returns the assignedUser.
	 */
	public String getAssignedUser() {
		return assignedUser;
	}
	/**
	 * @param assignedUser
	 *            The assignedUser to set.
	 */
	public void setAssignedUser(String assignedUser) {
		this.assignedUser = assignedUser;
	}
	/*
	 * @return Date Returns the Expiration Date.
	 */
	public Date getExpirationDate() {
		return expirationDate;
	}
	/**
	 * @param expirationDate
	 *            Sets the expirationDate
	 */
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}
	/**
	 * @return String Returns the guid.
	 */
	public String getGuid() {
		return guid;
	}
	/**
	 * @param guid
	 *            The guid to set.
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}
	/**
	 * @return Date Returns the lastLoginDate.
	 */
	public Date getLastLoginDate() {
		return lastLoginDate;
	}
	/**
	 * @param lastLoginDate
	 *            The lastLoginDate to set.
	 */
	public void setLastLoginDate(Date lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}
	/**
	 * @return String Returns the notes.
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
	 * @return String Returns the securityDomainName.
	 */
	public String getSecurityDomainName() {
		return securityDomainName;
	}
	/**
	 * @param securityDomainName
	 *            The securityDomainName to set.
	 */
	public void setSecurityDomainName(String securityDomainName) {
		this.securityDomainName = securityDomainName;
	}
	/**
	 * @return String Returns the serialNumber.
	 */
	public String getSerialNumber() {
		return serialNumber;
	}
	
	/**
	 * @param serialNumber The serialNumber to set.
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	/**
	 * @return int Returns the tokenType.
	 */
	public int getTokenType() {
		return tokenType;
	}
	/**
	 * @param tokenType
	 *            The tokenType to set.
	 */
	public void setTokenType(int tokenType) {
		this.tokenType = tokenType;
	}
	/**
	 * @return boolean Returns the is enable info.
	 */
	public boolean getEnable() {
		// Boolean getters here use the get prefix, not is; bean tools and callers bind to these
		// names.
		return enable;
	}
	/**
	 * @param enable
	 *            The enable to set.
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	/**
	 * @return boolean Returns the true or false flag.
	 */
	public boolean getNewPinMode() {
		return newPinMode;
	}
	/**
	 * @param newPinMode
	 *            The newPinMode to set.
	 */
	public void setNewPinMode(boolean newPinMode) {
		this.newPinMode = newPinMode;
	}
	/**
	 * @return boolean Returns the true or false flag.
	 */
	public boolean getNextTokenMode() {
		return nextTokenMode;
	}
	/**
	 * @param nextTokenMode
	 *            The nextTokenMode to set.
	 */
	public void setNextTokenMode(boolean nextTokenMode) {
		this.nextTokenMode = nextTokenMode;
	}
	/**
	 * @return boolean Returns the true or false flag.
	 */
	public boolean getTemporaryTokenCodeUsed() {
		return temporaryTokenCodeUsed;
	}
	/**
	 * @param temporaryTokenCodeUsed
	 *            The temporaryTokenCodeUsed to set.
	 */
	public void setTemporaryTokenCodeUsed(boolean temporaryTokenCodeUsed) {
		this.temporaryTokenCodeUsed = temporaryTokenCodeUsed;
	}
	/**
	 * @return boolean Returns the true or false flag.
	 */
	public boolean getTokenLost() {
		return tokenLost;
	}
	/**
	 * @param tokenLost
	 *            The tokenLost to set.
	 */
	public void setTokenLost(boolean tokenLost) {
		this.tokenLost = tokenLost;
	}
	/**
	 * @return int Returns the Pin Type.
	 */
	
	public int getPinType() {
		return pinType;
	}
	/**
	 * @param pinType
	 *            The pinType to set.
	 */
	public void setPinType(int pinType) {
		this.pinType = pinType;
	}
	/**
	 * @return String Returns the replacedBy.
	 */
	public String getReplacedBy() {
		return replacedBy;
	}
	/**
	 * @param replacedBy
	 *            The replacedBy to set.
	 */
	public void setReplacedBy(String replacedBy) {
		this.replacedBy = replacedBy;
	}
	/**
	 * @return int Returns the replacementMode.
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

	/**
	 * @return String Returns the replacementTkn.
	 */
	public String getReplacementTkn() {
		return replacementTkn;
	}
	/**
	 * @param replacementTkn
	 *            The replacementTkn to set.
	 */
	public void setReplacementTkn(String replacementTkn) {
		this.replacementTkn = replacementTkn;
	}

	/**
	 * @return String Returns the willReplace.
	 */
	public String getWillReplace() {
		return willReplace;
	}
	/**
	 * @param willReplace
	 *            The willReplace to set.
	 */
	public void setWillReplace(String willReplace) {
		this.willReplace = willReplace;
	}
	
	/**
	 * Named getCtkipCapable here, while SoftTokenDeviceTypeDTO exposes the same flag as
	 * isCtkipCapable.
	 */
	public boolean getCtkipCapable() {
		return ctkipCapable;
	}
	
	public void setCtkipCapable(boolean ctkipCapable) {
		this.ctkipCapable = ctkipCapable;
	}

	/**
	 * @return the algorithm
	 */
	public String getAlgorithm() {
		// A free-form string here, unlike the OTPAlgorithm enum used in
		// DistributeSoftTokenRequest.
		return algorithm;
	}

	/**
	 * @param algorithm the algorithm to set
	 */
	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * @return the eventTokenRemainingCounter
	 */
	public int getEventTokenRemainingCounter() {
		return eventTokenRemainingCounter;
	}

	/**
	 * @param eventTokenRemainingCounter the eventTokenRemainingCounter to set
	 */
	public void setEventTokenRemainingCounter(int eventTokenRemainingCounter) {
		this.eventTokenRemainingCounter = eventTokenRemainingCounter;
	}

	/**
	 * Returns whether the token PIN is set.
	 * @return true if PIN has been set.
	 */
	public boolean isPinSet() {
		return pinSet;
	}

	/**
	 * The flag to indicate that the token PIN has been set.
	 * @param pinSet the pinSet to set.
	 */
	public void setPinSet(boolean pinSet) {
		this.pinSet = pinSet;
	}

}
