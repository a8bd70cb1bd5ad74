package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.common.InvalidArgumentException;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Type;
import org.hibernate.classic.Validatable;
import org.hibernate.classic.ValidationFailure;

/**
 * The base class for domain objects which have a GUID & which are not partitioned
 * by security domain.
 *
 */
@MappedSuperclass
public abstract class SecurityDomainlessDataObjectWithGeneratedGuid extends DataObjectWithGeneratedGuidBase implements Validatable, Auditable {
    /**
     * Property to indicate the last time this object was updated.
     */
    private Date lastUpdatedOn;

    /**
     * Property to indicate the last update operation.
     */
    private String lastUpdatedBy;

    /**
     * Notes on this object.
     */
    private String notes;

    /**
     * @return Returns the lastUpdatedBy.
     */
    @Basic
    @Column(length=255)
    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    /**
     * @param lastUpdatedBy The lastUpdatedBy to set.
     */
    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    /**
     * @return Returns the lastUpdatedOn.
     */
    @DbReader
    @Basic
    @Column(name="LAST_UPDATED_ON")
    @Type(type="com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    /**
     * @param lastUpdatedOn The lastUpdatedOn to set.
     */
    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * @return Returns the notes.
     */
    @Basic
    @Column(length=255)
    public String getNotes() {
        return notes;
    }

    /**
     * @param notes The notes to set.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SecurityDomainlessDataObjectWithGeneratedGuid)) {
            return false;
        }
        SecurityDomainlessDataObjectWithGeneratedGuid rhs = (SecurityDomainlessDataObjectWithGeneratedGuid)obj;
        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .append(notes, rhs.notes)
                .append(lastUpdatedBy, rhs.lastUpdatedBy)
                .append(lastUpdatedOn, rhs.lastUpdatedOn)
                .isEquals();
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(401485279, 1692517685)
                .appendSuper(super.hashCode())
                .append(notes)
                .append(lastUpdatedBy)
                .append(lastUpdatedOn)
                .toHashCode();
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
    	return new ToStringBuilder(this)
	        .append("lastUpdatedOn", lastUpdatedOn)
	        .append("notes", notes)
	        .append("lastUpdatedBy", lastUpdatedBy)
	        .append("naturalKey", getNaturalKey())
	        .append("dataObjectType", getDataObjectType())
	        .toString();
    }

    /*
     * (non-Javadoc)
     * @see org.hibernate.classic.Validatable#validate()
     */
    public void validate() throws ValidationFailure {
        try {
            validateValue();
        } catch (InvalidArgumentException e) {
            throw new ValidationFailure("A domain object field has invalid value", e);
        }
    }

    /**
     * Validates the values of the domain object. Sub-classes may override
     * this method to add their own checks.
     *
     * @throws InvalidArgumentException Thrown if a field does not have valid value.
     */
    protected void validateValue() throws InvalidArgumentException {
        if (!StringUtils.isEmpty(lastUpdatedBy) && lastUpdatedBy.length() > 255) {
            throwException("lastUpdatedBy", 255);
        }
        else if (!StringUtils.isEmpty(notes) && notes.length() > 255) {
            throwException("notes", 255);
        }
    }

    /**
     * Throws InvalidArgumentException
     * @param colName Name of the column
     * @param maxLength Max length allowed
     * @throws InvalidArgumentException
     */
    protected void throwException(String colName, int maxLength)
            throws InvalidArgumentException {
        String msg = "Values for column " + colName + " may be no longer than " + maxLength + " characters.";
        throw new InvalidArgumentException(msg, "ADMIN_GENERIC_STRING_TOO_LONG", new Object[] { colName, new Integer(maxLength) });
    }

}
