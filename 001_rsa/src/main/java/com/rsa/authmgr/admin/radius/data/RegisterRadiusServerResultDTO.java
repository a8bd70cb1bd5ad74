package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class specifies the structure of data which is returned as a result of
 * registration of Radius Authentication server.
 */
public class RegisterRadiusServerResultDTO implements Serializable {

    /**
     * Changing this value makes previously serialized instances of this class fail to deserialize.
     */
    private static final long serialVersionUID = 3786655131779216229L;

    /** indicates whether registration was successfully or not */
    private boolean registrationStatus;

    /** sdconf.rec file content */
    private byte[] sdconfrecFileContent;

    /** securid file content */
    private byte[] securidFileContent;

    /**
     * @return the registrationStatus
     */
    public boolean isRegistrationStatus() {
        // false until setRegistrationStatus(true) is called.
        return registrationStatus;
    }

    /**
     * @param registrationStatus
     *            the registrationStatus to set
     */
    public void setRegistrationStatus(boolean registrationStatus) {
        this.registrationStatus = registrationStatus;
    }

    /**
     * @return the sdconfrecFileContent
     */
    public byte[] getSdconfrecFileContent() {
        // Returns the stored array itself, not a copy.
        return sdconfrecFileContent;
    }

    /**
     * @param sdconfrecFileContent
     *            the sdconfrecFileContent to set
     */
    public void setSdconfrecFileContent(byte[] sdconfrecFileContent) {
        // Keeps the caller's array reference without copying it.
        this.sdconfrecFileContent = sdconfrecFileContent;
    }

    /**
     * @return the securidFileContent
     */
    public byte[] getSecuridFileContent() {
        // Returns the stored array itself, not a copy.
        return securidFileContent;
    }

    /**
     * @param securidFileContent
     *            the securidFileContent to set
     */
    public void setSecuridFileContent(byte[] securidFileContent) {
        // Keeps the caller's array reference without copying it.
        this.securidFileContent = securidFileContent;
    }

    @Override
    public String toString() {
        // Under ToStringBuilder's default style the byte arrays are printed element by element, so
        // the output grows with the file sizes.
        return new ToStringBuilder(this).append("registrationStatus", this.registrationStatus)
                .append("sdconfrecFileContent", this.sdconfrecFileContent)
                .append("securidFileContent", this.securidFileContent).toString();
    }

}
