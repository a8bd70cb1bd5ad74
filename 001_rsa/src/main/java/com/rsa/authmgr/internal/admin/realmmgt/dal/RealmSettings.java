/*
 * Hibernate-mapped row of AM_REALM_SETTINGS that stores one named setting value for a realm, with
 * a row version column used for optimistic locking. Equality and hashing rest on the inherited id
 * alone, while the natural key reported to the data layer is the realm id, so every setting of one
 * realm reports the same natural key.
 */
package com.rsa.authmgr.internal.admin.realmmgt.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.GUID;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "AM_REALM_SETTINGS")
public class RealmSettings extends SecurityDomainlessDataObjectWithGeneratedGuid implements Versioned, DataObject, Serializable {

    private static final long serialVersionUID = -4891902953916504893L;

    /**
     * Matches the realmId property name, so it can name that field in queries or filters.
     */
    public static final String FILTER_REALM_ID = "realmId";
    //field/properties to support optimistic locking
    private long rowVersion = -1L;

    private GUID realmId;

    private String realmSettingName;

    private String realmSettingValue;



    public RealmSettings(){
    	super();
    }



    /**
     * Stored in a 32-character column through a custom GUID type; nullable, unlike the setting
     * name.
     */
    @Basic
    @Column(name = "REALM_ID", length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getRealmId() {
		return realmId;
	}



	public void setRealmId(GUID realmId) {
		this.realmId = realmId;
	}



	@Basic
    @Column(name = "REALM_SETTING_NAME", nullable = false, length = 100)
    public String getRealmSettingName() {
		return realmSettingName;
	}



	public void setRealmSettingName(String realmSettingName) {
		this.realmSettingName = realmSettingName;
	}



	/**
	 * Values longer than 100 characters do not fit this column.
	 */
	@Basic
    @Column(name = "REALM_SETTING_VALUE", length = 100)
	public String getRealmSettingValue() {
		return realmSettingValue;
	}



	public void setRealmSettingValue(String realmSettingValue) {
		this.realmSettingValue = realmSettingValue;
	}



	@Transient
    public String getDataObjectType() {
        return "AM_REALM_SETTINGS";
    }

    @Transient
    public String getNaturalKey() {
    	// Throws NullPointerException if realmId has not been set.
    	return this.realmId.getId();
    }

	/**
     * Get the value of the <code>rowVersion</code> property (used for optimistic locking).
     *
     * @return the row version for this object.
     */
    @DbReader
    @Version
	@Column(length=7)
    public long getRowVersion() {
        return rowVersion;
    }

    /**
     * Set the value for the <code>rowVersion</code> property (used for optimistic locking).
     *
     * @param rowVersion the new row version for this object.
     */
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }





	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (!(o instanceof RealmSettings)) {
			return false;
		}

		RealmSettings that = (RealmSettings) o;

		// Compares only the inherited id, so two objects with the same realm, name and value but
		// different ids are unequal.
		return id.equals(that.id);
	}

	@Override
	public int hashCode() {
		// Hashes only id, keeping it consistent with equals; 0x1AB and 0x25 are the odd seed and
		// multiplier HashCodeBuilder requires.
		return 	new HashCodeBuilder(0x1AB, 0x25)
			.append(id)
			.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(100);
		// Concatenates name, realm and value with no separators between them.
		buf.append(realmSettingName).append(realmId).append(realmSettingValue);
		return buf.toString();
	}

}
