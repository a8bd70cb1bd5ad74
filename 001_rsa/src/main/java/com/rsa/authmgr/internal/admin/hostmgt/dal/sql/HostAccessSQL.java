/*
 * Provides the Hibernate-backed storage operations for Host on top of the generic
 * DataObjectAccessSql. add and update delegate to the base class and reword duplicate-key failures
 * according to which unique constraint was hit. Name lookup runs the case-insensitive named query.
 * Filtered search is scoped by realm and then de-duplicated by id, and address lookup returns the
 * first host with a matching primary IP.
 */
package com.rsa.authmgr.internal.admin.hostmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.hostmgt.dal.HostAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Hibernate;

public class HostAccessSQL extends DataObjectAccessSql<Host> implements HostAccess {
	/**
	 * Database constraint names searched for in duplicate-key error messages to tell a name clash
	 * from an address clash.
	 */
	private static final String UNIQUE_HOSTNAME_CONSTRAINT = "UK_AM_HOST_NAME";
	private static final String UNIQUE_HOSTADDR_CONSTRAINT = "UK_AM_HOST_PRIMARY_IP";

	public HostAccessSQL() {
		super(Host.class);
	}

	/**
	 * Adds through the base class, and a DuplicateDataException comes back with a host-specific
	 * message when the constraint can be identified.
	 */
	@Override
	public GUID add(Host dataObject) throws DuplicateDataException, InvalidArgumentException {
		try {
			return super.add(dataObject);
		} catch (DuplicateDataException e) {
			throw customizeDuplicateDataException(e);
		}
	}

	@Override
	public void update(Host dataObject) throws DuplicateDataException, InvalidArgumentException,
			ConcurrentUpdateException, DataNotFoundException {
		try {
			super.update(dataObject);
		} catch (DuplicateDataException e) {
			throw customizeDuplicateDataException(e);
		}
	}

	/**
	 * If the message mentions UK_AM_HOST_NAME, the key becomes AM_HOST_DUPLICATE. If it mentions
	 * UK_AM_HOST_PRIMARY_IP, the key becomes AM_HOST_ADDRESS_DUPLICATE. A null message or any
	 * other constraint returns the original exception unchanged.
	 */
	private DuplicateDataException customizeDuplicateDataException(DuplicateDataException e) {
		DuplicateDataException newException = e;
		if (e.getMessage() != null) {
			if (e.getMessage().contains(UNIQUE_HOSTNAME_CONSTRAINT)) {
				newException = new DuplicateDataException("A host with that name already exists",
						"AM_HOST_DUPLICATE", e);
			} else if (e.getMessage().contains(UNIQUE_HOSTADDR_CONSTRAINT)) {
				newException = new DuplicateDataException(
						"A host with one or more of the provided IP addresses already exists",
						"AM_HOST_ADDRESS_DUPLICATE", e);
			}

		}
		return newException;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	public Collection<Host> searchHostMixedCaseName(String hostName) throws InvalidArgumentException {

		// Only null and the empty string are rejected, so a whitespace-only name still reaches the
		// query.
		if (hostName == null || hostName.equals("")) {
			throw new InvalidArgumentException("Invalid host name: " + hostName, "AM_HOST_NAME_REQUIRED");
		}
		return search("get.by.nameCaseInsensitive", Host.NAME, hostName, Hibernate.STRING,
				0);

	}

	/**
	 * {@inheritDoc}
	 */
	public Collection<Host> search(Filter filter, GUID realmId, String sort, int searchMode) {
		// The search may return the same host more than once, so duplicates are removed by id.

		Collection<Host> hosts = searchCaseIns(filter, searchMode, buildSearchScope(realmId, Filter.empty(), sort),
				null);

		return removeDuplicates(hosts);
	}

	/**
	 * Remove duplicate host ids from a collection of host objects
	 * 
	 * @param hosts
	 * @return the hosts without duplicates
	 */
	private Collection<Host> removeDuplicates(Collection<Host> hosts) {
		// Keeps the first occurrence of each id and preserves order. For example, ids A, B, A give
		// A, B. The nested scan makes the cost quadratic in the result size, and every host must
		// have a non-null id.
		Host currHost = null;
		Host addedHost = null;
		boolean duplicate = false;
		Collection<Host> uniqueHosts = new ArrayList<Host>();

		for (Iterator<Host> i = hosts.iterator(); i.hasNext();) {
			currHost = i.next();

			for (Iterator<Host> j = uniqueHosts.iterator(); j.hasNext();) {
				addedHost = j.next();

				if (currHost.getId().equals(addedHost.getId())) {
					duplicate = true;
					break;
				}
			}

			if (!duplicate) {
				uniqueHosts.add(currHost);
			}

			// Reset for the next host, or one duplicate would suppress every later host.
			duplicate = false;
		}

		return uniqueHosts;
	}

	/**
	 * Host-specific message keys the base class obtains through these overrides.
	 */
	@Override
	protected String getDuplicateObjectMessageKey() {
		return "AM_HOST_DUPLICATE";
	}

	@Override
	protected String getObjectInUseMessageKey() {
		return "AM_HOST_CANNOT_DELETE";
	}

	@Override
	protected String getDataNotFoundMessageKey() {
		return "AM_HOST_NOT_FOUND";
	}

	@Override
	public Host lookupByPrimaryIp(String primaryIpAddress) throws DataNotFoundException {
		Host host = null;
		// The realm is not applied, and when several hosts match, the first returned is used. A
		// null or empty result raises DataNotFoundException with the AM_HOST_NOT_FOUND key.
		List<Host> hostList = (List<Host>) search(Filter.equal("primaryIpAddress", primaryIpAddress));
		if (hostList != null && !hostList.isEmpty()) {
			host = hostList.get(0);
		}
		if (host == null) {
			throw new DataNotFoundException("Could not find Host corresponding to the given primaryIpaddres -"
					+ primaryIpAddress, getDataNotFoundMessageKey());
		}
		return host;
	}
}
