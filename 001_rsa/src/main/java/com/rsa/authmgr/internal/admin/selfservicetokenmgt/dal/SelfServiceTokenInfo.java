/*
 * Hibernate/JPA entity holding one self-service token definition in table AM_SELF_SERVICE_TOKEN:
 * which token type and soft-token device type it covers, display text, image, links and several
 * indicator flags. Column mappings sit on the getters, each paired with a plain setter, and GUID
 * columns go through the imsGuidType registered on the class. selectBeforeUpdate makes Hibernate
 * read the row before updating a detached instance and skip the UPDATE when nothing changed. The
 * id comes from the generated-GUID base class and also serves as natural key and audit identifier.
 */
package com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

@Entity
@Table(name="AM_SELF_SERVICE_TOKEN")
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@TypeDef(name = "imsGuidType", typeClass = IMSGUIDType.class)
public class SelfServiceTokenInfo 
    extends DataObjectWithGeneratedGuidBase
    implements DataObject
{
    /**
     * Each GUID field maps to a 32-character column converted by imsGuidType rather than
     * Hibernate's default handling.
     */
    private GUID tokenTypeId;
    private GUID deviceTypeId;
    /**
     * The boolean flags map to one-character indicator columns whose names end in _IND.
     */
    private boolean provisionable;
    private boolean appDefinedSeed;
    private boolean pinAdded;
    private String description;
    private String friendlyName;
    private int tokenAlgorithm;
    private String imagePath;
    private String imageType;
    private boolean defaultType;
    private String clientAppURL;
    private String deviceHelpDocURL;
    private boolean attrEditable;
    
    /**
     * No-argument constructor that JPA and Hibernate need to instantiate rows; fields start at
     * null, false or zero.
     */
    public SelfServiceTokenInfo()
    {
        
    }
    
    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getDataObjectType()
     */
    @Override
    @Transient
    public String getDataObjectType()
    {
        // Constant type tag shared by every instance; @Transient keeps it out of the table, and
        // getSimpleDomainObjectDetails passes it into the audit details.
        return "SELF_SERVICE_TOKEN";
    }
    
    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getNaturalKey()
     */
    @Override
    @Transient
    public String getNaturalKey()
    {
        // Uses the generated id string as the natural key; while id is null the key is null too,
        // so callers must allow for a missing key.
        if(this.id != null)
            return this.id.getId();
        
        return null;
    }
    
    @Basic
    @Column(name="TOKEN_TYPE_ID", length=32)
    @Type(type = "imsGuidType")
    public GUID getTokenTypeId()
    {
        return tokenTypeId;
    }
    
    public void setTokenTypeId(GUID in_tokenTypeId)
    {
        tokenTypeId = in_tokenTypeId;
    }
    
    @Basic
    @Column(name="SW_TOKEN_DEV_TYPE_ID", length=32)
    @Type(type = "imsGuidType")
    public GUID getDeviceTypeId()
    {
        return deviceTypeId;
    }
    
    public void setDeviceTypeId(GUID in_deviceTypeId)
    {
        deviceTypeId = in_deviceTypeId;
    }
    
    
    @Basic
    @Column(name="DESCRIPTION", length=255)
    public String getDescription()
    {
        return description;
    }
    
    public void setDescription(String in_description)
    {
        description = in_description;
    }
    
    @Basic
    @Column(name="FRIENDLY_NAME", length=500)
    public String getFriendlyName()
    {
        return friendlyName;
    }
    
    public void setFriendlyName(String in_friendlyName)
    {
        friendlyName = in_friendlyName;
    }
    
    /**
     * Declares length 10 on an int column; the value is a plain integer code with no range check
     * here.
     */
    @Basic
    @Column(name="TOKEN_ALGORITHM", length = 10)
    public int getTokenAlgorithm()
    {
        return tokenAlgorithm;
    }
    
    public void setTokenAlgorithm(int in_tokenAlgorithm)
    {
        tokenAlgorithm = in_tokenAlgorithm;
    
    }
    
    @Basic
    @Column(name="IS_PROVISIONABLE_IND", length = 1)
    public boolean isProvisionable()
    {
        return provisionable;
    }
    
    public void setProvisionable(boolean in_provisionable)
    {
        provisionable = in_provisionable;
    }
    
    @Basic
    @Column(name="IS_APP_DEFINE_SEED_IND", length = 1)
    public boolean isAppDefinedSeed()
    {
        return appDefinedSeed;
    }
    
    public void setAppDefinedSeed(boolean in_appDefinedSeed)
    {
        appDefinedSeed = in_appDefinedSeed;
    }
    
    @Basic
    @Column(name="IS_PIN_ADDED_IND", length = 1)
    public boolean isPinAdded()
    {
        return pinAdded;
    }
    
    public void setPinAdded(boolean in_pinAdded)
    {
        pinAdded = in_pinAdded;
    }
    
    @Basic
    @Column(name="IMAGE_PATH", length = 255)
    public String getImagePath()
    {
        return imagePath;
    }
    
    public void setImagePath(String in_imagePath)
    {
        imagePath = in_imagePath;
    }
    
    @Basic
    @Column(name="IMAGE_TYPE", length = 5)
    public String getImageType()
    {
        return imageType;
    }
    
    public void setImageType(String in_imageType)
    {
        imageType = in_imageType;
    }
    
    @Basic
    @Column(name="IS_DEFAULT_TYPE_IND", length = 1)
    public boolean isDefaultType()
    {
        // Setting this flag on one record does not clear it on others; this class enforces no
        // single-default rule.
        return defaultType;
    }

    public void setDefaultType(boolean in_defaultType)
    {
        defaultType = in_defaultType;
    }
    
    @Basic
    @Column(name = "CLIENT_APP_URL", length = 255)
    public String getClientAppURL() {
        // The URL properties hold up to 255 characters per the mapping; the setters accept any
        // string, including null, without checks.
        return clientAppURL;
    }

    public void setClientAppURL(String in_clientAppURL) {
        clientAppURL = in_clientAppURL;
    }

    @Basic
    @Column(name = "DEVICE_HELP_DOC_URL", length = 255)
    public String getDeviceHelpDocURL() {
        return deviceHelpDocURL;
    }

    public void setDeviceHelpDocURL(String in_deviceHelpDocURL) {
        deviceHelpDocURL = in_deviceHelpDocURL;
    }
    
    
    @Basic
    @Column(name="IS_ATTR_EDITABLE_IND", length = 1)
    public boolean isAttrEditable() {
        return attrEditable;
    }

    public void setAttrEditable(boolean in_attrEditable) {
        attrEditable = in_attrEditable;
    }

    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails()
    {
        // Builds the audit description from the self-service token domain type, the constant type
        // tag and the record id; the fourth argument is passed as null.
        return new SimpleDomainObjectDetails(
                    AMDomainObjectType.AM_SELF_SERVICE_TOKEN,
                    getDataObjectType(),
                    getId(),
                    null);
    }
}
