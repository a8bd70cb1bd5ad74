/*
 * JPA/Hibernate entity for table MIG_MAP_ACE_DOMAIN_OBJECTS. Each row links an integer aceId
 * within a realm and entity type to a GUID amId, along with the batch job and step that produced
 * it and an exists flag. Mapping annotations sit on the getters, and the two GUID columns use
 * IMSGUIDType registered under the name imsGuidType. The named query lookupStagedDataByAceId
 * selects rows by realmId, aceId and entityType. equals and hashCode cover the same seven fields,
 * and toString labels them with the FILTER_ATTR constants.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.staging.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

/**
 * AMMigrationGenericMap
 * 
 */
@Entity
@Table(name = "MIG_MAP_ACE_DOMAIN_OBJECTS")
@TypeDef(name="imsGuidType", typeClass=IMSGUIDType.class)
@NamedQuery(
    name="lookupStagedDataByAceId",
    query= "from AMMigrationGenericMap staged where staged.realmId = :realmId and staged.aceId = :aceId and staged.entityType = :entityType" )
public class AMMigrationGenericMap
    extends DataObjectWithGeneratedGuidBase
{
    /**
     * These constants serve as the field labels in toString.
     */
    public static final String FILTER_ATTR_BATCH_JOB_ID = "batchJobId";
    public static final String FILTER_ATTR_STEP_NUMBER = "stepNumber";
    public static final String FILTER_ATTR_ACE_ID = "";
    public static final String FILTER_ATTR_REALM_ID = "realmId";
    public static final String FILTER_ATTR_AM_ID = "";
    public static final String FILTER_ATTR_ENTITY_TYPE = "entityType";
    public static final String FILTER_ATTR_EXISTS = "exists";
    
    private GUID batchJobId = null;
    /**
     * stepNumber and aceId start at -1, and the references start at null, until they are set.
     * Every column except IS_EXIST is declared not nullable, so these fields must be filled before
     * a row is saved.
     */
    private int stepNumber = -1;
    private int aceId = -1;
    private GUID amId = null;
    private String realmId = null;
    private String entityType = null;
    private boolean exists = false;

    /**
     * Constructor
     */
    public AMMigrationGenericMap()
    {
    }

    /**
     * Gets the dataObjectType property
     * @return String Object type
     */
    @Transient
    public String getDataObjectType()
    {
        // The object type reported is the table name itself.
        return "MIG_MAP_ACE_DOMAIN_OBJECTS";
    }

    /**
     * Gets the encapsulated GUID as a String
     * @return String Id
     */
    @Transient
    public String getNaturalKey()
    {
        // The natural key is the string form of the GUID held by the inherited id, not any of the
        // fields declared here.
        return getId().getId();
    }
    
    /**
     * Sets the batchJobId property
     * @param batchJobId
     */
    public void setBatchJobId( GUID batchJobId )
    {
        this.batchJobId = batchJobId;
    }
    
    /**
     * Gets the batchJobId property
     * @return batchJobId
     */
    @Basic
    @Column( length = 32, nullable = false )
    @Type( type="imsGuidType" )
    public GUID getBatchJobId()
    {
        // Stored as a non-null 32-character column through the imsGuidType mapping, as is amId.
        return this.batchJobId;
    }
    
    /**
     * Sets the stepNumber property
     * @param stepNumber
     */
    public void setStepNumber( int stepNumber )
    {
        this.stepNumber = stepNumber;
    }

    /**
     * Gets the stepNumber property
     * @return stepNumber
     */
    @Basic
    @Column( length = 8, nullable = false )
    public int getStepNumber()
    {
        return this.stepNumber;
    }

    /**
     * Sets the aceId property
     * @param aceId
     */
    public void setAceId( int aceId )
    {
        this.aceId = aceId;
    }
    
    /**
     * Gets the aceId property
     * @return aceId
     */
    @Basic
    @Column( length = 8, nullable = false )
    public int getAceId()
    {
        return this.aceId;
    }
    
    /**
     * Sets the amId property
     * @param amId
     */
    public void setAmId( GUID amId )
    {
        this.amId = amId;
    }
    
    /**
     * Gets the amId property
     * @return amId
     */
    @Basic
    @Column( length = 32, nullable = false )
    @Type( type="imsGuidType" )
    public GUID getAmId()
    {
        return this.amId;
    }
    
    /**
     * Gets the realmId property
     * @return realmId
     */
    @Basic
    @Column(name = "ACE_REALM_ID", length = 25, nullable = false)    
    public String getRealmId()
    {
        // Mapped to column ACE_REALM_ID with a length of 25.
        return this.realmId;
    }
    
    /**
     * Sets the realmId property
     * @param realmId
     */
    public void setRealmId ( String realmId )
    {
        this.realmId = realmId;
    }

    /**
     * Sets the entityType field
     * @param entityType
     */
    public void setEntityType( String entityType )
    {
        this.entityType = entityType;
    }

    /**
     * Gets the entityType field
     * @return entityType
     */
    @Basic
    @Column( length = 32, nullable = false )
    public String getEntityType()
    {
        return this.entityType;
    }
    
    /**
     * Sets the exists field
     * @param exists
     */
    public void setExists( boolean exists )
    {
        this.exists = exists;
    }

    /**
     * Gets the exists field
     * @return exists
     */
    @Basic
    @Column(name = "IS_EXIST")    
    public boolean isExists()
    {
        // Mapped to IS_EXIST. It is the only column without nullable set to false, and it defaults
        // to false.
        return this.exists;
    }
    

    public String toString()
    {
        // The base class's toString output comes first, followed by the seven local fields.
        return new ToStringBuilder(this).appendSuper(super.toString())
                        .append(FILTER_ATTR_BATCH_JOB_ID, this.batchJobId)
                        .append(FILTER_ATTR_STEP_NUMBER, this.stepNumber)
                        .append(FILTER_ATTR_ACE_ID, this.aceId)
                        .append(FILTER_ATTR_AM_ID, this.amId)
                        .append(FILTER_ATTR_REALM_ID, this.realmId)
                        .append(FILTER_ATTR_ENTITY_TYPE, this.entityType)
                        .append(FILTER_ATTR_EXISTS, this.exists)
                        .toString();
    }
 
    public int hashCode()
    {
        // Appends the same seven fields that equals compares, so equal objects get equal hash
        // codes. 181 and 21 are the builder's initial and multiplier values.
        return new HashCodeBuilder(181, 21).append(this.batchJobId).append(this.stepNumber).append(this.aceId).append(this.amId).append(this.realmId).append(this.entityType).append(this.exists).hashCode();
    }

    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }
        
        if (object == null)
        {
            return false;
        }
      
        if ( !(object instanceof AMMigrationGenericMap) )
        {
            return false;
        }

        AMMigrationGenericMap obj = (AMMigrationGenericMap) object;

        // Compares the seven local fields, handling null for the references. The inherited id is
        // not compared, so two rows with different generated ids but identical values are equal.
        return obj.aceId == aceId &&
            ( amId == null ? obj.amId == null : amId.equals(obj.amId) ) &&
            ( realmId == null ? obj.realmId == null : realmId.equals(obj.realmId) ) &&
            ( batchJobId == null ? obj.batchJobId == null : batchJobId.equals(obj.batchJobId) ) &&
            obj.stepNumber == stepNumber &&
            obj.exists == exists &&
            ( entityType == null ? obj.entityType == null : entityType.equals(obj.entityType) );
    }   
}
