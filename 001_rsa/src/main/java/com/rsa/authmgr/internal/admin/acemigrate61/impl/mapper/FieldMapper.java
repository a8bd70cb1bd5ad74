package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * Sets a migration field value into a <code>TypedRecord</code>.
 *
 */
public interface FieldMapper {

    /**
     * Checks the field value of the migration field,
     * setting it into a <code>TypedRecord</code>.
     */
    public abstract void mapField(MigrationFieldValue val,
			TypedRecord destRecord);

}
