/*
 * Declares data access for BCOActivation records on top of the generic DataObjectAccess, adding a
 * lookup by license UID and filtered searches. The search variants differ in whether they take an
 * offset for paging, a starting GUID and name to begin from, or both, each capped by a maximum
 * count.
 */
package com.rsa.authmgr.internal.admin.license.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

public interface BCOActivationAccess extends DataObjectAccess<BCOActivation> {
	public BCOActivation lookupByName2(String licenseUID) throws DataNotFoundException;

	public Collection<BCOActivation> search(Filter filter, int maximum);
	public Collection<BCOActivation> searchPaged(Filter filter, int offset, int maximum);
	public Collection<BCOActivation> searchFrom(Filter filter, GUID startingAfterGuid, String startingAfterName, int maximum);
	public Collection<BCOActivation> searchFromPaged(Filter filter,
                  									GUID startingAfterGuid, String startingAfterName, int offset,
                  									int fetchSize);

    public static final String accessName = "BCOActivationAccess";
}
