/*
 * Holds one token's emergency-access state as a serializable data object, grouped into offline
 * settings (emergency access token code, its expiry, one-time code set) and online settings (lost
 * flag, temporary fixed tokencode, modes, dates). The validOfflineData and validOnlineData flags
 * say which group is filled in, and toString prints a group's values only when its flag is set.
 * Every accessor reads or writes its field directly. The deprecated TFT constants and accessors
 * are aliases for the EA ones and share their values and fields.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;
import java.util.Date;

public final class TokenEmergencyAccessDTO implements Serializable {
    /**
     * Fixed stream version: changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    static final long serialVersionUID = -1;
    /**
     * Values 1 to 3. No int setter in this class checks its argument against these constants.
     */
    public static final int DISABLE_EA_ON_AUTH = 1;
    public static final int DISABLE_EA_ON_EXPIRE = 2;
    public static final int DISABLE_EA_NEVER = 3;

    /**
     * The deprecated TFT constants have the same values as the EA ones, so code using either set
     * of names compares equal.
     */
    @Deprecated
    public static final int DISABLE_TFT_ON_AUTH = 1;
    @Deprecated
    public static final int DISABLE_TFT_ON_EXPIRE = 2;
    @Deprecated
    public static final int DISABLE_TFT_NEVER = 3;

    /**
     * Captured when the object is constructed and serialized with it, because the field is not
     * transient. A deserialized copy keeps the sender's separator, since field initializers do not
     * run on deserialization.
     */
    private final String eol = System.getProperty("line.separator");

    private String id;

    private String serialNumber;

    private boolean validDownloadedData;

    private boolean validOfflineData;

    private boolean validOnlineData;

    private int algorithm;

    /*
     * Offline data
     */
    private boolean offlineAuthAllowed;

    private boolean emergencyAccessTokenCodeAllowed;

    private String emergencyAccessTokenCode;

    private Date eacExpiresOn;

    private boolean downloadNewEaTokenCode;

    /**
     * The array is kept by reference. The getter returns this same array, so later changes by a
     * caller show up here.
     */
    private String[] otts;

    /**
     * Set only through its setter and never derived from otts. It can therefore differ from
     * otts.length.
     */
    private int numUnusedCodes = 0;

    /*
     * Online data
     */
    private boolean tokenLost;

    private String temporaryFixedTokencode;

    private int lostMode;

    private Date lastEaAuth;

    private Date eaExpiration;

    private int eaMode;

    private boolean clearUnusedCodes;

    public boolean isDownloadNewEaTokenCode() {
        return this.downloadNewEaTokenCode;
    }

    public void setDownloadNewEaTokenCode(boolean downloadNewEaTokenCode) {
        this.downloadNewEaTokenCode = downloadNewEaTokenCode;
    }

    public Date getEacExpiresOn() {
        return this.eacExpiresOn;
    }

    public void setEacExpiresOn(Date emergencyAccessCodeExpiresOn) {
        this.eacExpiresOn = emergencyAccessCodeExpiresOn;
    }

    public String getEmergencyAccessTokenCode() {
        return this.emergencyAccessTokenCode;
    }

    public void setEmergencyAccessTokenCode(String emergencyAccessTokenCode) {
        this.emergencyAccessTokenCode = emergencyAccessTokenCode;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getLastEaAuth() {
        return this.lastEaAuth;
    }

    public void setLastEaAuth(Date lastEaAuth) {
        this.lastEaAuth = lastEaAuth;
    }

    public int getLostMode() {
        return this.lostMode;
    }

    public void setLostMode(int lostMode) {
        this.lostMode = lostMode;
    }

    public boolean isEmergencyAccessTokenCodeAllowed() {
        return this.emergencyAccessTokenCodeAllowed;
    }

    public void setEmergencyAccessTokenCodeAllowed(boolean emergencyAccessTokenCodeAllowed) {
        this.emergencyAccessTokenCodeAllowed = emergencyAccessTokenCodeAllowed;
    }

    public boolean isOfflineAuthAllowed() {
        return this.offlineAuthAllowed;
    }

    public void setOfflineAuthAllowed(boolean offlineAuthAllowed) {
        this.offlineAuthAllowed = offlineAuthAllowed;
    }

    public String getTemporaryFixedTokencode() {
        return this.temporaryFixedTokencode;
    }

    public void setTemporaryFixedTokencode(String temporaryFixedTokencode) {
        this.temporaryFixedTokencode = temporaryFixedTokencode;
    }

    public Date getEaExpiration() {
        return this.eaExpiration;
    }

    public void setEaExpiration(Date eaExpirationDate) {
        this.eaExpiration = eaExpirationDate;
    }

    public boolean isTokenLost() {
        return this.tokenLost;
    }

    public void setTokenLost(boolean tokenLost) {
        this.tokenLost = tokenLost;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNo) {
        this.serialNumber = serialNo;
    }

    public boolean isValidDownloadedData() {
        return this.validDownloadedData;
    }

    public void setValidDownloadedData(boolean validDownloadedData) {
        this.validDownloadedData = validDownloadedData;
    }

    public boolean isValidOfflineData() {
        return this.validOfflineData;
    }

    public void setValidOfflineData(boolean validOfflineData) {
        this.validOfflineData = validOfflineData;
    }

    public boolean isValidOnlineData() {
        return this.validOnlineData;
    }

    public void setValidOnlineData(boolean validOnlineData) {
        this.validOnlineData = validOnlineData;
    }

    public int getAlgorithm() {
        return this.algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public int getEaMode() {
        return this.eaMode;
    }

    /**
     * The parameter is named tftMode but writes eaMode. Any int is accepted.
     */
    public void setEaMode(int tftMode) {
        this.eaMode = tftMode;
    }

    public String[] getOneTimeTokencodeSet() {
        return this.otts;
    }

    public void setOneTimeTokencodeSet(String[] otts) {
        this.otts = otts;
    }

    public int getNumUnusedCodes() {
        return this.numUnusedCodes;
    }

    public void setNumUnusedCodes(int numUnusedCodes) {
        this.numUnusedCodes = numUnusedCodes;
    }

    @Deprecated
    public Date getLastTFTAuth() {
        // Shares lastEaAuth with getLastEaAuth, so a value written through either the TFT or the
        // EA setter is seen by both getters.
        return this.lastEaAuth;
    }

    @Deprecated
    public void setLastTFTAuth(Date lastTFTAuth) {
        this.lastEaAuth = lastTFTAuth;
    }

    @Deprecated
    public Date getTftExpiration() {
        // Alias of getEaExpiration; both read the same eaExpiration field.
        return this.eaExpiration;
    }

    @Deprecated
    public void setTftExpiration(Date tftExpiration) {
        this.eaExpiration = tftExpiration;
    }

    @Override
    public String toString() {

        // Each entry starts with a space and ends with eol. algorithm, eaMode, otts,
        // numUnusedCodes, clearUnusedCodes and the two valid flags are never printed.
        StringBuffer sb = new StringBuffer("TokenEmergencyAccessDTO:");

        // A null serial number prints as "<null>" instead of the word "null".
        sb.append(" token serial number: " + (this.serialNumber == null ? "<null>" : this.serialNumber));
        sb.append(this.eol);
        sb.append(" token guid: " + (this.id == null ? "<null>" : this.id));
        sb.append(this.eol);
        sb.append(" token validDownloadedData: " + String.valueOf(this.validDownloadedData));
        sb.append(this.eol);
        sb.append(" (OAPolicy) offlineAuthAllowed: ");
        sb.append(this.offlineAuthAllowed);
        sb.append(this.eol);
        sb.append(" (OAPolicy) emergencyAccessTokenCodeAllowed: ");
        sb.append(this.emergencyAccessTokenCodeAllowed);
        sb.append(this.eol);

        // below we print both offline and online data, depending on where they're valid
        // ** offline params
        sb.append(" offline params:");
        sb.append(this.eol);
        // The " offline params:" header is always written, but its entries are written only when
        // validOfflineData is true. With the flag false, set offline values stay hidden and the
        // header has nothing under it.
        if (this.validOfflineData) {
            sb.append(" - emergencyAccessTokenCode: ");
            // Prints a fixed placeholder, never the code itself, so the output shows only whether
            // a code is set.
            sb.append(this.emergencyAccessTokenCode == null ? "<null>" : "<emergencyAccessTokenCode>");
            sb.append(this.eol);
            sb.append(" - eacExpiresOn: ");
            // A set date prints through Date.toString. For example, a null eacExpiresOn gives " -
            // eacExpiresOn: <null>".
            if (this.eacExpiresOn != null) {
                sb.append(this.eacExpiresOn);
            } else {
                sb.append("<null>");
            }
            sb.append(this.eol);
            sb.append(" - downloadNewEaTokenCode: ");
            sb.append(this.downloadNewEaTokenCode);
            sb.append(this.eol);
        }

        // ** online params
        sb.append(" online params:");
        sb.append(this.eol);
        // Same gating as the offline section: the entries appear only when validOnlineData is
        // true.
        if (this.validOnlineData) {
            sb.append(" - tokenLost: ");
            sb.append(this.tokenLost);
            sb.append(this.eol);
            sb.append(" - temporaryFixedTokencode: ");
            // As with the emergency code, only a placeholder or "<null>" is printed, never the
            // tokencode value.
            sb.append(this.temporaryFixedTokencode == null ? "<null>" : "<temporaryFixedTokencode>");
            sb.append(this.eol);
            sb.append(" - lostMode: ");
            sb.append(this.lostMode);
            sb.append(this.eol);
            sb.append(" - lastEaAuth: ");
            if (this.lastEaAuth != null) {
                sb.append(this.lastEaAuth);
            } else {
                sb.append("<null>");
            }
            sb.append(this.eol);
            sb.append(" - eaExpiration: ");
            if (this.eaExpiration != null) {
                sb.append(this.eaExpiration);
            } else {
                sb.append("<null>");
            }
            sb.append(this.eol);
        }

        return sb.toString();
    }

    /**
     * A plain flag that no other member of this class reads.
     */
    public boolean isClearUnusedCodes() {
        return this.clearUnusedCodes;
    }

    public void setClearUnusedCodes(boolean clearUnusedCodes) {
        this.clearUnusedCodes = clearUnusedCodes;
    }
}
