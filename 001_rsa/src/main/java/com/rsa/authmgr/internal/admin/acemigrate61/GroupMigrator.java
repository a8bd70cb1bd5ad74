/*
 * Declares one contract, buildGroups, which turns a single typed migration record, with its user,
 * domain and identity-source details and the migration context, into a set of IMS groups.
 */
package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Group;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Set;

public interface GroupMigrator {
	/**
	 * Because the result is a Set, a group equal to another one already returned appears only
	 * once.
	 */
	public Set<Group> buildGroups(
	        ResourceBundle resourceBundle,
            String recordGuid,
	        TypedRecord record,
            ArrayList<String> userGroupGuids,
            String userDistinguishedName,
            String domainName,
	        GUID identitySourceGuid,
            GUID targetDomainGuid,
            MigrationContext context);
}
