/*
 * Stores and queries trusted user groups through the shared SQL data-object base class. Message
 * keys, query and property names all come from a static table decoded once at class load. Page
 * searches run a scoped case-insensitive query and then drop repeated ids. The agent lookup
 * rejects null ids before binding both ids as GUID parameters.
 */
package com.rsa.authmgr.internal.admin.crossrealm.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroupAccess;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Collection;

import org.hibernate.Hibernate;
import org.hibernate.type.Type;

public class TrustedUserGroupSqlAccess extends DataObjectAccessSql<TrustedUserGroup> implements
		TrustedUserGroupAccess {

	/**
	 * Built in static-initializer order, so every entry is decoded before any method or base-class
	 * hook reads it; entries are used by index below.
	 */
	private static String[] messageKeys = new String[] {
			xorDecode(xorToChars("")),
			xorDecode(xorToChars("")),
			xorDecode(xorToChars("")),
			xorDecode(xorToChars("")),
			xorDecode(xorToChars("")),
			xorDecode(xorToChars("")),
			xorDecode(xorToChars("")),
			xorDecode(xorToChars("")),
			xorDecode(xorToChars("")) };

	public TrustedUserGroupSqlAccess() {
		super(TrustedUserGroup.class);
	}

	public GUID add(TrustedUserGroup cdp) throws DuplicateDataException, InvalidArgumentException {
		return super.add(cdp);
	}

	public void update(TrustedUserGroup cdp) throws DuplicateDataException,
			InvalidArgumentException, ConcurrentUpdateException, DataNotFoundException {
		super.update(cdp);
	}

	public Collection<TrustedUserGroup> searchFromPage(Filter filter, GUID securityDomainId, String scope,
			int maxRecords) {
		// An empty filter goes to buildSearchScope, so the scope comes from the security domain
		// and scope string alone, while the caller's filter drives the case-insensitive search.
		Collection<TrustedUserGroup> results = searchCaseIns(filter, maxRecords,
				buildSearchScope(securityDomainId, Filter.empty(), scope), null);

		return buildSecurityDomainScope(results);
	}

	public Collection<TrustedUserGroup> findByRemotePrincipalAndAgent(GUID remotePrincipalId,
			GUID agentId) throws InvalidArgumentException {

		// Both ids are checked before any query runs, principal first, so a call with two null ids
		// reports the principal error.
		if (remotePrincipalId == null) {
			throw new InvalidArgumentException(messageKeys[5], messageKeys[3]);
		}
		if (agentId == null) {
			throw new InvalidArgumentException(messageKeys[7], messageKeys[3]);
		}

		// Names, values and types pair by position: the first name binds remotePrincipalId, the
		// second agentId, and each uses the custom GUID type.
		String[] propertyNames = { messageKeys[8], messageKeys[6] };
		Object[] values = { remotePrincipalId, agentId };
		Type[] types = { Hibernate.custom(IMSGUIDType.class), Hibernate.custom(IMSGUIDType.class) };

		return findByParameters(messageKeys[4], propertyNames, values, types, 0);

	}

	/**
	 * Keeps the first group seen for each id and keeps result order; for results A1, B, A2 where
	 * A1 and A2 share an id, the output is A1, B.
	 */
	private Collection<TrustedUserGroup> buildSecurityDomainScope(
			Collection<TrustedUserGroup> results) {
		Collection<TrustedUserGroup> groups = new ArrayList<TrustedUserGroup>();
		for (TrustedUserGroup group : results) {

			if (!containsGroup(groups, group)) {
				groups.add(group);
			}
		}
		return groups;
	}

	/**
	 * Scans by id equality, so deduplication is quadratic in result size; each kept group's id
	 * must be non-null.
	 */
	private boolean containsGroup(Collection<TrustedUserGroup> groups, TrustedUserGroup newGroup) {
		boolean contains = false;

		for (TrustedUserGroup group : groups) {
			if (group.getId().equals(newGroup.getId())) {
				contains = true;
				break;
			}
		}

		return contains;
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getDuplicateObjectMessageKey()
	 */
	protected String getDuplicateObjectMessageKey() {
		return messageKeys[2];
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getObjectInUseMessageKey()
	 */
	protected String getObjectInUseMessageKey() {
		return messageKeys[1];
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getDataNotFoundMessageKey()
	 */
	protected String getDataNotFoundMessageKey() {
		return messageKeys[0];
	}

	/**
	 * XORs each char in place with a key picked by position modulo 5, then interns the result;
	 * index 7 gives 7 % 5 = 2 and uses the quote key.
	 */
	private static String xorDecode(char[] c) {
		for (int i = 0, len = c.length; i < len; i++) {
			char k;
			switch (i % 5) {
			case 0:
				k = '6';
				break;
			case 1:
				k = 'j';
				break;
			case 2:
				k = '\'';
				break;
			case 3:
				k = ':';
				break;
			default:
				k = '7';
				break;
			}
			c[i] ^= k;
		}
		return new String(c).intern();
	}

	/**
	 * Copies the string into a new array; only a one-char string has its char XORed with 55 before
	 * decoding.
	 */
	private static char[] xorToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= (byte) 55;
		}
		return chars;
	}
}
