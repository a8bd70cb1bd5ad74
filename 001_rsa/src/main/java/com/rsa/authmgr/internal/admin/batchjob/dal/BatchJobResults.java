/*
 * Maps one row of AM_BATCHJOB_RESULTS through Hibernate and records the results of a single batch
 * job. Each row holds the job's GUID, an optional reference to a stored file holding output, and a
 * string-to-string map of result values kept in a separate table. The row version field drives
 * optimistic locking, so the persistence layer can detect concurrent updates to the same row.
 * equals, hashCode and toString cover the same four fields plus the base class's, so instances
 * that are equal also hash alike.
 */
package com.rsa.authmgr.internal.admin.batchjob.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.GUID;

import java.util.Map;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.CollectionOfElements;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.MapKey;
import org.hibernate.annotations.Type;

/**
 * selectBeforeUpdate makes Hibernate read the current row before updating a detached instance, so
 * an unchanged object issues no UPDATE.
 */
@Entity
@Table(name = "AM_BATCHJOB_RESULTS")
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
public class BatchJobResults extends DataObjectWithGeneratedGuidBase implements Versioned {
    /**
     * Each constant equals the bean property name derived from a getter below (getFileDataId gives
     * fileDataId), so code can name these properties without spelling them out.
     */
    public static final String FILEDATA_ID = "fileDataId";

    public static final String BATCH_JOB_ID = "batchJobId";

    public static final String ATTRIBUTES = "attributes";

    private GUID batchJobId;

    private long rowVersion = -1;

    private GUID fileDataId;

    /**
     * One table row is stored per map entry, keyed by ATTR_KEY, which is declared not null, so a
     * null key cannot be persisted.
     */
    private Map<String, String> attributes;

    @Override
    @Transient
    public String getDataObjectType() {
        return "BATCHJOB_RESULTS";
    }

    @Override
    @Transient
    public String getNaturalKey() {
        // Null until an ID is assigned, that is before the first add; after that the typed form of
        // the ID serves as the natural key.
        return (getId() == null) ? null : getId().getTypedGuid();
    }

    /**
     * The ID of the FileData entity which holds the results.
     */
    @Basic
    @Column(name = "FILEDATA_ID", length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getFileDataId() {
        return fileDataId;
    }

    public void setFileDataId(GUID fileDataId) {
        this.fileDataId = fileDataId;
    }

    /**
     * FALSE turns off lazy loading, so the attribute map is filled whenever the entity is loaded
     * and stays usable after the session closes.
     */
    @CollectionOfElements
    @LazyCollection(value = LazyCollectionOption.FALSE)
    @JoinTable(name = "AM_BATCHJOB_RESULT_VALUES", joinColumns = @JoinColumn(name = "ID"))
    @MapKey(columns = @Column(name = "ATTR_KEY", nullable = false))
    @Column(name = "VALUE")
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    /**
     * Hibernate compares this value on update and increments it, so a writer holding an older
     * version meets a conflict; length 7 sizes the column.
     */
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * unique allows at most one results row per batch job, and updatable=false keeps the column
     * out of UPDATE statements once inserted.
     */
    @Basic
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    @Column(name = "BATCH_JOB_ID", length = 32, unique = true, updatable = false)
    public GUID getBatchJobId() {
        return batchJobId;
    }

    public void setBatchJobId(GUID batchJobId) {
        this.batchJobId = batchJobId;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match rather than instanceof, so an instance of any subclass
        // never equals a plain BatchJobResults.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BatchJobResults that = (BatchJobResults) o;

        if (!super.equals(that)) {
            return false;
        }
        if (batchJobId == null ? that.batchJobId != null : !batchJobId.equals(that.batchJobId)) {
            return false;
        }
        // Because rowVersion takes part, the same record compares unequal before and after an
        // update bumps its version.
        if (rowVersion != that.rowVersion) {
            return false;
        }
        if (fileDataId == null ? that.fileDataId != null : !fileDataId.equals(that.fileDataId)) {
            return false;
        }
        if (attributes == null ? that.attributes != null : !attributes.equals(that.attributes)) {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Uses the same fields as equals, with the odd seeds HashCodeBuilder requires, so equal
        // objects produce equal hash codes.
        return new HashCodeBuilder(173, 19).appendSuper(super.hashCode()).append(batchJobId).append(rowVersion).append(
                fileDataId).append(attributes).toHashCode();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return new ToStringBuilder(this).appendSuper(super.toString()).append("batchJobId", batchJobId).append(
                "rowVersion", rowVersion).append("fileDataId", fileDataId).append("attributes", attributes).toString();
    }

}
