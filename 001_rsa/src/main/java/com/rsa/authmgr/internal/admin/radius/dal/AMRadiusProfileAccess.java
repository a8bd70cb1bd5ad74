package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;

import java.util.Collection;

/**
 * Interface definition for CRUD operation on objects of <code>RadiusProfilesHBM</code> hibernate object.
 */
public interface AMRadiusProfileAccess extends DataObjectAccess<RadiusProfilesHBM> {
    /**
     * Key under which the implementation is registered and looked up as a bean, so it must match
     * the name used wherever the bean is fetched. updateRadiusProfile declares
     * DuplicateDataException besides the documented exceptions, so an update can be refused for
     * clashing with existing data. Both load and lookupByName report a miss by throwing
     * DataNotFoundException. The signature of lookupByName carries only a name and no security
     * domain, unlike getAllRadiusProfiles.
     */
    public static final String BEAN_NAME = "AMRadiusProfileAccess";

    /**
     * This method persists a given object of <code>RadiusProfilesHBM</code> to the database.
     *
     * @param data The object to persist.
     *
     * @return Guid of the object that got persisted.
     *
     * @throws DuplicateDataException   Thrown if an object with the same 'data' already exists in database.
     */
    public GUID createRadiusProfile(RadiusProfilesHBM data) throws DuplicateDataException;

    /**
     * This method updates the given object of <code>RadiusProfilesHBM</code> to the database.
     *
     * @param data The object to persist.
     *
     * @return true if the update was successful, otherwise false.
     *
     * @throws ConcurrentUpdateException    Thrown if the 'data' has already been updated and the version has
     *                                      changed.
     * @throws DataNotFoundException        Thrown if data to be updated does not exist in database.
     */
    public boolean updateRadiusProfile(RadiusProfilesHBM data)
            throws ConcurrentUpdateException, DuplicateDataException, DataNotFoundException;

    /**
     * This method deletes an object of <code>RadiusProfilesHBM</code> from the database.
     *
     * @param guid Guid of the object to delete.
     *
     * @return true if the delete was successful, otherwise false.
     *
     * @throws ConcurrentUpdateException    Thrown if the 'guid' object being deleted has already been updated
     *                                      and the version has changed.
     */
    public boolean deleteRadiusProfile(GUID guid) throws ConcurrentUpdateException;

    /**
     * This method fetches an object of <code>RadiusProfilesHBM</code> from the database.
     *
     * @param guid Guid of the object to fetch.
     *
     * @return the object corresponding to the guid.
     *
     * @throws DataNotFoundException    Thrown if the 'guid' object does not exist in database.
     */
    public RadiusProfilesHBM load(GUID guid) throws DataNotFoundException;

    /**
     * This method fetches all objects of <code>RadiusProfilesHBM</code> from the database.
     *
     * @param securityDomainId security domain the objects belong to
     *
     * @return All the objects stored in the database for the Security Domain.
     */
    public Collection<RadiusProfilesHBM> getAllRadiusProfiles(GUID securityDomainId);

    /**
     * This method fetches an object of <code>RadiusProfilesHBM</code> from the database.
     *
     * @param name    name of the object to fetch.
     *
     * @return the object corresponding to the name.
     *
     * @throws DataNotFoundException    Thrown if the 'name' object does not exist in database.
     */
    public RadiusProfilesHBM lookupByName(String name) throws DataNotFoundException;
}
