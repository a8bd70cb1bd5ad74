package com.rsa.authmgr.internal.admin.acemigrate61;

import java.util.List;

/**
 * Interface to provide record content to the report generator.
 *
 *
 */
public interface MigrationRecordHandler {
    /** Return the key to identify this (sub-)record instance uniquely.
     * @return a key, or <code>null</code> if none is available.
    */
    public String getKeyValueForRecordIdentification();
    
    /**
     * Add an attribute for this record, with an associated value.
     * @param entity the entity.
     * @param field the field.
     * @param value the value.
     */
    public void addAttribute(
        MigrationEntity entity, 
        MigrationField field, 
        String value);
    
    /** Returns true if the report record contains unsupported special character code. */
    public boolean isUnsupportedCharactersReported();
    
    /** Entity records.
     * @return records.
     */
    public List<MigrationFieldError> getRecords();
}
