package com.rsa.authmgr.internal.admin.attributemgt;

import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValueAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * This is the interface for the Administration of the
 * RemotePrincipalAttributeValue class.
 * 
 */
public interface RemotePrincipalAttributeValueAdministration {

	/**
	 * This is the name used to lookup the component.
	 */
	public static final String lookupName = "RemotePrincipalAttributeValueAdministration";

	/**
	 * This method returns the RemotePrincipalAttributeValue specified by id.
	 * 
	 * @param id GUID The guid of the specified RemotePrincipalAttributeValue
	 * @return RemotePrincipalAttributeValue The non-null RemotePrincipalAttributeValue
	 *                   returned.
	 * @throws DataNotFoundException If the RemotePrincipalAttributeValue cannot
	 *             be found
	 * @throws InsufficientPrivilegeException If the user doesn't have the
	 *             permissions to look up the RemotePrincipalAttributeValue.
	 */
	public RemotePrincipalAttributeValue lookup(GUID id)
			throws InsufficientPrivilegeException, DataNotFoundException;


	/**
	 * Sets the RemotePrincipalAttributeValueAccess instance.
	 * 
	 * @param dao The RemotePrincipalAttributeValueAccess instance.
	 */
	public void setAccess(
			RemotePrincipalAttributeValueAccess dao);

	/**
	 * This method returns the RemotePrincipalAttributeValues specified by the
	 * filter supplied.
	 * 
	 * @param filter The filter to use to return the desired attributes
	 * @param maxResults that are returned
	 * @return RemotePrincipalAttributeValues is the non-null collection.
	 * @throws UnexpectedDataStoreException The exception that is thrown when a
	 *             data store failure occurs. Such a failure is not expected to
	 *             occur under normal operation.
	 * @throws InvalidArgumentException If invalid criteria are specified
	 * @throws InsufficientPrivilegeException If the user doesn't have the
	 *             permissions to look up the RemotePrincipalAttributeValue.
	 */
	public Collection<RemotePrincipalAttributeValue> search(Filter filter,
			int maxResults) throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException;

	/**
	 * Updates the specified RemotePrincipalAttributeValue objects in the data
	 * store.
	 * 
	 * @param rpdGuid The non-null GUID the values belong to.
	 * @param rpAttrValues Collection<RemotePrincipalAttributeValue> A non-null Collection
	 *            of RemotePrincipalAttributeValue objects to save.
	 * @exception DataNotFoundException The exception that is thrown when looking
	 *                up the RemotePrincipalAttributeValue if the object can't be
	 *                found
	 * @exception ConcurrentUpdateException The exception that is thrown if
	 *                attempting to update the RemotePrincipalAttributeValue if
	 *                there is concurrent update of the definition.
	 * @exception InsufficientPrivilegeException If the user doesn't have the
	 *                permissions to look up the RemotePrincipalAttributeValue.
	 * @exception ObjectInUseException The exception that is thrown if the object
	 *                to be modified is in use.
	 */
	public void update(GUID rpdGuid,
			Collection<RemotePrincipalAttributeValue> rpAttrValues)
			throws InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException, DuplicateDataException,
			InvalidArgumentException, ObjectInUseException;

}
