package com.rsa.authmgr.admin.remoteprincipalmgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * This class holds all the attributes used by commands
 */
public class RemotePrincipalDTO implements Serializable {
    /**
     * Keep this value fixed so that instances serialized earlier still deserialize after
     * compatible field changes.
     */
    private static final long serialVersionUID = 8210916716770982161L;
    private String guid;
    private String lastUpdatedBy;
    private Date lastUpdatedOn;
    /**
     * rowVersion starts at -1 until it is set. convertCmdDTO2DalDTO copies it to the DAL as given.
     */
    private long rowVersion = -1L;
    private Date timeStamp;
    private String loginName;
    /**
     * Neither Converter method reads or writes loginTimeStamp.
     */
    private Date loginTimeStamp;
    private String notes;
    private String remoteAlias;
    private String securityDomainName;
    /**
     * IDs are held as strings. Converter turns them into GUID objects with GUID.parse and back
     * into strings with getTypedGuid.
     */
    private String securityDomainId;
    private String trustName;
    private String trustID;
    private String radiusProfileID;
    private String shell;

    /**
     * @return Returns the guid.
     */
    public String getGuid() {
        return this.guid;
    }

    /**
     * @param guid
     *            The guid to set.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * @return the lastUpdatedBy
     */
    public String getLastUpdatedBy() {
        return this.lastUpdatedBy;
    }

    /**
     * @param lastUpdatedBy
     *            the lastUpdatedBy to set
     */
    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    /**
     * @return the lastUpdatedOn
     */
    public Date getLastUpdatedOn() {
        return this.lastUpdatedOn;
    }

    /**
     * @param lastUpdatedOn
     *            the lastUpdatedOn to set
     */
    public void setLastUpdatedOn(Date lastUpdatedOn) {
        // Stores a copy, so later changes to the caller's Date do not alter this DTO, and null
        // stays null. The getter still returns the stored instance itself. timeStamp and
        // loginTimeStamp are stored without copying.
        this.lastUpdatedOn = lastUpdatedOn == null ? null : new Date(lastUpdatedOn.getTime());
    }

    /**
     * @return the rowVersion
     */
    public long getRowVersion() {
        return this.rowVersion;
    }

    /**
     * @param rowVersion
     *            the rowVersion to set
     */
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * @return Returns the loginName.
     */
    public String getLoginName() {
        return loginName;
    }

    /**
     * @param loginName
     *            The loginName to set.
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * @return Returns the loginTimeStamp.
     */
    public Date getLoginTimeStamp() {
        return loginTimeStamp;
    }

    /**
     * @param loginTimeStamp
     *            The loginTimeStamp to set.
     */
    public void setLoginTimeStamp(Date loginTimeStamp) {
        this.loginTimeStamp = loginTimeStamp;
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
     * @return Returns the alias.
     */
    public String getRemoteAlias() {
        return remoteAlias;
    }

    /**
     * @param remoteAlias
     *            The alias to set.
     */
    public void setRemoteAlias(String remoteAlias) {
        this.remoteAlias = remoteAlias;
    }

    /**
     * @return Returns the securityDomainId.
     */
    public String getSecurityDomainId() {
        return securityDomainId;
    }

    /**
     * @param securityDomainId
     *            The securityDomainId to set.
     */
    public void setSecurityDomainId(String securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    /**
     * @return Returns the securityDomainName.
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
     * @return the trustName
     */
    public String getTrustName() {
        return this.trustName;
    }

    /**
     * @param trustName
     *            the trustName to set
     */
    public void setTrustName(String trustName) {
        this.trustName = trustName;
    }

    /**
     * @return the shell
     */
    public String getShell() {
        return this.shell;
    }

    /**
     * @param shell
     *            the shell to set
     */
    public void setShell(String shell) {
        this.shell = shell;
    }

    /**
     * @return Returns the timeStamp.
     */
    public Date getTimeStamp() {
        return timeStamp;
    }

    /**
     * @param timeStamp
     *            The timeStamp to set.
     */
    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * @return Returns the trustID.
     */
    public String getTrustID() {
        return trustID;
    }

    /**
     * @param trustID
     *            The trustID to set.
     */
    public void setTrustID(String trustID) {
        this.trustID = trustID;
    }

    /**
     * @return Returns the radiusProfileID.
     */
    public String getRadiusProfileID() {
        return radiusProfileID;
    }

    /**
     * @param radiusProfileID
     *            The radiusProfileID to set.
     */
    public void setRadiusProfileID(String radiusProfileID) {
        this.radiusProfileID = radiusProfileID;
    }

}
