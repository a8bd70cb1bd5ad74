/*
 * Holds a copy of one attribute definition's properties for transfer; Converter.convert fills it
 * through the setters, and the getters return the fields as stored, with no validation.
 */
package com.rsa.admin.data;

import java.io.Serializable;

/**
 * An attribute definition of the identity store as the command layer carries it. The GUID is a typed string.
 */
public class AttributeDefinitionDTO implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null when the source definition has no GUID.
     */
    private String guid;
    private String name;
    /**
     * Left as the char zero value if setDataType is never called.
     */
    private char dataType;
    /**
     * Filled from the definition's getCategory value by Converter.
     */
    private String categoryId;
    /**
     * The three flags default to false when unset.
     */
    private boolean exportable;
    private boolean multiValue;
    private boolean externalAttribute;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public char getDataType() {
        return dataType;
    }

    public void setDataType(char dataType) {
        this.dataType = dataType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isExportable() {
        return exportable;
    }

    public void setExportable(boolean exportable) {
        this.exportable = exportable;
    }

    public boolean isMultiValue() {
        return multiValue;
    }

    public void setMultiValue(boolean multiValue) {
        this.multiValue = multiValue;
    }

    public boolean isExternalAttribute() {
        return externalAttribute;
    }

    public void setExternalAttribute(boolean externalAttribute) {
        this.externalAttribute = externalAttribute;
    }
}
