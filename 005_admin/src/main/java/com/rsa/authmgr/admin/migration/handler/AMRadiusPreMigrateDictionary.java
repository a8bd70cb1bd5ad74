package com.rsa.authmgr.admin.migration.handler;

import com.rsa.common.DataNotFoundException;

import java.util.List;
import java.util.Map;

/**
 * Interface for pre-migration of the SBR RADIUS dictionary to the FreeRadius dictionary
 */

public interface AMRadiusPreMigrateDictionary {
    
    /**
     * Retrieves all the vendors that needs to be migrated.
     *
     * @throws DataNotFoundException
     */
    Map<String, String> getAllVendorsForMigration() throws DataNotFoundException;
    
    /**
     * Copies the files from SBR dictionary location to the migration directory.
     *
     * @throws Exception
     */
    void copySBRDictFilesToMigrationDir() throws Exception;
    
    /**
     * Create vendors:dic files map used while changing the format of dictionary files
     *
     * @throws Exception
     */
    Map<String, List<String>> createVendorIniMap() throws Exception;
    
    /**
     * Converts the dictionary files in the migration directory to the FreeRadius supported format
     *
     * @throws Exception
     */
    void convertSbrRadiusDictionaryToFreeRadiusFormat(Map<String, String> vendorsMap,
                                                      Map<String, List<String>> vendorsFileMap) throws Exception;
}
