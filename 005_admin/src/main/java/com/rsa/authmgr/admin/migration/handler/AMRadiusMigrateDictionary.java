package com.rsa.authmgr.admin.migration.handler;

/**
 * AM Dictionary migration interface.
 */
public interface AMRadiusMigrateDictionary {
    
    /**
     * This method helps to create the new FR config file by merging prev and curr configuration.
     * @throws Exception
     */
    void createFreeRadiusMergedConfigution() throws Exception;

}
