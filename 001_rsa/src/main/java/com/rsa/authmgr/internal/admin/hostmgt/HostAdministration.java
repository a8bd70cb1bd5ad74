package com.rsa.authmgr.internal.admin.hostmgt;

import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

public interface HostAdministration {

	/** Bean name. */
	public static final String BEAN_NAME = "HostAdministration";

	/**
	 * For the given host, establish a corresponding {@link Host} instance in the database.
	 * 
	 * @param host
	 *            the input {@link Host} object containing user specified parameters of host
	 * @return the Id of the newly created (and persisted) host data object
	 * @throws DuplicateDataException
	 *             If the parameters of the host supplied in the <code>host</code> argument specifies data that already
	 *             exists in the database.
	 * @throws InvalidArgumentException
	 *             If the <code>host</code> argument contains invalid parameters
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 */
	public GUID add(Host host) throws DuplicateDataException, InvalidArgumentException, DataNotFoundException,
			InsufficientPrivilegeException;

	/**
	 * For the given data object id remove the data object from the database.
	 * 
	 * @param id
	 *            the id of the data object to remove
	 * @throws DataNotFoundException
	 *             If the data object is not found in the database
	 * @throws ObjectInUseException
	 *             If the data object is still referenced in the database.
	 * @throws InvalidArgumentException
	 *             If the <code>id</code> argument is invalid.
	 * @throws InsufficientPrivilegeException
	 */
	public void delete(GUID id) throws DataNotFoundException, ObjectInUseException, InvalidArgumentException,
			InsufficientPrivilegeException;

	/**
	 * Deletes the given host object from the database.
	 * 
	 * @param host
	 *            the host object to be deleted
	 * 
	 * @throws ObjectInUseException
	 *             if host is in use and cannot be deleted
	 * @throws DataNotFoundException
	 *             if the host is not found
	 * @throws SystemException
	 *             if a backend system error occurs
	 */
	public void deleteHost(Host host) throws ObjectInUseException, ConcurrentUpdateException, DataNotFoundException,
			SystemException;

	public void update(Host host) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException,
			InvalidArgumentException, InsufficientPrivilegeException;

	public Host lookup(GUID id) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

	public Host lookupProxy(GUID id) throws DataNotFoundException, InvalidArgumentException,
			InsufficientPrivilegeException;

	public Host[] search(Filter filter, int sort) throws UnexpectedDataStoreException, InvalidArgumentException;

	/**
	 * Gets the host object for the given IP address
	 * 
	 * @param address
	 * @return host
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 *             : if the IP address is not formatted correctly
	 */
	public Host lookupByPrimaryIp(String address) throws InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException;

	/**
	 * Gets the host with the given name (case is ignored).
	 * 
	 * @throws DataNotFoundException
	 *             if no host has that name
	 */
	public Host lookupByName(String name) throws InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException;

}
