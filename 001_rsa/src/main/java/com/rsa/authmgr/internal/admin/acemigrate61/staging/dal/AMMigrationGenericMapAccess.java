package com.rsa.authmgr.internal.admin.acemigrate61.staging.dal;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;

import java.util.Collection;
import java.util.List;

/**
 * Data access for AMMigrationGenericMap staged data.
 * 
 */
public interface AMMigrationGenericMapAccess
    extends DataObjectAccess<AMMigrationGenericMap>
{

    /**
     * The formal name of this component.
     */
    public static final String accessName = "AMMigrationGenericMapAccess";

    /**
     * Looks up staged data by realm, entity type and ACE id.
     * 
     * @param realmId
     * @param entityType
     * @param aceId
     * @return the staged data
     */    
    public AMMigrationGenericMap lookupStagedData(
                                           String realmId,
                                           String entityType, 
                                           int aceId);

        
    /**
     * Find a migration staged data given realmId and amId
     * 
     * @param realmId Realm to which staged data belong.
     * @param amId AuthenticationManager ID of migrated data.
     * @return The staged data.
     * @throws DataNotFoundException If staged data can't be found.
     * 
     */
    public AMMigrationGenericMap findByAmId(String realmId,
                                            GUID amId)
        throws DataNotFoundException;

    /**
     * Delete a staged data instance given realm Id and AM Id
     * 
     * @param realmId Realm to which the staged data belongs.
     * @param amId AuthenticationManager Id of the staged data to delete.
     * @throws ObjectInUseException If a record id is in use and can't be
     *                              removed.
     * @throws ConcurrentUpdateException If a concurrency error occurs
     *                                   during the update.
     */
    public void deleteStagedData(String realmId, 
                                 GUID amId)
        throws ObjectInUseException, 
               ConcurrentUpdateException;

    
    public Collection<AMMigrationGenericMap> listStagedData(
                                           String realmId,
                                           String entityType, 
                                           int aceId);

    
    /**
     * Find list of migrated data given list of entity types
     * 
     * @param realmId Realm to which migrated data belong.
     * @param entityTypes List of entity types.
     * @return Collection of migrated data.
     */
    public Collection<AMMigrationGenericMap> findByEntityTypes(
                                           String realmId, 
                                           List<MigrationEntity> entityTypes );
 
}
