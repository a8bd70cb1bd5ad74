/*
 * Data-access contract for realm settings rows, adding lookups of setting definitions by name or
 * all at once, and of every setting stored for one realm.
 */
package com.rsa.authmgr.internal.admin.realmmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;

import java.util.List;

/**
 * Data access for realm settings and their definitions.
 */
public interface RealmSettingsAccess extends DataObjectAccess<RealmSettings> {
	public static final String BEAN_NAME = "RealmSettingsAccess";
	public RealmSettingsDefinition lookupByName2(String name);
	public List<RealmSettingsDefinition> getAllRealmSettingsDefintion();
	public List<RealmSettings> findRealmSettingsByRealmId(GUID realm) ;
}
