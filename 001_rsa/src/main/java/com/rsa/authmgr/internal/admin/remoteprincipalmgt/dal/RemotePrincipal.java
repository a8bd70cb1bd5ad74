/*
 * Maps a remote principal to the AM_REMOTE_PRINCIPAL_DATA table through JPA and Hibernate
 * annotations placed on getters, with the GUID id and security domain inherited from
 * DataObjectWithGeneratedGuid. Persisted state is the login name, shell, alias, trust and RADIUS
 * profile ids, two dates and a version counter used for optimistic locking. The trust and security
 * domain names are held only in memory. Trusted user group membership is read from the group side
 * of a many-to-many link, and the string constants give property names for building filters and
 * sort keys.
 */
package com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Date;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;

/**
 * The inherited securityDomainId property is stored in OWNER_ID, a required column of 32
 * characters.
 */
@SuppressWarnings("UnusedDeclaration")
@Entity
@Table(name = "AM_REMOTE_PRINCIPAL_DATA")
@AttributeOverride(name = "securityDomainId", column = @Column(name = "OWNER_ID", nullable = false,
        length = 32))
public final class RemotePrincipal extends DataObjectWithGeneratedGuid implements Versioned, DataObject {

    /**
     * These are property names, not column names: LOGIN_NAME is "loginName", matching
     * getLoginName, whose column is also called LOGIN_NAME, while OWNER_ID is "securityDomainId",
     * the property that the class-level override stores in the OWNER_ID column.
     */
    public static final String LOGIN_NAME = "loginName";
    public static final String ROW_VERSION = "rowVersion";
    public static final String LAST_MODIFIED_ON = "lastUpdatedOn";
    public static final String LAST_MODIFIED_BY = "lastUpdatedBy";

    public static final String SHELL = "shell";
    public static final String OWNER_ID = "securityDomainId";
    public static final String TRUSTS_ID = "trustID";
    public static final String RADIUS_PROFILE_ID = "radiusProfileID";
    public static final String NOTES = "notes";

    public static final String REMOTE_ALIAS = "remoteAlias";
    public static final String LOGIN_TIMESTAMP = "loginTimeStamp";

    private long rowVersion = -1;
    private String shell;
    private GUID trustID;
    private GUID radiusProfileID;

    // Transient
    private String trustName;
    private String securityDomainName;

    /**
     * Stored in TIME_STAMP, a column separate from the LOGIN_TIMESTAMP value in loginTimeStamp.
     */
    private Date timeStamp;
    private String loginName;
    private String remoteAlias;
    private Date loginTimeStamp;
    private Set<TrustedUserGroup> trustedUserGroups;

    /**
     * The natural key is the generated id string, so two principals with the same login name still
     * have different keys.
     */
    @Override
    @Transient
    public String getNaturalKey() {
        return id.getId();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "AM_REMOTE_PRINCIPAL";
    }

    @DbReader
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    @DbReader
    @Basic
    @Column(name = "SHELL", length = 255)
    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    /**
     * Builds a new audit detail object on each call from the login name, id and security domain
     * id, so it reflects the current field values.
     */
    @Transient
    @Override
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_REMOTE_PRINCIPAL, getLoginName(), getId(), getSecurityDomainId());
    }

    @Transient
    public String getSecurityDomainName() {
        return securityDomainName;
    }

    public void setSecurityDomainName(String securityDomainName) {
        this.securityDomainName = securityDomainName;
    }

    @Transient
    public String getTrustName() {
        return trustName;
    }

    public void setTrustName(String trustName) {
        this.trustName = trustName;
    }

    @Basic
    @Column(name = "TIME_STAMP")
    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Required column; the GUID is converted by the custom IMSGUIDType Hibernate type, as is the
     * optional RADIUS profile id below.
     */
    @Basic
    @Column(name = "IMS_TRUSTS_ID", nullable = false, length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getTrustID() {
        return trustID;
    }

    public void setTrustID(GUID trustID) {
        this.trustID = trustID;
    }

    @Basic
    @Column(name = "RADIUS_PROFILE_ID", nullable = true, length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getRadiusProfileID() {
        return radiusProfileID;
    }

    public void setRadiusProfileID(GUID radiusProfileID) {
        this.radiusProfileID = radiusProfileID;
    }

    @Basic
    @Column(name = "LOGIN_NAME", nullable = false, length = 255)
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Mapped with Hibernate's timestamp type, so the time of day is kept as well as the date.
     */
    @Basic
    @Column(name = "LOGIN_TIMESTAMP", length = 3)
    @Type(type = "timestamp")
    public Date getLoginTimeStamp() {
        return loginTimeStamp;
    }

    public void setLoginTimeStamp(Date loginTimeStamp) {
        this.loginTimeStamp = loginTimeStamp;
    }

    @Basic
    @Column(name = "REMOTE_ALIAS", length = 255)
    public String getRemoteAlias() {
        return remoteAlias;
    }

    public void setRemoteAlias(String remoteAlias) {
        this.remoteAlias = remoteAlias;
    }

    /**
     * mappedBy makes TrustedUserGroup.remotePrincipals the owning side, so changing only this set
     * does not alter the join rows; LazyCollectionOption.FALSE loads the groups whenever a
     * principal is loaded.
     */
    @ManyToMany(mappedBy = "remotePrincipals")
    @LazyCollection(LazyCollectionOption.FALSE)
    public Set<TrustedUserGroup> getTrustedUserGroups() {
        return trustedUserGroups;
    }

    public void setTrustedUserGroups(Set<TrustedUserGroup> trustedUserGroups) {
        this.trustedUserGroups = trustedUserGroups;
    }

}
