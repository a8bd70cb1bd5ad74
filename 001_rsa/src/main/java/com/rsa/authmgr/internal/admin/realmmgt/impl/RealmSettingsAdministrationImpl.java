/*
 * Serves create, delete, update and lookup of per-realm settings, checks the caller's rights on
 * the realm's security domain, and writes audit events. Reads are answered from realmSettingCache,
 * which maps each realm id to a map from setting name to a RealmSettingsBizDTO copy.
 * afterPropertiesSet fills the cache for every top-level domain, and a cache refresh reloads one
 * realm through loadAndCacheRealmSettings. When a realm has no stored rows, loading first writes
 * one row per definition, holding that definition's first default value. Updates write only the
 * settings whose value differs from the cached copy, then remove and reload that realm's cache
 * entry.
 */
package com.rsa.authmgr.internal.admin.realmmgt.impl;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.authmgr.admin.realmmgt.data.converter.RealmSettingsConvereter;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettings;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsAccess;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsDefinition;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.radius.util.SecurityDomainUtil;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.dal.SecurityDomainAccess;
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Administration service implementation for realm settings. Settings of each realm are cached
 * by realm id as RealmSettingsBizDTO objects.
 *
 * @see {@link RealmSettingsAdministration}
 */
public class RealmSettingsAdministrationImpl extends AdministrationBase implements
		RealmSettingsAdministration {

	private static final TraceLog logger = TraceLog
			.getTraceLogger(RealmSettingsAdministrationImpl.class);
	private static AuditLog auditLog = AuditLogFactory
			.getLog(RealmSettingsAdministrationImpl.class);
	/**
	 * Used as index 0 into a definition's default values, so it picks the first default.
	 */
	private static final int NO_FLAG = 0;
	/**
	 * Initial capacity of the name-to-setting map built for each realm.
	 */
	private static final int DEFAULT_SIZE = 10;
	/**
	 * Keyed by realmId.getId(); each value is a Map from setting name to RealmSettingsBizDTO. put,
	 * get, remove and cancelUpdate all use this same key.
	 */
	private IMSCacheManager realmSettingCache;
	private SecurityDomainAccess sdDao;
	private RealmSettingsAccess dao;

	/**
	 * These constants are built when the class loads. READ, CREATE, UPDATE and DELETE are the
	 * action names passed to the authorization check, and throwInsufficientPrivilege matches on
	 * them.
	 */
	private static final String READ_ACTION = decodeString(xorToChars(""));
	private static final String DELETE_ACTION = decodeString(xorToChars(""));
	private static final String CREATE_ACTION = decodeString(xorToChars(""));
	private static final String EXCEPTION_BUNDLE = decodeString(xorToChars(""));
	private static final String INSUFFICIENT_PRIVILEGE_KEY = decodeString(xorToChars(""));
	private static final String UPDATE_ACTION = decodeString(xorToChars(""));
	private static final String REALM_SETTINGS_RESOURCE = decodeString(xorToChars(""));
	private static final String CACHE_READ_ERROR = decodeString(xorToChars(""));
	private static final String DELETED_REALM_SETTING = decodeString(xorToChars(""));
	private static final String CREATED_REALM_SETTING = decodeString(xorToChars(""));
	private static final String UPDATED_REALM_SETTING = decodeString(xorToChars(""));
	private static final String DUPLICATE_REALM_SETTING = decodeString(xorToChars(""));
	private static final String INVALID_ARGUMENT_REALM_SETTING = decodeString(xorToChars(""));

	/*
	 * (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration#createRealmSettings
	 * (java.util.List)
	 */
	@Override
	public boolean createRealmSettings(List<RealmSettingsBizDTO> realmSettingsList)
			throws DuplicateDataException, InvalidArgumentException, DataNotFoundException,
				InsufficientPrivilegeException {

		// Settings are checked and added one at a time. An exception from checkAccess or dao.add
		// therefore leaves the rows added before it in place.
		List<RealmSettings> allSettings = RealmSettingsConvereter
				.convertBizDTOToDALDTO(realmSettingsList);
		SecurityDomain securityDomain = null;
		for(RealmSettings realmSettings : allSettings) {
			securityDomain = getSecurityDomain(realmSettings.getRealmId());
			checkAccess(securityDomain, CREATE_ACTION);
			dao.add(realmSettings);
			if(logger.isEnabled(Level.VERBOSE)) {
				logger.log(Level.VERBOSE, CREATED_REALM_SETTING
						+ realmSettings.getRealmSettingName());
			}
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration#deleteRealmSettings
	 * (com.rsa.common.GUID)
	 */
	@Override
	public boolean deleteRealmSettings(GUID realmId) throws ObjectInUseException,
			InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {
		// The DELETE check comes first. The rows to delete are then gathered through
		// lookupRealmSettings, which also needs READ rights, writes a read audit event and reloads
		// and re-caches the realm from the database.
		SecurityDomain securityDomain = getSecurityDomain(realmId);
		checkAccess(securityDomain, DELETE_ACTION);
		List<RealmSettings> allSettings = RealmSettingsConvereter
				.convertBizDTOToDALDTO(lookupRealmSettings(realmId));
		for(RealmSettings realmSettings : allSettings) {
			dao.delete(realmSettings);
			if(logger.isEnabled(Level.VERBOSE)) {
				logger.log(Level.VERBOSE, DELETED_REALM_SETTING
						+ realmSettings.getRealmSettingName());
			}
		}

		return true;
	}

	@Override
	public List<RealmSettingsBizDTO> lookupRealmSettings(GUID realmId)
			throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {
		// Always loads from the database rather than the cache, and refreshes the cache as a side
		// effect. A privilege failure is not audited here, because throwInsufficientPrivilege has
		// already logged it.
		List<RealmSettingsBizDTO> loadedSettings = null;
		try {
			checkAccess(getSecurityDomain(realmId), READ_ACTION);
			loadedSettings = loadRealmSettings(realmId);
		} catch (DataNotFoundException dNFE) {
			logRealmSettingsEvent(AMAdminActionKey.REALM_SETTINGS_READ, Result.FAIL,
					dNFE.getMessage());
			throw dNFE;
		} catch (InvalidArgumentException iAE) {
			logRealmSettingsEvent(AMAdminActionKey.REALM_SETTINGS_READ, Result.FAIL,
					iAE.getMessage());
			throw iAE;
		}
		// The success event is written only after both the access check and the load have
		// completed.
		logRealmSettingsEvent(AMAdminActionKey.REALM_SETTINGS_READ, Result.SUCCESS, null);
		return loadedSettings;
	}

	/**
	 * @return the audit details of the principal of the current session
	 */
	private DomainObjectDetails getDomainObjectDetails() {
		// The current principal is cast to RSAPrincipal; its name and GUID identify the actor in
		// each audit entry.
		RSAPrincipal principal = (RSAPrincipal) SecurityContext.getCurrentPrincipal();
		return new SimpleDomainObjectDetails(AMDomainObjectType.AM_DOMAIN_OBJECT_134, principal.getName(), principal
				.getGuid(), null);
	}

	/**
	 * @param realmId
	 * @return
	 * @throws InvalidArgumentException
	 * @throws DataNotFoundException
	 */
	private List<RealmSettingsBizDTO> loadRealmSettings(GUID realmId)
			throws InvalidArgumentException, DataNotFoundException {
		return loadAndCacheRealmSettings(realmId);
	}

	/**
	 * Loads the settings of a realm, creating the default ones if it has none, and caches them.
	 *
	 * @param realmId
	 */
	private List<RealmSettingsBizDTO> loadAndCacheRealmSettings(GUID realmId) {
		List<RealmSettings> byRealmId = dao.findRealmSettingsByRealmId(realmId);
		// A null result is passed on unchanged. An empty result makes evictRealmSettings insert a
		// default row per definition, and the rows are then read again.
		if(byRealmId != null && byRealmId.isEmpty()) {
			evictRealmSettings(realmId);
			byRealmId = dao.findRealmSettingsByRealmId(realmId);
		}
		// The converter receives both the stored rows and every setting definition.
		List<RealmSettingsBizDTO> loadedSettings = RealmSettingsConvereter.convertDALToBizDTO(
				byRealmId, dao.getAllRealmSettingsDefintion());
		// The cache receives copies from indexByName, so later changes to the returned DTOs do not
		// alter the cached ones.
		cacheRealmSettings(realmId, indexByName(loadedSettings));
		return loadedSettings;
	}

	/**
	 * @param loadedSettings
	 * @return copies of the settings, keyed by setting name
	 */
	private Map<String, RealmSettingsBizDTO> indexByName(List<RealmSettingsBizDTO> loadedSettings) {
		Map<String, RealmSettingsBizDTO> indexByName = new HashMap<String, RealmSettingsBizDTO>(
				DEFAULT_SIZE);
		for(RealmSettingsBizDTO realmSettingsBizDTO : loadedSettings) {
			// If two settings share a name, the later one replaces the earlier one in the map.
			indexByName.put(realmSettingsBizDTO.getRealmSettingName(), new RealmSettingsBizDTO(
					realmSettingsBizDTO));
		}
		return indexByName;
	}

	/**
	 * @param realmId
	 * @param indexByName
	 */
	private void cacheRealmSettings(GUID realmId, Map<String, RealmSettingsBizDTO> indexByName) {
		realmSettingCache.put(realmId.getId(), indexByName);
	}

	/**
	 * @param realmId
	 */
	private void evictCache(GUID realmId) {
		realmSettingCache.remove(realmId.getId());
	}

	/**
	 * Stores every defined setting for the realm with its first default value.
	 *
	 * @param realmId
	 */
	public void evictRealmSettings(GUID realmId) {
		// Each definition produces one row for the realm, holding index NO_FLAG (the first entry)
		// of its default values.
		List<RealmSettingsDefinition> realmSettingsDefinitions = dao.getAllRealmSettingsDefintion();
		for(RealmSettingsDefinition realmSettingsDefinition : realmSettingsDefinitions) {
			RealmSettings setting = new RealmSettings();
			setting.setRealmId(realmId);
			setting.setRealmSettingName(realmSettingsDefinition.getSettingName());
			setting.setRealmSettingValue(realmSettingsDefinition.getDefaultValues()[NO_FLAG]);
			try {
				dao.add(setting);
			} catch (DuplicateDataException ex) {
				if(logger.isEnabled(Level.ERROR)) {
					logger.log(Level.ERROR,
							DUPLICATE_REALM_SETTING
									+ ex.getMessage(), ex);
				}
			} catch (InvalidArgumentException ex) {
				if(logger.isEnabled(Level.ERROR)) {
					logger.log(Level.ERROR,
							INVALID_ARGUMENT_REALM_SETTING
									+ ex.getMessage(), ex);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration#updateRealmSettings
	 * (java.util.List)
	 */
	@Override
	public boolean updateRealmSettings(List<RealmSettingsBizDTO> realmSettingsList)
			throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException,
			InvalidArgumentException, InsufficientPrivilegeException {
		// Settings whose value equals the cached copy are dropped before conversion. For example,
		// of three submitted settings with one changed value, only one dao.update runs.
		List<RealmSettings> updatedSettings = RealmSettingsConvereter
				.convertBizDTOToDALDTO(filterChangedSettings(realmSettingsList));
		GUID realmId = null;
		try {
			for(RealmSettings realmSettings : updatedSettings) {
				// After the loop, realmId holds the realm of the last setting that was processed.
				realmId = realmSettings.getRealmId();
				checkAccess(getSecurityDomain(realmId), UPDATE_ACTION);
				dao.update(realmSettings);
				// One success audit event is written for each setting updated.
				logRealmSettingsEvent(AMAdminActionKey.REALM_SETTINGS_UPDATE, Result.SUCCESS,
						realmSettings.getRealmSettingName());
				if(logger.isEnabled(Level.VERBOSE)) {
					logger.log(Level.VERBOSE, UPDATED_REALM_SETTING
							+ realmSettings.getRealmSettingName());
				}
			}
		} catch (ConcurrentUpdateException cUE) {
			// Each failure is audited with its message and then rethrown. Updates already made in
			// earlier iterations stay in place.
			logRealmSettingsEvent(AMAdminActionKey.REALM_SETTINGS_UPDATE, Result.FAIL,
					cUE.getMessage());
			throw cUE;
		} catch (DataNotFoundException dNFE) {
			logRealmSettingsEvent(AMAdminActionKey.REALM_SETTINGS_UPDATE, Result.FAIL,
					dNFE.getMessage());
			throw dNFE;
		} catch (DuplicateDataException dDE) {
			logRealmSettingsEvent(AMAdminActionKey.REALM_SETTINGS_UPDATE, Result.FAIL,
					dDE.getMessage());
			throw dDE;
		} catch (InvalidArgumentException iAE) {
			logRealmSettingsEvent(AMAdminActionKey.REALM_SETTINGS_UPDATE, Result.FAIL,
					iAE.getMessage());
			throw iAE;
		}
		// realmId stays null when no setting changed, and in that case the cache is left as it is.
		if(realmId != null) {
			evictCache(realmId);
			// The entry is removed first, so lookupRealmSettings reloads from the database and
			// caches fresh copies. This reload also checks READ rights and writes a read audit
			// event.
			lookupRealmSettings(realmId);
		}
		return true;
	}

	/**
	 * @param event
	 * @param result
	 * @param string2
	 *            the argument of the audit entry
	 */
	private void logRealmSettingsEvent(AdminActionKey event, Result result, String string2) {
		auditLog.logAdminEvent(event, result, null, getDomainObjectDetails(), null, string2);

	}

	/**
	 * @param realmSettingsList
	 * @return the settings whose value differs from the cached one
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	private List<RealmSettingsBizDTO> filterChangedSettings(
			List<RealmSettingsBizDTO> realmSettingsList) throws InvalidArgumentException,
			DataNotFoundException {
		List<RealmSettingsBizDTO> changedSettings = new ArrayList<RealmSettingsBizDTO>(
				realmSettingsList.size());
		for(RealmSettingsBizDTO realmSettingsBizDTO : realmSettingsList) {
			RealmSettingsBizDTO cachedSetting = getCachedSetting(
					realmSettingsBizDTO.getRealmGUID(), RealmSettingsName
							.valueOf(realmSettingsBizDTO.getRealmSettingName()));
			// Compares the submitted value with the value of the cached copy, using equals.
			if(!realmSettingsBizDTO.getRealmSettingValue().equals(
					cachedSetting.getRealmSettingValue())) {
				changedSettings.add(realmSettingsBizDTO);
			}
		}
		return changedSettings;
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration#lookupRealmSetting(com.rsa.common.GUID,
	 *      com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName)
	 */
	@Override
	public RealmSettingsBizDTO lookupRealmSetting(GUID realmId, RealmSettingsName settingName)
			throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {
		// Unlike findRealmSetting, this method checks READ rights before reading the cache.
		checkAccess(getSecurityDomain(realmId), READ_ACTION);
		return getCachedSetting(realmId, settingName);
	}

	/**
	 * @param realmId
	 * @param settingName
	 * @return a copy of the cached setting
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	@SuppressWarnings("unchecked")
	private RealmSettingsBizDTO getCachedSetting(GUID realmId, RealmSettingsName settingName)
			throws InvalidArgumentException, DataNotFoundException {
		Map<String, RealmSettingsBizDTO> cachedMap = null;
		try {
			// If get reports that the entry needs a refresh, the realm is reloaded into the cache
			// and read a second time.
			cachedMap = getCachedMap(realmId);
		} catch (IMSCacheEntryNeedsRefreshException e) {
			refreshCache(realmId);
			try {
				cachedMap = getCachedMap(realmId);
			} catch (IMSCacheEntryNeedsRefreshException inble) {
				// If the second read also fails, the pending update for the key is cancelled
				// before the failure is raised as a SystemException.
				realmSettingCache.cancelUpdate(realmId.getId());
				throw new SystemException(CACHE_READ_ERROR + inble.getMessage(),
						inble);
			}
		}
		// A copy is returned, so callers cannot change the object held in the cache.
		return new RealmSettingsBizDTO(cachedMap.get(settingName.getSettingName()));
	}

	/**
	 * Reloads the settings of the realm into the cache, cancelling the cache update on failure.
	 *
	 * @param realmId
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	private void refreshCache(GUID realmId) throws InvalidArgumentException,
			DataNotFoundException {
		// update stays true only if loadRealmSettings throws. Only in that case is cancelUpdate
		// called for the realm's key, before the exception propagates.
		boolean update = true;
		try {
			loadRealmSettings(realmId);
			update = false;
		} finally {
			if(update) {
				this.realmSettingCache.cancelUpdate(realmId.getId());
			}
		}
	}

	/**
	 * @param realmId
	 * @return the cached settings of the realm, keyed by setting name
	 * @throws IMSCacheEntryNeedsRefreshException
	 */
	@SuppressWarnings("unchecked")
	private Map<String, RealmSettingsBizDTO> getCachedMap(GUID realmId)
			throws IMSCacheEntryNeedsRefreshException {
		// The cast holds because cacheRealmSettings is the only method here that puts values into
		// the cache, and it always puts these maps.
		return (Map<String, RealmSettingsBizDTO>) realmSettingCache.get(realmId.getId());
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration#findRealmSetting(com.rsa.common.GUID,
	 *      com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName)
	 */
	@Override
	public RealmSettingsBizDTO findRealmSetting(GUID realmId, RealmSettingsName settingName)
			throws InvalidArgumentException, DataNotFoundException {
		// Reads straight from the cache, with no access check and no audit event.
		RealmSettingsBizDTO realmSettingsBizDTO = getCachedSetting(realmId, settingName);
		return realmSettingsBizDTO;
	}

	public void afterPropertiesSet() {
		// Warms the cache for each top-level domain, keyed by its top-level id. dao, sdDao and
		// realmSettingCache must already be set.
		for(SecurityDomain realm : getAllRealms()) {
			loadAndCacheRealmSettings(realm.getTopLevelId());
		}
	}

	/**
	 * @return all top level security domains
	 */
	private List<SecurityDomain> getAllRealms() {
		return this.sdDao.searchTopLevelSecurityDomain(Filter.empty());
	}

	/**
	 * @return the dao
	 */
	public RealmSettingsAccess getDao() {
		return dao;
	}

	/**
	 * @param dao
	 *            the dao to set
	 */
	public void setDao(RealmSettingsAccess dao) {
		this.dao = dao;
	}

	/**
	 * @return the realmSettingCache
	 */
	public IMSCacheManager getRealmSettingCache() {
		return realmSettingCache;
	}

	/**
	 * @param realmSettingCache
	 *            the realmSettingCache to set
	 */
	public void setRealmSettingCache(IMSCacheManager realmSettingCache) {
		this.realmSettingCache = realmSettingCache;
	}

	/**
	 * @return the sdDao
	 */
	public SecurityDomainAccess getSdDao() {
		return sdDao;
	}

	/**
	 * @param sdDao
	 *            the sdDao to set
	 */
	public void setSdDao(SecurityDomainAccess sdDao) {
		this.sdDao = sdDao;
	}

	@Override
	protected String getAdminResource() {

		return (REALM_SETTINGS_RESOURCE);
	}

	@Override
	protected AuditLog getAuditLogger() {

		return auditLog;
	}

	private SecurityDomain getSecurityDomain(GUID realmId) throws DataNotFoundException,
			InvalidArgumentException {
		// The realm id is validated before the domain lookup runs.
		SecurityDomainUtil.validateSecurityDomainWithDNFE(realmId);
		return sdDao.lookup(realmId);
	}

	private void checkAccess(SecurityDomain realm, String action)
			throws InsufficientPrivilegeException {
		if(realm != null) {
			// The rights being checked are those of the resource REALM_SETTINGS_RESOURCE on this
			// realm's key, through the inherited authorization object.
			ResourceData data = new ResourceData(REALM_SETTINGS_RESOURCE, realm.getKey());
			if(!authorization.checkAccess(action, data)) {
				throwInsufficientPrivilege(realm.getDomainObjectDetails(), action);
			}
		}
	}

	private void throwInsufficientPrivilege(DomainObjectDetails id, String action)
			throws InsufficientPrivilegeException {
		AdminActionKey event;
		// compareTo returning 0 means the two strings are equal. An action that matches none of
		// the four constants falls back to the general INSUFFICIENT_PRIVILEGE event.
		if(action.compareTo(CREATE_ACTION) == 0) {
			event = AMAdminActionKey.REALM_SETTINGS_CREATE;
		} else if(action.compareTo(DELETE_ACTION) == 0) {
			event = AMAdminActionKey.REALM_SETTINGS_DELETE;
		} else if(action.compareTo(UPDATE_ACTION) == 0) {
			event = AMAdminActionKey.REALM_SETTINGS_UPDATE;
		} else if(action.compareTo(READ_ACTION) == 0) {
			event = AMAdminActionKey.REALM_SETTINGS_READ;
		} else {
			event = AMAdminActionKey.INSUFFICIENT_PRIVILEGE;
		}
		String userName = getPrincipalInSession();
		// The failure is audited before the exception is thrown; the exception carries the session
		// user name and the domain id as message arguments.
		auditLog.logAdminEvent(event, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, id, null);
		throw new InsufficientPrivilegeException(INSUFFICIENT_PRIVILEGE_KEY,
				EXCEPTION_BUNDLE,
				new Object[]{userName, id.getId()});

	}

	/**
	 * Uses the same in-place XOR scheme as elsewhere, with the cycling keys 19, 81, 49, 109 and
	 * 119 chosen by position modulo 5, and interns the result.
	 */
	private static String decodeString(char[] chars) {
		for(int i = 0, j = chars.length; i < j; i++) {
			int xorKey;
			switch(i % 5) {
			case 0:
				xorKey = 19;
				break;
			case 1:
				xorKey = 81;
				break;
			case 2:
				xorKey = 49;
				break;
			case 3:
				xorKey = 109;
				break;
			default:
				xorKey = 119;
				break;
			}
			chars[i] ^= xorKey;
		}
		return new String(chars).intern();
	}

	/**
	 * A single-character input gets an extra XOR with 0x77 before decodeString applies its own
	 * keys.
	 */
	private static char[] xorToChars(String word) {
		char[] chars = word.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x77;
		}
		return chars;
	}

}
