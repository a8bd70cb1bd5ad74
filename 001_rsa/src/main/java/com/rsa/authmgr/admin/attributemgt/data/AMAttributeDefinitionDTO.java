/*
 * A mutable, serializable bean that carries one attribute definition between layers as plain
 * values: each property is a private field read by one getter and written by one setter. No setter
 * checks or converts its input, so nulls, empty strings and any number are kept exactly as given.
 * Fields never set keep Java defaults: null for the strings and the Date, 0 for the two longs,
 * false for the three flags.
 */
package com.rsa.authmgr.admin.attributemgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Command-layer form of an attribute definition: its name, number, type and default value, the
 * label key of its category, and the audit fields. The GUIDs are typed strings.
 */
public class AMAttributeDefinitionDTO implements Serializable {

    /**
     * Java serialization compares this number when it reads an instance back; if the stored form
     * carries a different value, the read fails with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String guid;
    private String category;
    private String attrName;
    /**
     * A primitive long, so an unset number reads as 0 and cannot be told apart from a number that
     * was set to 0.
     */
    private long attrNumber;
    private String attrType;
    private String defaultValue;
    private String imsAttrLogicalId;
    private String securityDomainGuid;
    /**
     * The three flags start false and are independent: setting one never changes another, and
     * nothing here ties defaultValue to defaultValueEditable or required.
     */
    private boolean multiValued;
    private boolean required;
    private boolean defaultValueEditable;
    private String notes;
    private String lastUpdatedBy;
    private Date lastUpdatedOn;
    private long rowVersion;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public long getAttrNumber() {
        return attrNumber;
    }

    public void setAttrNumber(long attrNumber) {
        this.attrNumber = attrNumber;
    }

    public String getAttrType() {
        return attrType;
    }

    public void setAttrType(String attrType) {
        this.attrType = attrType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getImsAttrLogicalId() {
        return imsAttrLogicalId;
    }

    public void setImsAttrLogicalId(String imsAttrLogicalId) {
        this.imsAttrLogicalId = imsAttrLogicalId;
    }

    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public boolean isMultiValued() {
        return multiValued;
    }

    public void setMultiValued(boolean multiValued) {
        this.multiValued = multiValued;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isDefaultValueEditable() {
        return defaultValueEditable;
    }

    public void setDefaultValueEditable(boolean defaultValueEditable) {
        this.defaultValueEditable = defaultValueEditable;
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
     * Stores the caller's Date object itself, and the getter hands back that same object, so
     * changing that Date later changes this bean's value too.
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
