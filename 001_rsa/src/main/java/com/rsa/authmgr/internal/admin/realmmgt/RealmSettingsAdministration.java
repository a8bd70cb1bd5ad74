/*
 * Declares the service contract for creating, updating, deleting and reading the settings of a
 * realm, with failures reported through checked exceptions. Settings are addressed by realm GUID
 * and, for single lookups, by setting name. Implementations are Spring beans that get an
 * initialization callback through InitializingBean.
 */
package com.rsa.authmgr.internal.admin.realmmgt;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;

/**
 * Interface providing basic CRUD services for the RealmSetting Data Store
 * Provide Create, Update, Lookup, and Delete for RealmSetting<br>
 *
 */
public interface RealmSettingsAdministration extends InitializingBean{
	/** spring bean name */
	public static final String BEAN_NAME = "RealmSettingsAdministration";

	/**
	 * Create and update take a list, so one call carries several settings; both return a boolean
	 * status.
	 */
	boolean createRealmSettings(List<RealmSettingsBizDTO> settings)
			throws DuplicateDataException, InvalidArgumentException,
			DataNotFoundException, InsufficientPrivilegeException;

	boolean updateRealmSettings(List<RealmSettingsBizDTO> settings)
			throws ConcurrentUpdateException, DataNotFoundException,
			DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException;

	boolean deleteRealmSettings(GUID realm) throws ObjectInUseException,
			InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException;

	List<RealmSettingsBizDTO> lookupRealmSettings(GUID realm)
			throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException;
	
	RealmSettingsBizDTO lookupRealmSetting(GUID realm, RealmSettingsName realmSettingName)
    		throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException;
	
	/**
	 * Unlike lookupRealmSetting, this signature omits InsufficientPrivilegeException, so it cannot
	 * report a privilege failure as that checked exception.
	 */
	RealmSettingsBizDTO findRealmSetting(GUID realm, RealmSettingsName realmSettingName)
    		throws InvalidArgumentException, DataNotFoundException;
	
	/**
	 * Declares no checked exceptions, so callers need no handling around it.
	 */
	void evictRealmSettings(GUID realm);
}
