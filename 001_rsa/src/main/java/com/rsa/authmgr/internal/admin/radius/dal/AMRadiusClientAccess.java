package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Interface definition for CRUD operation on objects of <code>RadiusClientHBM</code> hibernate object.
 */
public interface AMRadiusClientAccess extends DataObjectAccess<RadiusClientHBM> {
    /**
     * Key under which the implementation is registered and looked up as a bean, so it must match
     * the name used wherever the bean is fetched. Besides the documented cases, updateRadiusClient
     * also declares DuplicateDataException, so an update can be refused for clashing with existing
     * data as well as for a stale version or a missing row. getExistingObject declares no checked
     * exception, unlike load, which reports a miss by throwing DataNotFoundException.
     */
    public static final String BEAN_NAME = "AMRadiusClientAccess";

    /**
     * This method persists a given object of <code>RadiusClientHBM</code> to the database.
     *
     * @param data The object to persist.
     *
     * @return Guid of the object that got persisted.
     *
     * @throws DuplicateDataException Thrown if an object with the same 'data' already exists in database.
     */
    public GUID saveRadiusClient(RadiusClientHBM data) throws DuplicateDataException;

    /**
     * This method updates the given object of <code>RadiusClientHBM</code> to the database.
     *
     * @param data The object to persist.
     *
     * @return true if the update was successful, otherwise false.
     *
     * @throws ConcurrentUpdateException    Thrown if the 'data' has already been updated and the version has
     *                                      changed.
     * @throws DataNotFoundException        Thrown if data to be updated does not exist in database.
     */
    public boolean updateRadiusClient(RadiusClientHBM data)
            throws ConcurrentUpdateException, DuplicateDataException, DataNotFoundException;


    /**
     * This method deletes an object of <code>RadiusClientHBM</code> from the database.
     *
     * @param guid Guid of the object to delete.
     *
     * @return true if the delete was successful, otherwise false.
     *
     * @throws ConcurrentUpdateException    Thrown if the 'guid' object being deleted has already been updated
     *                                      and the version has changed.
     */
    public boolean deleteRadiusClient(GUID guid) throws ConcurrentUpdateException;

    /**
     * This method fetches all objects of <code>RadiusClientHBM</code> from the database.
     *
     * @param securityDomainId security domain the objects belong to
     *
     * @return the objects stored in the database
     */
    public Collection<RadiusClientHBM> getAllRadiusClient(GUID securityDomainId);

    /**
     * This method fetches an object of <code>RadiusClientHBM</code> from the database.
     *
     * @param guid Guid of the object to fetch.
     *
     * @return the object corresponding to the guid.
     *
     * @throws DataNotFoundException    Thrown if the 'guid' object does not exist in database.
     */
    public RadiusClientHBM load(GUID guid) throws DataNotFoundException;

    /**
     * This method fetches an object of <code>RadiusClientHBM</code> from the database.
     * Note: This method may be used to check the existence of the
     * object.
     *
     * @param data the object to look up.
     *
     * @return the existing object corresponding to the given one.
     */
    public RadiusClientHBM getExistingObject(RadiusClientHBM data);

    public Collection<RadiusClientHBM> getRadiusClients(GUID securityDomainId, Filter filter, int limit);

    public Collection<RadiusClientHBM> getRadiusClients(GUID securityDomainId, Filter filter, int limit, int after);

}
