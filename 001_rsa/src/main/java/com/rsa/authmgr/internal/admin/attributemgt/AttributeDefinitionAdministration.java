package com.rsa.authmgr.internal.admin.attributemgt;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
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
 * This is the interface for the Administration of the AttributeDefinition
 * class.
 * 
 */
public interface AttributeDefinitionAdministration {

	/**
	 * This is the name used to lookup the component.
	 */
	public static final String lookupName = "AttributeDefinitionAdministration";

	/**
	 * This method returns the attribute definition specified by id.
	 * 
	 * @param id GUID The guid of the specified AttributeDefinition
	 * @return AttributeDefinition The non-null AttributeDefinition returned.
	 * @throws DataNotFoundException If the AttributeDefinition cannot be found
	 * @throws InsufficientPrivilegeException If the user doesn't have the
	 *             permissions to look up the AttributeDefinition.
	 */
	public AttributeDefinition lookup(GUID id)
			throws InsufficientPrivilegeException, DataNotFoundException;

	/**
	 * This method returns the Attribute definitions specified by category name.
	 * 
	 * @param attrCategoryName The name of the category
	 * @return A Collection of AttributeDefinitions. If this is null then no
	 *         AttributeDefinitions exist.
	 * @throws DataNotFoundException If there are no AttributeDefinitions to
	 *             return.
	 * @throws UnexpectedDataStoreException The exception that is thrown when a
	 *             data store failure occurs. Such a failure is not expected to
	 *             occur under normal operation.
	 * @throws InsufficientPrivilegeException If the user doesn't have the
	 *             permissions to look up the AttributeDefinitions.
	 */
	public Collection<AttributeDefinition> listAllByCategory(String attrCategoryName)
			throws DataNotFoundException, UnexpectedDataStoreException,
			InsufficientPrivilegeException, InvalidArgumentException;

	/**
	 * This method returns the Attribute definitions specified by the filter
	 * supplied. A collection of AttributeDefinitions is returned. If the none of
	 * the defined AttributeDefinitions match the filter then null is returned.
	 * 
	 * @param filter The filter to use to return the desired attributes
	 * @param maxResults that are returned
	 * @return AttributeDefinitions is the non-null collection.
	 * @throws DataNotFoundException If there are no AttributeDefinitions to
	 *             return.
	 * @throws UnexpectedDataStoreException The exception that is thrown when a
	 *             data store failure occurs. Such a failure is not expected to
	 *             occur under normal operation.
	 * @throws InsufficientPrivilegeException If the user doesn't have the
	 *             permissions to look up the AttributeDefinitions.
	 */
	public Collection<AttributeDefinition> search(Filter filter, int maxResults)
			throws UnexpectedDataStoreException, InsufficientPrivilegeException,
			DataNotFoundException, InvalidArgumentException;

	/**
	 * Updates the specified AttributeDefinition object in the data store.
	 * 
	 * @param later AttributeDefinition The non-null AttributeDefinition to update
	 *            the data for
	 * @exception DataNotFoundException The exception that is thrown when looking
	 *                up the AttributeDefinition or mappings if the object can't
	 *                be found
	 * @exception ConcurrentUpdateException The exception that is thrown if
	 *                attempting to update the AttributeDefinition if there is
	 *                concurrent update of the definition.
	 * @exception DuplicateDataException The exception that is thrown if when
	 *                updating the AttributeDefinition if the new attribute
	 *                identifier is already exists for another AttributeDefinition.
	 * @exception InvalidArgumentException The exception that is thrown if
	 *                updating the AttributeDefinitionif the name changes or the
	 *                category changes
	 * @exception InsufficientPrivilegeException If the user doesn't have the
	 *                permissions to update the AttributeDefinition.
	 */
	public void update(AttributeDefinition later)
			throws ConcurrentUpdateException, DataNotFoundException,
			DuplicateDataException, InvalidArgumentException,
			InsufficientPrivilegeException;

	/**
	 * This method deletes an AttributeDefinition. Attribute definitions unable to
	 * be modified can not be deleted. If attribute definitions to be deleted are
	 * in use, they can not be deleted.
	 * 
	 * @param attrDefGuid The GUID of the AttributeDefinition to delete from
	 *            the data store
	 * @exception DataNotFoundException The exception that is thrown when looking
	 *                up the AttributeDefinition or mappings if the object can't
	 *                be found
	 * @exception InvalidArgumentException The exception that is thrown if an
	 *                attempt is made to delete an AttributeDefinition with an
	 *                unmodifiable definition or inuse.
	 * @exception ObjectInUseException The exception that is thrown if an attempt
	 *                is made to delete an AttributeDefinition with an unmodifiable
	 *                definition or AttributeDefinition which is inuse by any User
	 *                or in a remoteAttributeMap
	 * @exception ConcurrentUpdateException The exception that is thrown if
	 *                modifying attribute on which the AttributeDefinition or
	 *                AttributeMap depends
	 * @exception DuplicateDataException The exception that is thrown if the deleted
	 * 				attribute identifier is already in use by another AttributeDefinition
	 * @exception InsufficientPrivilegeException If the user doesn't have the
	 *                permissions to delete the AttributeDefinition.
	 */
	public void delete(GUID attrDefGuid) throws InsufficientPrivilegeException,
			DataNotFoundException, ObjectInUseException, InvalidArgumentException,
			ConcurrentUpdateException, DuplicateDataException;

	/**
	 * This method adds an AttributeDefinition to store.
	 * 
	 * @param attrDef :: the definition to add to the database
	 * @return the GUID of the created object
	 * @exception DuplicateDataException The exception that is thrown if
	 *                attempting to add an AttributeDefinition whose name or
	 *                identifier is the same as another AttributeDefinition
	 * @exception DataNotFoundException The exception that is thrown if looking up
	 *                the AttributeDefinition or AttributeCategory if the object
	 *                can't be found
	 * @exception ConcurrentUpdateException If there is a concurrent update of the
	 *                attribute definitions
	 * @exception InvalidArgumentException If the identifier is being changed
	 * @exception InsufficientPrivilegeException If the user doesn't have the
	 *                required privileges to add the AttributeDefinition
	 * 
	 */
	public GUID add(AttributeDefinition attrDef)
			throws InsufficientPrivilegeException, DuplicateDataException,
			InvalidArgumentException, DataNotFoundException,
			ConcurrentUpdateException;

}
