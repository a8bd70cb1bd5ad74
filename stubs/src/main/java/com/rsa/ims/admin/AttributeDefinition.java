// Stands in for the identity store's AttributeDefinition: the definition of an extra attribute
// of principals or groups (its data type, where it is kept, whether it is required, and so on).
package com.rsa.ims.admin;

import com.rsa.common.GUID;

public class AttributeDefinition implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private GUID guid;
    private String name;
    private String category;
    private char dataType;
    private byte logicalType;
    private String domainObjectType;
    private GUID securityDomain;
    private boolean multiValue;
    private boolean required;
    private boolean intrinsic;
    private boolean readOnly;
    private boolean exportable;
    private boolean delegatable;
    private boolean coreAttribute;
    private boolean externalAttribute;
    private String notes;

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public char getDataType() {
        return dataType;
    }

    public void setDataType(char dataType) {
        this.dataType = dataType;
    }

    public byte getLogicalType() {
        return logicalType;
    }

    public void setLogicalType(byte logicalType) {
        this.logicalType = logicalType;
    }

    public String getDomainObjectType() {
        return domainObjectType;
    }

    public void setDomainObjectType(String domainObjectType) {
        this.domainObjectType = domainObjectType;
    }

    public GUID getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(GUID securityDomain) {
        this.securityDomain = securityDomain;
    }

    public boolean isMultiValue() {
        return multiValue;
    }

    public void setMultiValue(boolean multiValue) {
        this.multiValue = multiValue;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isIntrinsic() {
        return intrinsic;
    }

    public void setIntrinsic(boolean intrinsic) {
        this.intrinsic = intrinsic;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isExportable() {
        return exportable;
    }

    public void setExportable(boolean exportable) {
        this.exportable = exportable;
    }

    public boolean isDelegatable() {
        return delegatable;
    }

    public void setDelegatable(boolean delegatable) {
        this.delegatable = delegatable;
    }

    public boolean isCoreAttribute() {
        return coreAttribute;
    }

    public void setCoreAttribute(boolean coreAttribute) {
        this.coreAttribute = coreAttribute;
    }

    public boolean isExternalAttribute() {
        return externalAttribute;
    }

    public void setExternalAttribute(boolean externalAttribute) {
        this.externalAttribute = externalAttribute;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
