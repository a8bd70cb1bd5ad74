/*
 * Maps one AM_PRINCIPAL row as a JPA/Hibernate entity whose mapping annotations sit on the
 * getters. It holds a principal's authentication settings: change dates, flags, shell and home
 * values, an optional RADIUS profile, aliases and RADIUS attribute values. Secret values (static,
 * Windows and emergency-access passcodes, plus the current and next user secret and its version)
 * have no columns of their own. Each is kept in one of four security-block objects stored through
 * custom Hibernate types in columns SB_1 to SB_4, and the public transient accessors read and
 * write through those blocks. setId copies the id string into all four blocks, and the secret
 * getters pass id.getId() again, so an id must be assigned before any secret is read.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.attributemgt.dal.PrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithAssignedGuidBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Collection;
import java.util.Date;
import java.util.Set;
import java.util.Vector;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;

@Entity
@Table( name = "AM_PRINCIPAL" )
public final class AMPrincipal extends DataObjectWithAssignedGuidBase implements DataObject, Versioned {

    /**
     * Dotted property path to the id of the profile association mapped by getProfile, for use as a
     * filter attribute name.
     */
    public static final String FILTER_ATTR_PROFILE_ID = "profile.id";

    private String defaultShell;

    private Date staticPasscodeModifiedDate;
    /**
     * Persisted in USER_HOME, at most 32 characters, through the IMSGUIDType custom type.
     */
    private GUID userHome;

    /**
     * The four blocks are created in the constructor and written by the private getters below to
     * SB_4, SB_1, SB_2 and SB_3. Those columns are declared not nullable, so none of these fields
     * may be left null.
     */
    private AMPrincipalSecurityBlock userSecretSecurityBlock;
    private AMPrincipalStaticPWDSecurityBlock staticPWDSecurityBlock;
    private AMPrincipalSIDPWDSecurityBlock winPWDSecurityBlock;
    private AMPrincipalEAPSecurityBlock eapSecurityBlock;

    /**
     * Emergency Access passcode modified date
     */
    private Date eapModifiedDate;

    /**
     * Windows password modified date
     * Corresponds to column 'PASSWORD_UPDATED'
     */
    private Date windowsPasswordModifiedDate;



    /**
     * Whether a password change is required.
     */
    private boolean passwordChangeRequired;

    /**
     * User secret updated date
     */
    private Date userSecretUpdated;

    /**
     * The date time of last policy evaluation on passcode
     */
    private Date lastPolicyPasscodeCheckDate;

    /**
     * The guid for last policy evaluation on passcode
     */
    private GUID lastPolicyPasscodeCheckId;

    /**
     * Persisted as the non-null DA_DATA_VERSION column; a new instance starts at 0.
     */
    private int daDataVersion;

    /**
     * Offline EAC expires on
     */
    private Date eacExpiresOn;

    /**
     * Download new EA passcode
     */
    private boolean downloadNewEaPasscode;

    /**
     * Stays null until setPrincipalAliases runs or Hibernate populates it; unlike the attribute
     * values, the constructor creates no empty set.
     */
    private Set<AMPrincipalAlias> principalAliases = null;

    /**
     * Replaced by an empty Vector in the constructor, so a new principal reports an empty
     * collection rather than null.
     */
    private Collection<PrincipalAttributeValue> attributeValues = null;

    /**
     * True means user has permission to set his default userid-shell.
     */
    private boolean isDefaultUserIdShellAllowed = true;

    /**
     * True means default userid-shell is visible to user
     */
    private boolean isDefaultShellVisible = true;

    /**
     * True means user can see his passcodes.
     */
    private boolean isStaticPasswordVisible = true;

    /**
     * True means user can see all his Principal aliases
     */
    private boolean isPrincipalAliasVisible = true;

    /**
     * True if static password has been set
     * Corresponds to column 'IS_STATIC_PASSWORD_SET'
     */
    private boolean isStaticPasswordSet = false;

    /**
     * Optional many-to-one link stored in the nullable RADIUS_PROFILE_ID column; null means no
     * profile.
     */
    private RadiusProfilesHBM profile = null;

    /**
     * Version used for optimistic locking.
     */
    private long rowVersion = -1;

    /**
     * True means user can see his attributes.
     */
    private boolean isRadiusAttributeValuesVisible = true;


    /**
     * Creates every security block up front so setId and the secret accessors never dereference a
     * null block. It also starts with an empty attribute collection, while principalAliases stays
     * null and no id is set.
     */
    public AMPrincipal() {
        userSecretSecurityBlock = new AMPrincipalSecurityBlock();
        staticPWDSecurityBlock = new AMPrincipalStaticPWDSecurityBlock();
        winPWDSecurityBlock = new AMPrincipalSIDPWDSecurityBlock();
        eapSecurityBlock = new AMPrincipalEAPSecurityBlock();
        attributeValues = new Vector<PrincipalAttributeValue>();
    }

    @Override
    @Transient
    public String getNaturalKey() {

        // The natural key is the id's string form; calling this before an id is assigned throws
        // NullPointerException.
        return this.id.getId();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        // Constant type tag, equal to the table name.
        return "AM_PRINCIPAL";
    }

    @Basic
    @DbReader
    @Column( name = "DEFAULT_SHELL", length = 256 )
    public String getDefaultShell() {
        return defaultShell;
    }

    public void setDefaultShell( String defaultShell ) {
        this.defaultShell = defaultShell;
    }

    /**
     * Not a column: the value comes from the static-password block, called with the principal id
     * string, so id must already be set.
     */
    @Transient
    @DbReader(isSecurityBlock = true)
    public String getStaticPassword() {
        return staticPWDSecurityBlock.getStaticPassword(id.getId());
    }

    /**
     * Only the block and the is-set flag change here; staticPasscodeModifiedDate is not touched.
     * Example: setStaticPassword(null) sets isStaticPasswordSet to false, and any non-null string
     * sets it to true.
     */
    public void setStaticPassword(String password) {
        staticPWDSecurityBlock.setStaticPassword( password);
        // a non-null password marks the static passcode as set
        this.setStaticPasswordSet(password != null);
    }

    @Transient
    @DbReader(isSecurityBlock=true)
    public String getWindowsPassword() {
        return winPWDSecurityBlock.getWindowsPassword(id.getId());
    }

    /**
     * Unlike setStaticPassword, this updates no flag and leaves windowsPasswordModifiedDate
     * unchanged.
     */
    public void setWindowsPassword(String password) {
        winPWDSecurityBlock.setWindowsPassword( password);
    }

    /**
     * Private accessor pair that maps the static-password block to SB_1 (up to 800 characters)
     * through its custom type. Outside code reaches this block only via getStaticPassword and
     * setStaticPassword.
     */
    @Basic
    @Column(name = "SB_1", nullable = false, length = 800)
    @Type(type = "com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalStaticPWDSecurityBlockType")
    private AMPrincipalStaticPWDSecurityBlock getStaticPWDSecurityBlock() {
        return staticPWDSecurityBlock;
    }

    private void setStaticPWDSecurityBlock(AMPrincipalStaticPWDSecurityBlock staticPWDSecurityBlock) {
        this.staticPWDSecurityBlock = staticPWDSecurityBlock;
    }

    /**
     * Windows-password block in SB_2, 800 characters, via its own custom type.
     */
    @Basic
    @Column(name = "SB_2", nullable = false, length = 800)
    @Type(type = "com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalSIDPWDSecurityBlockType")
    private AMPrincipalSIDPWDSecurityBlock getWinPWDSecurityBlock() {
        return winPWDSecurityBlock;
    }

    private void setWinPWDSecurityBlock(AMPrincipalSIDPWDSecurityBlock winPWDSecurityBlock) {
        this.winPWDSecurityBlock = winPWDSecurityBlock;
    }

    /**
     * Emergency-access block in SB_3, with a 400-character limit instead of the 800 used by the
     * other three blocks.
     */
    @Basic
    @Column(name = "SB_3", nullable = false, length = 400)
    @Type(type = "com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalEAPSecurityBlockType")
    private AMPrincipalEAPSecurityBlock getEAPSecurityBlock() {
        return eapSecurityBlock;
    }

    private void setEAPSecurityBlock(AMPrincipalEAPSecurityBlock eapSecurityBlock) {
        this.eapSecurityBlock = eapSecurityBlock;
    }

    /**
     * User-secret block in SB_4; the current secret, the next secret and the secret version all go
     * through this one value.
     */
    @Basic
    @Column(name = "SB_4", nullable = false, length = 800)
    @Type(type = "com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalSecurityBlockType")
    private AMPrincipalSecurityBlock getUserSecretSecurityBlock() {
        return userSecretSecurityBlock;
    }

    private void setUserSecretSecurityBlock(AMPrincipalSecurityBlock userSecretSecurityBlock) {
        this.userSecretSecurityBlock = userSecretSecurityBlock;
    }

    /**
     * Calls the base setter first, then copies the id string into each of the four blocks so they
     * stay tied to this principal. If a null imsId gets past the base setter, the first getId call
     * here throws NullPointerException.
     */
    @Override
    public void setId(GUID imsId) {
        super.setId(imsId);

        this.staticPWDSecurityBlock.setPrincipalGUID(imsId.getId());
        this.winPWDSecurityBlock.setPrincipalGUID(imsId.getId());
        this.userSecretSecurityBlock.setPrincipalGUID(imsId.getId());
        this.eapSecurityBlock.setPrincipalGUID(imsId.getId());
    }

    public void setEapModifiedDate(Date eapModifiedDate) {
        this.eapModifiedDate = eapModifiedDate;
    }


    /**
     * Get the offline emergency access code modified date.
     * @return the offline emergency access code modified date
     */
    @Basic
    @Column(name = "OFFLINE_EA_CHG_DATE")
    @Type(type="com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    @DbReader
    public Date getEapModifiedDate() {
        return eapModifiedDate;
    }

    /**
     * Get the static passcode modified date.
     * @return the static passcode modified date
     */
    @Basic
    @Column(name = "PW_MODIFIED_DATE")
    @Type(type="com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    @DbReader
    public Date getStaticPasscodeModifiedDate() {
        return staticPasscodeModifiedDate;
    }

    public void setStaticPasscodeModifiedDate(Date staticPasscodeModifiedDate) {
        this.staticPasscodeModifiedDate = staticPasscodeModifiedDate;
    }

    /**
     * USER_SECRET_UPDATED is stored on its own; setUserSecret and setNextUserSecret do not change
     * it.
     */
    @Basic
    @Column(name = "USER_SECRET_UPDATED")
    @Type(type="com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    @DbReader
    public Date getUserSecretUpdated() {
        return userSecretUpdated;
    }

    public void setUserSecretUpdated(Date userSecretUpdated) {
        this.userSecretUpdated = userSecretUpdated;
    }

    /**
     *
     * @return the lastPolicyPasscodeCheckDate
     */
    @Basic
    @Column(name = "POLICY_EVAL_DATE")
    @Type(type="com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    @DbReader
    public Date getLastPolicyPasscodeCheckDate() {
        return lastPolicyPasscodeCheckDate;
    }

    /**
     * @param newLastPolicyPasscodeCheckDate
     *            the newLastPolicyPasscodeCheckDate to set
     */
    public void setLastPolicyPasscodeCheckDate(final Date newLastPolicyPasscodeCheckDate) {
        this.lastPolicyPasscodeCheckDate = newLastPolicyPasscodeCheckDate;
    }

    /**
     * Stored in POLICY_EVAL_GUID as at most 32 characters through IMSGUIDType, like userHome.
     */
    @Basic
    @Column(name = "POLICY_EVAL_GUID", length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    @DbReader
    public GUID getLastPolicyPasscodeCheckId() {
        return lastPolicyPasscodeCheckId;
    }

    public void setLastPolicyPasscodeCheckId( GUID lastPolicyPasscodeCheckId) {
        this.lastPolicyPasscodeCheckId = lastPolicyPasscodeCheckId;
    }

    /**
     * Reads through the private block getter, passing the id string; the next secret, the current
     * secret and the version share the SB_4 block.
     */
    @Transient
    @DbReader(isSecurityBlock = true)
    public byte[] getNextUserSecret() {
        return this.getUserSecretSecurityBlock().getNextUserSecret(id.getId());
    }

    public void setNextUserSecret( byte[] nextUserSecretVal) {
        this.getUserSecretSecurityBlock().setNextUserSecret( nextUserSecretVal);
    }

    @Transient
    @DbReader(isSecurityBlock = true)
    public byte[] getUserSecret() {
        return this.getUserSecretSecurityBlock().getUserSecret(id.getId());
    }

    public void setUserSecret(byte[] userSecretVal) {
        this.getUserSecretSecurityBlock().setUserSecret(userSecretVal);
    }

    @Transient
    @DbReader(isSecurityBlock = true)
    public int getUserSecretVersion() {
        return this.getUserSecretSecurityBlock().getUserSecretVersion(id.getId());
    }

    public void setUserSecretVersion(int userSecretVersionVal) {
        this.getUserSecretSecurityBlock().setUserSecretVersion(userSecretVersionVal  );
    }

    /**
     * The emergency-access passcode lives in the SB_3 block; setting it changes neither
     * eapModifiedDate nor eacExpiresOn.
     */
    @Transient
    @DbReader(isSecurityBlock = true)
    public String getEmergencyAccessPasscode() {
        return eapSecurityBlock.getEmergencyAccessPasscode(id.getId());
    }

    public void setEmergencyAccessPasscode( String eaPasscode) {
        eapSecurityBlock.setEmergencyAccessPasscode( eaPasscode);
    }
    /**
     * Will return DA_DATA_VERSION.
     * @return DA_DATA_VERSION
     */
    @Basic
    @DbReader
    @Column(name = "DA_DATA_VERSION", nullable = false)
    public int getDaDataVersion() {
        return daDataVersion;
    }

    public void setDaDataVersion( int daDataVersion) {
        this.daDataVersion = daDataVersion;
    }

    /**
     * Will return PASSWORD_UPDATED.
     * @return PASSWORD_UPDATED
     */
    @Basic
    @DbReader
    @Type(type="com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    @Column(name = "PASSWORD_UPDATED")
    public Date getWindowsPasswordModifiedDate() {
        return windowsPasswordModifiedDate;
    }

    public void setWindowsPasswordModifiedDate(Date windowsPasswordModifiedDate) {
        this.windowsPasswordModifiedDate = windowsPasswordModifiedDate;
    }

    /**
     * Will return PASSWORD_CHANGE_REQUIRED.
     * @return PASSWORD_CHANGE_REQUIRED
     */
    @Basic
    @Column(name = "PASSWORD_CHANGE_REQUIRED", length = 1)
    public boolean isPasswordChangeRequired() {
        return passwordChangeRequired;
    }

    public void setPasswordChangeRequired(boolean passwordChangeRequired) {
        this.passwordChangeRequired = passwordChangeRequired;
    }

    /**
     * Will return EAC_EXPIRES_ON.
     * @return EAC_EXPIRES_ON
     */
    @DbReader
    @Type(type="com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    @Basic
    @Column(name = "EAC_EXPIRES_ON")
    public Date getEacExpiresOn() {
        return eacExpiresOn;
    }

    public void setEacExpiresOn(Date eacExpiresOn) {
        this.eacExpiresOn = eacExpiresOn;
    }

    /**
     * Replacing the set on a loaded principal swaps out the collection Hibernate tracks for orphan
     * deletion. Adding to or removing from the set returned by getPrincipalAliases keeps that
     * tracking intact.
     */
    public void setPrincipalAliases(Set<AMPrincipalAlias> principalAliases) {
        this.principalAliases = principalAliases;
    }

    /**
     * With cascade ALL plus DELETE_ORPHAN, alias rows joined on PRINCIPAL_ID are saved and deleted
     * with the principal, and an alias removed from the set is deleted on flush. LazyCollection
     * FALSE loads the aliases together with the principal.
     */
    @OneToMany( cascade = CascadeType.ALL)
    @JoinColumn( name = "PRINCIPAL_ID" )
    @Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @LazyCollection(LazyCollectionOption.FALSE)
    public Set<AMPrincipalAlias> getPrincipalAliases() {
        return principalAliases;
    }

    @Basic
    @DbReader
    @Column(name = "DOWNLOAD_NEW_EA_PASSCODE", length = 1)
    public boolean isDownloadNewEaPasscode() {
        return downloadNewEaPasscode;
    }


    public void setDownloadNewEaPasscode(boolean download) {
        downloadNewEaPasscode = download;
    }

    /**
     * Set whether the principal is able to set the default userid shell.
     * @param isAllow true/false
     */
    public void setDefaultUserIdShellAllowed(final boolean isAllow) {
        isDefaultUserIdShellAllowed = isAllow;
    }

    /**
     * Determines if principal is able to set the default userid shell.
     * @return true or false
     */
    @DbReader
    @Basic
    @Column(name = "IS_DEFAULT_ID_SHELL_ALLOWED", length = 1)
    public boolean isDefaultUserIdShellAllowed() {
        // Unlike the visibility flags, this one is persisted, in IS_DEFAULT_ID_SHELL_ALLOWED; new
        // instances start at true.
        return isDefaultUserIdShellAllowed;
    }


    /**
     * Transient, so never stored: every constructed or loaded instance reports true until a setter
     * changes it. The same holds for the static-password, alias and RADIUS attribute visibility
     * flags.
     */
    @DbReader
    @Transient
    public boolean isDefaultShellVisible() {
        return this.isDefaultShellVisible;
    }

    public void setDefaultShellVisible( boolean visible) {
        this.isDefaultShellVisible = visible;
    }


    @Transient
    public boolean isStaticPasswordVisible() {
        return isStaticPasswordVisible;
    }

    /**
     * Set the flag to indicate if the static password has to be displayed.
     * @param isVisible boolean flag
     */
    public void setStaticPasswordVisible(final boolean isVisible) {
        this.isStaticPasswordVisible = isVisible;
    }


    @Transient
    public boolean isPrincipalAliasVisible() {
        return isPrincipalAliasVisible;
    }

    /**
     * Set the flag to indicate if the alias has to be displayed.
     * @param isVisible boolean flag
     */
    public void setPrincipalAliasVisible(final boolean isVisible) {
        this.isPrincipalAliasVisible = isVisible;
    }

    @Basic
    @Column(name = "USER_HOME", length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType" )
    public GUID getUserHome() {
        return userHome;
    }

    public void setUserHome(GUID userHome) {
        this.userHome = userHome;
    }

    /**
     * Persisted flag; because its setter is private, outside code changes it only through
     * setStaticPassword.
     */
    @Basic
    @Column(name="IS_STATIC_PASSWORD_SET", length = 1)
    public boolean isStaticPasswordSet() {
        return this.isStaticPasswordSet;
    }


    private void setStaticPasswordSet(boolean isPasscodeSet) {
        this.isStaticPasswordSet = isPasscodeSet;
    }

    /**
     * Builds the audit description from the natural key and the id, so both need an assigned id;
     * the fourth argument is passed as null.
     */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(AMDomainObjectType.AMPRINCIPAL, this.getNaturalKey(), this.getId(), null);
    }

    /**
     * Joins to the RADIUS profile through the nullable RADIUS_PROFILE_ID column; JPA loads a
     * many-to-one eagerly by default.
     */
    @ManyToOne
    @JoinColumn(name = "RADIUS_PROFILE_ID", nullable=true)
    public RadiusProfilesHBM getProfile() {
        return profile;
    }

    public void setProfile(RadiusProfilesHBM profile) {
        this.profile = profile;
    }

    /**
     * Lazy one-to-many joined on PRINCIPAL_ID, with cascade ALL but without the DELETE_ORPHAN used
     * for aliases. Reading it after the Hibernate session closes can fail with a
     * lazy-initialization error.
     */
    @OneToMany( cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn( name = "PRINCIPAL_ID" )
    public Collection<PrincipalAttributeValue> getRadiusAttributeValues() {
        return attributeValues;
    }

    public void setRadiusAttributeValues(Collection<PrincipalAttributeValue> attributeValues) {
        this.attributeValues = attributeValues;
    }


    public void setRadiusAttributeValuesVisible(boolean flag) {
        this.isRadiusAttributeValuesVisible = flag;
    }

    @Transient
    public boolean isRadiusAttributeValuesVisible() {
        return this.isRadiusAttributeValuesVisible;
    }

    /**
     * Gets the rowVersion corresponding to the object.
     *
     * @return version column value of the object
     */
    @Version
    public long getRowVersion() {
        // @Version makes Hibernate check and increment this value on each update, so an update
        // carrying a stale value is rejected instead of overwriting newer data; new instances
        // start at -1.
        return rowVersion;
    }

    /**
     * Sets the rowVersion property.
     *
     * @param rowVersion the value of the version column in the <code>AM_PRINCIPAL</code> table.
     */
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}
