package com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper;

import com.rsa.authmgr.internal.admin.acemigrate61.data.DestinationConfig;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.MigrationFieldValue;

/**
 * Field mapper for the migration source Delta record to the migration target
 * <code>DestinationConfig</code> record.
 *
 */
public class DeltaMapper {

    /**
     * Maps a <code>MigrationFieldValue</code> to the destination.
     * 
     * @param val
     *            the migration field value
     * @param destRecord
     *            the field's destination record
     * @return true if the field was mapped, false otherwise.
     * @throws AceMigrationException
     */
    public static boolean mapField(MigrationFieldValue val, DestinationConfig destRecord)
    throws AceMigrationException
    {
        DestinationConfig r = destRecord;
        switch (val.getFieldID()) {
            case -44:
                r.setDestinationServerAddress(val.getStringNoUnsupportedCheck());
            return true;
            
            case -15 :
                r.setDeltaMode(val.getStringNoUnsupportedCheck());
            return true;
        }

        return false;
    }

}
