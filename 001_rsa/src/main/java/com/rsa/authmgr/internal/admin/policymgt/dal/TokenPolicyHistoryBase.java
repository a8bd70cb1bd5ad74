package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.GUID;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

/**
 * Describes common columns for token policy history tables.
 */
@MappedSuperclass
public abstract class TokenPolicyHistoryBase extends DataObjectBase implements Versioned {
    /**
     * Version number for optimistic locking.
     */
    protected long rowVersion = -1L;

    /**
     * Required, at most 256 characters.
     */
    protected String data;
    /**
     * A timestamp used as the ordering key of the history queries. Entries with equal timestamps
     * have no defined order between them.
     */
    protected Date sequence;

    /**
     * @param sequence The sequence to set.
     */
    public void setSequence(Date sequence) {
        this.sequence = sequence;
    }

    /**
     * @return Returns the sequence.
     */
    @Basic
    public Date getSequence() {
        return sequence;
    }


    /**
     * @param data The data to set.
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * @return Returns the data.
     */
    @Basic
    @Column(nullable = false, length = 256)
    public String getData() {
        return data;
    }

    /**
     * Generated primary key of the history entry.
     */
    @Override
    @Id
    @GeneratedValue(generator = "imsGuid")
    @GenericGenerator(name = "imsGuid", strategy = "com.rsa.authmgr.internal.common.dal.hibernate.util.PrimaryKeyGenerator")
    @Column(name = "ID", unique = true, length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getId() {
        return id;
    }

    /**
     * Implemented in inheriting classes to give the type of the data object.
     */
    @Override
    @Transient
    public abstract String getDataObjectType();


    /**
     * Hibernate checks this value when updating and increments it. An update based on a stale copy
     * fails instead of overwriting.
     */
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}
