package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMapAccess;
import com.rsa.common.GUID;

import java.util.Collection;

/**
 * Migrator object used to resolve maps between 6.1 records and new objects.
 * 
 *
 */
public interface GenericMapMigrator {
	
	/**
	 * Find previously stored generic maps for a source ID.
	 * @param sourceId
	 * @param sourceType
	 * @param chRealmId
	 * @return generic map records.
	*/
	public Collection<AMMigrationGenericMap> findGenericMaps(
		String sourceId, int sourceType, String chRealmId);	
	
	/**
     * Record an entry to remember an ID mapping between 6.1 data records
     * and a new object in the migration tables.
     * 
     * @param entity
     * @param sourceId
     * @param action
     * @param targetId
     * @param targetGuid
     * @param relatedGuid
     * @param recordId
     * @param migrationOutputAdmin
     * @param context
     * @throws AceMigrationException 
     */
    public void recordGenericMap(
            MigrationEntity entity,
            String sourceId,
            MigrationAction action,
            String targetId,
            String targetGuid,
            GUID relatedGuid,
            int recordId,
            MigrationOutput migrationOutputAdmin, 
            MigrationContext context) 
    throws AceMigrationException;

    /**
     * @return the genericMapAccess
     */
    public AMMigrationGenericMapAccess getGenericMapAccess();

    /**
     * @param genericMapAccess the genericMapAccess to set
     */
    public void setGenericMapAccess(AMMigrationGenericMapAccess genericMapAccess);
    
   /**
     * Find a generic map record.
     * @param fieldId
     * @param mapType
     * @throws AceMigrationException 
     */
    public AMMigrationGenericMap findGenericMap(
            String fieldId,
            int mapType) 
    throws AceMigrationException;
    
    /**
     * Check if there is at least one migration generic map record for the
     * given source type.
     * @param context
     * @param sourceType
     * @return true if a record was found.
     */
    public boolean hasMapping(MigrationContext context, int sourceType);   
}
