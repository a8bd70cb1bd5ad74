package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;

import java.util.Collection;

public interface AMPrincipalAliasAccess extends DataObjectAccess<AMPrincipalAlias> {
	final String className = "AMPrincipalAliasAccess";

	/**
	 * Removes all the principal aliases that match the alias user ID from the Group
	 * specified by the GroupGuid
	 *
	 * @param aliasUserID The principal alias
	 * @param groupGuid The GUID of the Group
	 * @exception UnexpectedDataStoreException if an error occurs in the data store
	*/
	public void removeAliases(final String aliasUserID, final GUID groupGuid) throws UnexpectedDataStoreException;

	public Collection findAliases(final String aliasUserID, final GUID groupGuid);

    public Collection<AMPrincipalAlias> searchAliasesByProfileId(final GUID profileId);
}
