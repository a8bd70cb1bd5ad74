package com.rsa.authmgr.admin.principalmgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Encapsulates emergency access properties associated with principal.
 *
 */
public final class AMPrincipalEmergencyAccessDTO implements Serializable
{
    /**
     * Fixed value. Changing it makes previously serialized instances fail to deserialize.
     */
    static final long serialVersionUID = -1;

    /**
     * Read once when the class loads, so toString() uses the platform line separator, for example
     * "\n" or "\r\n".
     */
    private static final String EOL = System.getProperty("line.separator");

    private String id;
    private String emergencyAccessPasscode;
    private Date   eacExpiresOn;
    /**
     * All three flags default to false until a setter is called.
     */
    private boolean  downloadNewEaPasscode;
    private boolean  validDownloadedData; // download is executed without errors and data exists.
    private boolean  eapcAllowed;         // true means that given user can be allowed for download EAPCs.

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns flag associated with property "Download New Passcode".
     *
     * @return "Download New Passcode" flag.
     */
    public boolean isDownloadNewEaPasscode() {
        return downloadNewEaPasscode;
    }

    /**
     * Sets value of property "Download New Passcode".
     *
     * @param downloadNewEaPasscode value associated with property.
     */
    public void setDownloadNewEaPasscode(boolean downloadNewEaPasscode) {
        this.downloadNewEaPasscode = downloadNewEaPasscode;
    }

    /**
     * Returns value of property "EAC Expires On".
     *
     * @return "EAC Expires On".
     */
    public Date getEacExpiresOn() {
        return eacExpiresOn;
    }

    /**
     * Sets value associated with property "EAC Expires On".
     *
     * @param eacExpiresOn value associated with property.
     */
    public void setEacExpiresOn(Date eacExpiresOn) {
        // The Date is stored by reference. A later change to the caller's Date also changes this
        // value.
        this.eacExpiresOn = eacExpiresOn;
    }

    /**
     * Returns string representation of property "EAC Temp Card Passcode".
     *
     * @return "EAC Temp Card Passcode".
     */
    public String getEmergencyAccessPasscode() {
        return emergencyAccessPasscode;
    }

    /**
     * Sets string value associated with property "EAC Temp Card Passcode".
     *
     * @param aCode string value associated with property.
     */
    public void setEmergencyAccessPasscode(String aCode) {
        // Stored as given, and null is accepted.
        this.emergencyAccessPasscode = aCode;
    }

    /**
     * String representation of the object.
     *
     */
    public String toString() {

        // Only the id is printed. The passcode, the expiry and the flags never appear, and the
        // "params:" header is followed only by a line break.
        StringBuffer sb = new StringBuffer("AMPrincipalEmergencyAccessDTO:");
        // A null id prints as "<null>" instead of "null".
        sb.append(" principal guid: " + (id == null ? "<null>" : id));
        sb.append(EOL);
        sb.append(" params:");
        sb.append(EOL);

        return sb.toString();
    }

    /**
     * Returns "eapcAllowed" value (means that given user can be allowed for download EAPCs).
     *
     * @return - true if eligible for downloading EAPCs;
     *         - false otherwise.
     */
    public boolean isEapcAllowed() {
        return eapcAllowed;
    }

    /**
     * Sets value for "eapcAllowed" value. (means that given user can be allowed for download EAPCs).
     *
     * @param eapcAllowed - true if eligible for downloading EAPCs;
     *                    - false otherwise.
     */

    public void setEapcAllowed(boolean eapcAllowed) {
        this.eapcAllowed = eapcAllowed;
    }

    /**
     * @return - true if user is eligible for downloading data and data exists;
     *         - false otherwise.
     */
    public boolean isValidDownloadedData() {
        return validDownloadedData;
    }

    /**
     * @param validDownloadedData - true if user is eligible for downloading data and data exists;
     *                            - false otherwise.
     */
    public void setValidDownloadedData(boolean validDownloadedData) {
        this.validDownloadedData = validDownloadedData;
    }
}
