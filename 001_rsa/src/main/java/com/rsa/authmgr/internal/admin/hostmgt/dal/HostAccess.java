package com.rsa.authmgr.internal.admin.hostmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.Collection;

public interface HostAccess extends DataObjectAccess<Host> {
	/** Bean name for life cycle component. */
	public static final String BEAN_NAME = "HostAccess";

	/***
	 * Searches for hosts by name, ignoring case.
	 * 
	 * @throws InvalidArgumentException
	 *             If the host name is null or empty.
	 */
	public Collection<Host> searchHostMixedCaseName(String hostName) throws InvalidArgumentException;

	/**
	 * Searches the database case insensitively for hosts matching the given filter, within the search scope built
	 * from the given realm.
	 * 
	 * @param filter
	 *            the search criteria
	 * @param realmID
	 *            the realm used to build the search scope
	 * @param sort
	 *            passed on to the search scope
	 * @param searchMode
	 *            the search mode
	 * 
	 * @return A collection of any matching host data object instances
	 */

	Collection<Host> search(Filter filter, GUID realmID, String sort, int searchMode);

	/**
	 * Finds host with given primary ip address
	 * 
	 * @param primaryIpAddress
	 * @return host with given ip
	 * @throws DataNotFoundException
	 */
	public Host lookupByPrimaryIp(String primaryIpAddress) throws DataNotFoundException;
}
