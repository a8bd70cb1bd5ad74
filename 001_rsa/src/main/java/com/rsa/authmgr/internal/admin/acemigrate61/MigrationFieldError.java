package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * Object to keep information about the error happened during migrating a particular type.
 */
public final class MigrationFieldError {
    private MigrationEntity entityType = null;
    private MigrationField field = null;
    private String invalidFieldValue = null;

    /**
     * No argument is checked, so any may be null. There are no setters and the class is final, so
     * the values never change after construction.
     */
    public MigrationFieldError(MigrationEntity entityType, MigrationField field, String invalidFieldValue) {
        this.entityType = entityType;
        this.field = field;
        this.invalidFieldValue = invalidFieldValue;
    }

    /**
     * @return the entityType
     */
    public MigrationEntity getEntityType() {
        return entityType;
    }

    /**
     * @return the field
     */
    public MigrationField getField() {
        return field;
    }

    /**
     * @return the invalidFieldValue
     */
    public String getInvalidFieldValue() {
        return invalidFieldValue;
    }
}
