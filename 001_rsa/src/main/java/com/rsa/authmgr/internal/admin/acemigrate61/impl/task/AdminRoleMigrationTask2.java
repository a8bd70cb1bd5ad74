/*
 * Migrates admin permission lists into admin roles, one role per list and site. The execute method
 * restricts the deserializer to three record tables and creates the per-run maps. The isApplicable
 * method then feeds every record to processRecord, which fills those maps, and calls migrateSites
 * to build the roles. For each pair, migrateSiteRoles resolves the security domain, derives the
 * role name and permission mappings, and either reuses a role with the same name or adds a new
 * one. It stores the GUID in the migration context and reports the outcome. Both administration
 * objects must be injected before isApplicable runs, and onFinished drops the maps.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.PermissionMapping;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AccessRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ListRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ListTaskRef;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.PermissionMigrationUtils;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.common.PermissionType;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.Permission;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Migrate AM Admin Role and permissions from AceAdmin lists and their tasks.
 * This task reads the list, ListTaskRef and AccessRecord records to resolve the permissions
 * of each unique (Site, List) tuple.
 * 
 * An AM Admin role is created for each list and site, scoped to the security domain
 * of that site. List 1 is skipped; lists 2 and 3 use predefined task sets.
 */
public class AdminRoleMigrationTask2 extends AbstractMigrationTask implements MigrationTask{
	
	private TraceLog log3 = TraceLog.getTraceLogger(AdminRoleMigrationTask2.class);

	private final int MAX_ROLE_SEARCH_RESULTS = 1000;
	
	public static final int PROGRESS_COMPLETE = 100;
	
	/**
	 * Keyed by list number and filled by processRecord; this and the maps below are null except
	 * between execute and onFinished.
	 */
	private Map<Integer, String> listNames = null;
	private Map<Integer, Set<Integer>> taskNumsByList = null;
	/**
	 * The keys of this map decide which lists get roles, so a list that has task references but no
	 * access record is never migrated.
	 */
	private Map<Integer, Set<GUID>> siteGuidsByList = null;
	/**
	 * Reverse lookup from site GUID to the original site number, used when keying
	 * setMigrationTaskGuid; if two site numbers resolve to the same GUID, the later record
	 * overwrites the earlier number.
	 */
	private Map<GUID, Integer> siteNumByGuid = null;
	/**
	 * Lists in this set get no domain lookup and no role, only a report message naming the list.
	 */
	private Set<Integer> unsupportedListNums = null;
	
	private AdminRoleAdministration adminRoleAdmin = null;
	private SecurityDomainAdministration securityDomainAdmin = null;
	
	@Override
	public String getTaskNameKey() {
		return messages[35];
	}

	@Override
	public boolean isTaskRequired() {
		// Both conditions must hold: the phase must be data migration and the admin-role option
		// must be on.
		return migrationContext.getPhase() == Phase.DATA_MIGRATION &&
				migrationContext.getMigationParams().isMigrateAdminRoles();
	}

	@Override
	public void execute() {
		
		getMigrationOutputAdmin().startTask(this);
		
		// only the record tables handled by processRecord
		Set<Integer> tables = new HashSet<Integer>();
		tables.add(69);
		tables.add(65);
		tables.add(67);

		// processRecord throws for any record type other than the three it handles, so this table
		// set and its instanceof chain must change together.
		getDeserializer().setTableFilter(tables);

		getDeserializer().open();
		
		// The maps are created here rather than at construction, so execute must run before
		// isApplicable or processRecord fails on null maps.
		listNames = new HashMap<Integer, String>();
		taskNumsByList = new HashMap<Integer, Set<Integer>>();
		siteGuidsByList = new HashMap<Integer, Set<GUID>>();
		siteNumByGuid = new HashMap<GUID, Integer>();
		unsupportedListNums = new HashSet<Integer>();
		
		
	}
	
	@Override
	protected void onFinished()
	{
		super.onFinished();
		// After this, processRecord and migrateSites would throw NullPointerException until
		// execute runs again.
		listNames = null;
		taskNumsByList = null;
		siteGuidsByList = null;
		siteNumByGuid = null;
		unsupportedListNums = null;
	}
	
	@Override
	public boolean isApplicable(int phase) throws AceMigrationException {
		
		// All records are read before any role is built, because each role needs the complete task
		// and site sets for its list.
		TypedRecord rec = getDeserializer().getNextRecord();
		
		while(rec != null) {
			processRecord(rec);
			rec = getDeserializer().getNextRecord();
		}
		
		migrateSites();
		
		// The migration work is done inside this call, and the method always returns false.
		return false;
	}
	
	@Override
	protected void processRecord(TypedRecord rec) throws AceMigrationException {
		
		if(rec instanceof ListRecord) {
			ListRecord listRec = (ListRecord) rec;
			
			// keep track of list names
			listNames.put(listRec.getListNum(), listRec.getListName());
			log3.log(Level.INFO,messages[9]+listRec.getListNum()+
					messages[14] + listRec.getListName());
			
			if(listRec.isUnsupportedCharactersReported()) {
				log3.log(Level.INFO,messages[10] + listRec.getListNum() + 
							messages[14]+ listRec.getListName() + 
							messages[17]);
						
				unsupportedListNums.add(listRec.getListNum());
			}
			
			
		} else if(rec instanceof ListTaskRef) {
			ListTaskRef listTaskRec = (ListTaskRef) rec;
			
			// Sets absorb duplicate (list, task) pairs, so a task referenced twice maps only once.
			Set<Integer> taskNums = taskNumsByList.get(listTaskRec.getListNum());
			
			if(taskNums == null) {
				taskNums = new HashSet<Integer>();
				taskNumsByList.put(listTaskRec.getListNum(), taskNums);
			}
			
			taskNums.add(listTaskRec.getTaskNum());
			
			log3.log(Level.INFO,messages[12] + listTaskRec.getTaskNum() +
					messages[11] + listTaskRec.getListNum());
			
			
		} else if(rec instanceof AccessRecord) {
			AccessRecord aceRec = (AccessRecord) rec;
			
			// Every access record registers its list here, which makes the list a migration
			// candidate even if it has no task references.
			Set<GUID> siteGuids = siteGuidsByList.get(aceRec.getListNum());
			
			if(siteGuids == null) {
				siteGuids = new HashSet<GUID>();
				siteGuidsByList.put(aceRec.getListNum(), siteGuids);
			}
			
			// Site 0 and any site number without a staged mapping both end up as the top-level
			// domain GUID with site number 0; for example, list 5 with site 7 and no staged entry
			// gives list 5 the top-level domain.
			if(aceRec.getSiteNum() == 0) {
				//  site 0 is always the top-level security domain
				siteGuids.add(MigrationHelper.getSecurityDomainGuid(migrationContext));
				siteNumByGuid.put(MigrationHelper.getSecurityDomainGuid(migrationContext), 0);
			} else {
				GUID siteGuid = resolveSiteGuid(aceRec.getSiteNum());
				if(siteGuid != null) {
					siteGuids.add(siteGuid);
					siteNumByGuid.put(siteGuid, aceRec.getSiteNum());
					log3.log(Level.INFO,messages[13] + siteGuid +
							messages[18] + aceRec.getListNum());
					
				} else {
					// default to top level
					siteGuids.add(MigrationHelper.getSecurityDomainGuid(migrationContext));
					siteNumByGuid.put(MigrationHelper.getSecurityDomainGuid(migrationContext), 0);
					
				}
				
				
			}
			
			
		} else {
			throw new AceMigrationSystemException(
					messages[16] + rec,
					messages[15]);
		}
		
	}
	
	/*
	 * Lookup the AM GUID of the imported or pre-migration site
	 *
	 */
	private GUID resolveSiteGuid(int siteNum) throws AceMigrationException {
		
		GUID siteGuid = null;
		
		// try to find the site by the record number in the generic map
		
		AMMigrationGenericMap site = getGenericMapAccess().lookupStagedData(
				migrationContext.getChRealmId(), 
				MigrationEntity.SITE.getXMLTag(),
				siteNum);
		
		// A null result means no staged site exists for this number in the current realm; the
		// caller then uses the top-level domain.
		if(site != null) {
			siteGuid = site.getAmId();
		}
		
		return siteGuid;
	}
	
	private void migrateSites() throws AceMigrationException {
		
		log3.log(Level.INFO,messages[8]);
		
		for(Integer listNum : siteGuidsByList.keySet()) {
		
			boolean unsupportedCharacters = unsupportedListNums.contains(listNum);
			
			// List 1 gets no role, no report and no context mapping.
			if(listNum == 1) {
				log3.log(Level.INFO,messages[6]);
				continue;
			}
			
			Set<GUID> siteGuids = siteGuidsByList.get(listNum);
			
			if(siteGuids != null) {
				
				for(GUID siteGuid : siteGuids) {
					migrateSiteRoles(listNum, siteGuid, unsupportedCharacters);
				}
			}
		}
		
		log3.log(Level.INFO,messages[7]);
		
	}
	
	/**
	 * Creates or maps the role for one list in one security domain. It then always calls
	 * reportRoleMigration with flags saying which path was taken, unless stop-on-error rethrows.
	 */
	private void migrateSiteRoles(Integer listNum, GUID siteGuid, boolean unsupportedChars) throws AceMigrationException {
		AdminRole amRole = null;
		
		String siteName = null;
		String roleName = null;
		
		boolean unsupportedCharacters = unsupportedChars;
		boolean roleMigrated = false;
		boolean roleMapped = false;
		boolean roleCreated = false;
		boolean taskNumsEmpty = false;
		
		GUID amRoleGuid = null;
		Set<PermissionMapping> permissionMappings = null;
		
		boolean topLevel = true;
		
		// For flagged lists, roleName stays null and permissionMappings stay null; the report uses
		// the list name instead.
		if(!unsupportedCharacters) {
		
			try {
				
				SecurityDomain securityDomain =
						securityDomainAdmin.lookup(siteGuid);
				
				// The realm's own domain leaves siteName null, so that role name is built from the
				// list number and name alone.
				if(!siteGuid.equals(MigrationHelper.getSecurityDomainGuid(migrationContext))) {
					siteName = securityDomain.getName();
				}
				
				topLevel = securityDomain.isTopLevel();
				
				Integer siteNum = siteNumByGuid.get(siteGuid);
				
				// Defaults to 0, matching the top-level fallback used in processRecord.
				if(siteNum == null) {
					siteNum = 0;
				}
				
				roleName = PermissionMigrationUtils.buildMessage(
						listNum, listNames.get(listNum), siteName);
						
				log3.log(Level.INFO,messages[1]+roleName+messages[0]+listNum);
			
				Set<Integer> taskNums = getTaskNumsForList(listNum);
				
				log3.log(Level.INFO,messages[3] + taskNums);
				
				taskNumsEmpty = taskNums.size() == 0;
				
				permissionMappings = PermissionMigrationUtils.mapTaskIds(taskNums);
				
				log3.log(Level.INFO,messages[4] + permissionMappings);
				
				// Any match by name in the site's domain counts as existing, and the first one is
				// mapped; its permissions are not compared or updated.
				AdminRole[] existingRoles = findRolesByName(roleName, siteGuid);
				
				if(existingRoles != null && existingRoles.length >= 1) {
					// role already exists
					migrationContext.setMigrationTaskGuid(listNum, siteNum, existingRoles[0].getKey());
					roleMapped = true;
				} else {
					// A dry run sets roleCreated while amRoleGuid stays null, so the report still
					// takes the new-role branch.
					if(migrationContext.getMigationParams().isDryRun()) {
						// dry run never creates roles
						
						roleCreated = true;
					
					}  else if(!migrationContext.getMigationParams().isDryRun()) {
				
						// create the role
				
						amRole = buildAdminRole(roleName, permissionMappings, siteGuid, topLevel);
						
						// The GUID returned by add is what gets stored in the context for this
						// list and site.
						amRoleGuid = adminRoleAdmin.add(amRole);
						
						roleCreated = true;
					}
					
					// in a dry run no role was added, so the list is mapped to a null guid
					migrationContext.setMigrationTaskGuid(listNum, siteNum, amRoleGuid);
				}
				
			} catch(LocalizableException e) {
			
				// A failure part-way leaves the flags as they were; for example, if add throws,
				// roleCreated stays false and the report takes the nothing-migrated branch.
				String message = e.getClass().getName() + 
						messages[5] + roleName + 
						messages[2] + listNum;
						
				handleMigrationError(message, e, roleName, listNum);
			}
		}
		
		// This runs after success, after an error that was logged and not rethrown, and for
		// unsupported lists.
		reportRoleMigration(listNum, roleMapped, roleMigrated, roleCreated, taskNumsEmpty, 
				unsupportedCharacters, roleName, amRoleGuid, permissionMappings, topLevel);
	}
	
	private void handleMigrationError(String message, LocalizableException e, String roleName, Integer listNum) throws AceMigrationException
	{
		this.log3.log(Level.ERROR, message, e);
		
		// With stop-on-error the exception propagates out of migrateSites and isApplicable, so no
		// later list or site is processed.
		if(this.migrationContext.getMigationParams().isStopOnError())
		{
			throw new AceMigrationException(
					message,
					messages[37],
					e,new Object[] { roleName, listNum });
		}
		this.log3.log(Level.INFO,messages[36]);
	}
	
	/**
	 * Builds an unsaved role scoped to a single security domain, with permissions collected from
	 * every mapping marked as mapping to AM.
	 */
	private AdminRole buildAdminRole(String name, Set<PermissionMapping> permissionMappings, GUID secDomainGuid, boolean topLevel) {
		
		AdminRole amRole = new AdminRole();
		
        amRole.setName(name);
        amRole.setDescription(MigrationHelper.formatCurrentDate(migrationContext));
        amRole.setRowVersion(-1);  
        amRole.setSecurityDomain(secDomainGuid);
        amRole.setSecurityDomainScope(new GUID[] { secDomainGuid });
        
        // Support syncing migrated admins to a user store (LDAP)
        
        if (!migrationContext.getMigationParams().isMigrateSyncJobsToLDAP()) {
	        // Without sync-job migration, the role covers only the target identity source.
	        amRole.setIdentitySourceScope(new GUID[] { getTargetIdentitySourceGUID() });
        } else {
			
        	// A set is used so a sync job on the target source adds nothing new; for example,
        	// target A plus sync jobs on A and B gives the scope {A, B}.
        	Set<GUID> identitySourceGuids = new HashSet<GUID>();
        	identitySourceGuids.add(getTargetIdentitySourceGUID());
        	
        	for(Iterator<GUID> iterator = migrationContext.getPreMigrationContext().getSyncJobToISMap().values().iterator(); iterator.hasNext();) {
        		GUID identitySourceGuid = iterator.next();
        		identitySourceGuids.add(identitySourceGuid);
        	}
			 
        	amRole.setIdentitySourceScope(identitySourceGuids.toArray(new GUID[0]));
        	
        }

        Set<Permission> permissions = new HashSet<Permission>();
        
        for(PermissionMapping permissionMapping : permissionMappings) {
        	if(permissionMapping.isMapsToAM()) {
        		
				for(PermissionType permissionType : permissionMapping.getPermissionTypes()) {
					
					// Outside the top level, realm-scope-only types are dropped, so the same task
					// set can yield fewer permissions in a child domain.
					if(topLevel) {
						// add all permission types
						permissions.add(new Permission(permissionType));
					} else {
						// realm-scope-only permission types are skipped below the top level
						
						if(!permissionType.isRealmScopeOnly()) {
							permissions.add(new Permission(permissionType));
						}
					}
				}
        	}
		}
        
        amRole.setPermissions(permissions.toArray(new Permission[0]));
		
		return amRole;
	}
	
	private GUID getTargetIdentitySourceGUID()
	{
		Object targetISGUID = null;
		
		// The target identity source is preferred, and the system identity source is the fallback
		// when no target is set.
		if(getMigrationContext().getPreMigrationContext().getTargetISGUID() != null)
		{
			targetISGUID = getMigrationContext().getPreMigrationContext().getTargetISGUID();
		}
		else
		{
			targetISGUID = getMigrationContext().getPreMigrationContext().getSystemISGUID();
		}
		
		return (GUID)targetISGUID;
	}
	
	private AdminRole[] findRolesByName(String roleName, GUID securityDomain) {
		Filter filter = Filter.equal(
				messages[34], roleName);
		
		// The search returns at most 1000 roles, but the caller only checks for the first one.
		return adminRoleAdmin.search(securityDomain, filter, 1000);
		
	}
	
	/**
	 * Lists 2 and 3 ignore recorded task references and use fixed sets; other lists use their
	 * recorded tasks. The result is never null, so callers can call size() directly.
	 */
	private Set<Integer> getTaskNumsForList(Integer listNumber) {
		Set<Integer> taskNums = null;
		
		// list 2 uses a predefined task set
		if(listNumber == 2) {		
			taskNums = new HashSet<Integer>();
			for(Integer taskNum : PermissionMigrationUtils.EMPTY_INTEGERS) {
				taskNums.add(taskNum);
			}
			
		// list 3 uses a predefined task set
		}  else if(listNumber == 3) {
			taskNums = new HashSet<Integer>();
			for(Integer taskNum : PermissionMigrationUtils.EMPTY_TASK_IDS) {
				taskNums.add(taskNum);
			}
			
		// normal lists with tasks
		} else {
			taskNums = taskNumsByList.get(listNumber);
			if(taskNums == null) {
				// An unmapped list gets an empty set, which makes taskNumsEmpty true and changes
				// the report message.
				taskNums = new HashSet<Integer>();
			}
		}
		
		return taskNums;
	}
	
	
	/**
	 * Chooses output in this priority order: unsupported characters, nothing mapped or created,
	 * newly created (with details), then an existing role, worded by list number.
	 */
	private void reportRoleMigration(Integer listNum, boolean roleMapped, boolean roleMigrated, boolean roleCreated, boolean taskNumsEmpty, 
			boolean unsupportedCharacters, String roleName, GUID amRoleGuid, Set<PermissionMapping> permissionMappings, boolean topLevel) {
		
		log3.log(Level.INFO,messages[25] + roleName);
		
		if(unsupportedCharacters) {
			
			getMigrationOutputAdmin().settingMigrationMessage(
					messages[23], listNames.get(listNum));
				
		} else if(!roleMapped && !roleMigrated && !roleCreated) {
			getMigrationOutputAdmin().settingMigrationMessage(
					messages[21], roleName);
			
		} else if(!roleMapped && !roleMigrated) {
			
			// report new
			
			getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, messages[26], new Object[] {   });
			
			getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, 
					messages[22], new Object[] {});
			
			if(listNum == 2) {
				getMigrationOutputAdmin().settingMigrationMessage(
						messages[20] , roleName);
			
			} else if(listNum == 3) {
				getMigrationOutputAdmin().settingMigrationMessage(
						messages[32] , roleName);
			
			} else {

				String listName = listNames.get(listNum);
				
				if(taskNumsEmpty) {
					getMigrationOutputAdmin().settingMigrationMessage(
							messages[30] , listName, roleName);				
				} else {
					getMigrationOutputAdmin().settingMigrationMessage(
							messages[29] , listName, roleName);
				}
				
			}
			
			// The report notes when a role sits below the top level, where realm-scope-only
			// permissions were skipped.
			if(!topLevel) {
				getMigrationOutputAdmin().settingMigrationMessage(
						messages[27], roleName);
			}
				
			// Each permission mapping is listed as a task description paired with its permission
			// description, and flush emits the accumulated list items.
			if(!taskNumsEmpty) {
				getMigrationOutputAdmin().settingMigrationMessage(
						messages[24], roleName);
				
				for(PermissionMapping permissionMapping : permissionMappings) {
				
					getMigrationOutputAdmin().addListItem(
							permissionMapping.getTaskListDescriptionKey(), 
							permissionMapping.getAmPermissionDescription());
				}
				
				getMigrationOutputAdmin().flush();
			}
					
		} else if(listNum == 2) {
			getMigrationOutputAdmin().settingMigrationMessage(
					messages[19] , roleName);
		} else if(listNum == 3) {
			getMigrationOutputAdmin().settingMigrationMessage(
					messages[33] , roleName);
		} else {
			
			// An existing role was reused, so only the mapping is reported.
			String listName = listNames.get(listNum);
		
			getMigrationOutputAdmin().settingMigrationMessage(
					messages[31], listName, roleName);
		}
		
		log3.log(Level.INFO,messages[28]);
	}

	public AdminRoleAdministration getAdminRoleAdmin() {
		return adminRoleAdmin;
	}

	/**
	 * This must be set before isApplicable, because migrateSiteRoles and findRolesByName call it
	 * without a null check.
	 */
	public void setAdminRoleAdmin(AdminRoleAdministration adminRoleAdmin) {
		this.adminRoleAdmin = adminRoleAdmin;
	}

	public SecurityDomainAdministration getSecurityDomainAdmin() {
		return securityDomainAdmin;
	}

	/**
	 * This must be set before isApplicable, because migrateSiteRoles calls lookup on it without a
	 * null check.
	 */
	public void setSecurityDomainAdmin(SecurityDomainAdministration securityDomainAdmin) {
		this.securityDomainAdmin = securityDomainAdmin;
	}

	/**
	 * Every log and report call indexes this table by position, so its entries must keep their
	 * order; it is built once at class load.
	 */
	private static String[] messages = new String[] {
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars(""))
	};

	private static char[] xorToChars(String s)
    {
	    char[] temp = s.toCharArray();

	    // Only a one-character input is changed here; any other length is returned unchanged as
	    // its char array.
	    if (temp.length == 1)
		    temp[0] = (char)(temp[0] ^ 125);

	    return temp;
    }

	private static String decodeString(char[] s)
	{
		char[] temp = s;
		
		// XOR with a repeating five-character key
		for (int i = 0, len = temp.length; i < len; i++) 
		{
			// The key cycles with period five, and the array passed in is modified in place.
			temp[i] = (char)(temp[i] ^ ((i % 5 == 0) ? 69 : (i % 5 == 1) ? 117 : (i % 5 == 2) ? 40 : (i % 5 == 3) ? 68 : 125));
		}
		// Interning makes equal results share a single String instance.
		return new String(temp).intern();
	}
}
