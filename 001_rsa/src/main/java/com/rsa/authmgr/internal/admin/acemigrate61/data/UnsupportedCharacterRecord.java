package com.rsa.authmgr.internal.admin.acemigrate61.data;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationField;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationFieldError;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Base class to hold a list of Migration attributes. Unsupported attributes are added for the purpose of reporting to
 * the user after completion of migration.
 * </p>
 */
public abstract class UnsupportedCharacterRecord extends TypedRecord implements MigrationRecordHandler
{
    /**
     * Created lazily on the first addAttribute call, so a record with nothing to report holds no
     * list.
     */
    private List<MigrationFieldError> unsupportedCharacters = null;

    /**
     * @see com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler#isUnsupportedCharactersReported()
     */
    public boolean isUnsupportedCharactersReported()
    {
        // False both when no list exists yet and when the list is empty.
        return unsupportedCharacters != null && unsupportedCharacters.size() > 0;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler#getRecords()
     */
    public List<MigrationFieldError> getRecords()
    {
        // Returns null, not an empty list, when nothing was added. Otherwise it returns the live
        // list, so changes made by the caller affect this record.
        return unsupportedCharacters;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler#addAttribute(MigrationEntity, MigrationField, String)
     */
    public void addAttribute(MigrationEntity migrationRecord, MigrationField field, String invalidFieldValue)
    {
        if (unsupportedCharacters == null)
        {
            // 5 is only the initial capacity, and the list grows past it.
            unsupportedCharacters = new ArrayList<MigrationFieldError>(5);
        }
        // Entries keep insertion order, and duplicates are kept.
        unsupportedCharacters.add(new MigrationFieldError(migrationRecord, field, invalidFieldValue));
    }
}
