/*
 * A mutable, serializable bean that holds one attribute value as plain fields, with one getter and
 * one setter each. Setters store their argument unchecked, so strings may be null or empty;
 * rowVersion starts at 0 and lastUpdatedOn at null.
 */
package com.rsa.authmgr.admin.attributemgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Command-layer form of one attribute value: the value of an attribute definition, with the
 * audit fields of the stored value. The GUIDs are typed strings.
 */
public class AMAttributeValueDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Holds the GUID string of the definition this value belongs to; nothing here checks that it
     * matches any definition's guid.
     */
    private String attrDefGUID;
    private String value;
    private String securityDomain;
    private String notes;
    private String lastUpdatedBy;
    private Date lastUpdatedOn;
    /**
     * Stays 0 until set; the bean never increments it itself.
     */
    private long rowVersion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttrDefGUID() {
        return attrDefGUID;
    }

    public void setAttrDefGUID(String attrDefGUID) {
        this.attrDefGUID = attrDefGUID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(String securityDomain) {
        this.securityDomain = securityDomain;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    /**
     * Keeps the caller's Date object rather than a copy, so later changes to it show through
     * getLastUpdatedOn.
     */
    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}
