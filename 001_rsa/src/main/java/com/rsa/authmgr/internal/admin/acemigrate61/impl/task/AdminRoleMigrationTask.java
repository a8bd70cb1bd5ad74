/*
 * Copies administrator role assignments from staged access records into the admin role store.
 * `execute` starts the task output, limits the deserializer to record type 67 and opens it. Each
 * `isApplicable` call then feeds up to `batchSize` records through `processRecord` and reports
 * whether more remain. `processRecord` finds the user through the staged GUID mapping and the role
 * either as the super admin role or through the context's migrated-role map. It links the two and
 * hands the outcome flags to `reportAssignment`. The three administration services must be set
 * through the setters before any record is processed.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AccessRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.AdminRoleBase;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashSet;
import java.util.Set;

public class AdminRoleMigrationTask extends AbstractMigrationTask implements MigrationTask {
	/**
	 * Message keys and log text fragments, used by index throughout the class and built once at
	 * class initialisation through `toChars` and `decode`.
	 */
	private static String[] strings = new String[] {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
		};
	private TraceLog logger = TraceLog.getTraceLogger(AdminRoleMigrationTask.class);
	
	/**
	 * Caps the role search in `findSuperAdminRole`. If the super admin role is not among the first
	 * 1000 results, that method returns null.
	 */
	private final int searchLimit = 1000;
	private AdminRoleAdministration adminRoleAdmin = null;
	private PrincipalAdministration principalAdmin = null;
	protected SecurityDomainAdministration securityDomainAdmin = null;
	
	/**
	 * @return the adminRoleAdmin
	 */
	public AdminRoleAdministration getAdminRoleAdmin() {
		return adminRoleAdmin;
	}

	/**
	 * @param adminRoleAdmin the adminRoleAdmin to set
	 */
	public void setAdminRoleAdmin(AdminRoleAdministration adminRoleAdmin) {
		this.adminRoleAdmin = adminRoleAdmin;
	}


	/**
	 * @return the principalAdmin
	 */
	public PrincipalAdministration getPrincipalAdmin() {
		return principalAdmin;
	}

	/**
	 * @param principalAdmin the principalAdmin to set
	 */
	public void setPrincipalAdmin(PrincipalAdministration principalAdmin) {
		this.principalAdmin = principalAdmin;
	}

	/**
	 * @return the securityDomainAdmin
	 */
	public SecurityDomainAdministration getSecurityDomainAdministration() {
		return securityDomainAdmin;
	}

	/**
	 * @param securityDomainAdmin the securityDomainAdmin to set
	 */
	public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdmin) {
		this.securityDomainAdmin = securityDomainAdmin;
	}

	@Override
	public String getTaskNameKey() {
		return strings[0];
	}

	@Override
	public boolean isTaskRequired() {
		// The task runs only in the data migration phase, only when admin role migration was
		// requested, and not on a dry run.
		return migrationContext.getPhase() == Phase.DATA_MIGRATION 
				&& migrationContext.getMigationParams().isMigrateAdminRoles() 
				&& !migrationContext.getMigationParams().isDryRun();
	}

	@Override
	public void execute() {

		getMigrationOutputAdmin().startTask(this);
		
		Set<Integer> recTypes = new HashSet<Integer>();
		
		/* Only records of table 67 are read. */
		recTypes.add(Integer.valueOf(67));
		
		// The filter is set before `open`, so the deserializer yields only records of the
		// requested table.
		getDeserializer().setTableFilter(recTypes);
		
		getDeserializer().open();
	}

	@Override
	public boolean isApplicable(int batchSize) throws AceMigrationException {
		TypedRecord nextRecord = null;
		
		int recCount = 0;
		
		nextRecord = getDeserializer().getNextRecord();
		
		while (nextRecord != null) {
			
			processRecord(nextRecord);
			
			// The count is checked after processing, so a `batchSize` of zero or less still
			// handles one record. With three records and `batchSize` 2, the first call processes
			// two and returns true because the last record read is non-null. The second call
			// processes the third, reads null and returns false.
			if (++recCount >= batchSize) {
				break;
			}
			
			nextRecord = getDeserializer().getNextRecord();			
		}
		
		return (nextRecord != null);
	}

	@Override
	protected void processRecord(TypedRecord record) throws AceMigrationException {
		// The cast relies on the deserializer returning `AccessRecord` instances for the filtered
		// table; any other type throws `ClassCastException`.
		AccessRecord connectionRecord = (AccessRecord)record;
		
		logger.log(Level.INFO, strings[11] + connectionRecord.getUserNum() + strings[17] 
				+ connectionRecord.getListNum() + strings[14] + connectionRecord.getSiteNum());
		
		/*  Flags for indication migration result so that output can be generated. */
		boolean success = false;
		boolean warning = false;
		boolean dryRun = false;
		// `linked` is set both on a dry run and after a real link, so reporting treats the two
		// alike.
		boolean linked = false;
		boolean skipped = false;
		boolean adminLookupFailed = false;
		
		Principal user = null;
		AdminRoleBase adminRole = null;
		
		try {
				
			/* Lookup user. */			
			GUID idmSysGuid = findGuid(MigrationEntity.PRINCIPAL, connectionRecord.getUserNum());
			
			// With no staged mapping, `user` and `idmSysGuid` stay null, which later turns the
			// record into a warning.
			if (idmSysGuid != null) {
				user = this.principalAdmin.lookup(idmSysGuid);
			}
				
			/* Lookup administration realm */

			if (connectionRecord.getListNum() == 1) {
				/*
				* List number 1 maps to the super admin role.
				*/			
				adminRole = findSuperAdminRole();
				
				logger.log(Level.INFO, strings[12]
				                              + connectionRecord.getUserNum());
					
			} else {
				/*
				* Look up other administration realms that have been migrated.
				*/  

				GUID adminRealmGuid = 
					migrationContext.getMigrationTaskGuid(connectionRecord.getListNum(), connectionRecord.getSiteNum());
				
				// A null GUID means this list and site pair has no migrated role, so `adminRole`
				// stays null.
				if (adminRealmGuid != null) {
					adminRole = this.adminRoleAdmin.lookup(adminRealmGuid);
				}
			}
		
			// The group check comes after both lookups, so a skipped record can still be reported
			// with the user and role names.
			if (connectionRecord.getGroupNum() > 0) {
				/*
				* Records with a group number are skipped.
				*/
				skipped = true; 

			} else {
				// Either missing side means no link is attempted; only a warning is flagged and
				// logged.
				if (idmSysGuid == null || adminRole == null) {
					warning = true;
					logger.log(Level.WARN, strings[16]
					                              + connectionRecord.getUserNum()
					                              + strings[17]
					                              + connectionRecord.getListNum()
					                              + strings[15]
							);
				} else {
					logger.log(Level.INFO, strings[13]
					                              + adminRole.getName()
					                              + strings[9]
					                              + connectionRecord.getUserNum()
							);
					
					if (migrationContext.getMigationParams().isDryRun()) {
						linked = true;
					} else {
												
						// `linkPrincipals` takes arrays, so one-element arrays link exactly one
						// role to one principal.
						GUID [] adminRoleId = { adminRole.getKey() };
						GUID [] principalId = { idmSysGuid };
						
						this.adminRoleAdmin.linkPrincipals(adminRoleId, principalId, true);
						
						linked = true;
					}
				}		
			}

		} catch (LocalizableException ex) {
			// After `handleError` returns (stop-on-error unset), execution falls through to
			// reporting with whatever flags were set before the failure.
			handleError(ex.getClass().getName() 
					+ strings[10] 
					+ connectionRecord.getUserNum()
					+ strings[17]
					+ connectionRecord.getListNum()
					+ strings[14]
					+ connectionRecord.getSiteNum(), 
					ex,
					connectionRecord.getUserNum(),
					connectionRecord.getListNum());					
		}
		
		// Runs for every record unless `handleError` threw.
		reportAssignment(dryRun, skipped, adminLookupFailed, linked, warning, success, 
				connectionRecord.getUserNum(), connectionRecord.getListNum(), user, adminRole);
		
		logger.log(Level.INFO, strings[18] 
										+ connectionRecord.getUserNum()
										+ strings[17]
										+ connectionRecord.getListNum()
									);	
	}

	private AdminRoleBase findSuperAdminRole() {
		
		AdminRoleBase superAdminRole = null;
		
		// No filter criteria, so the search is bounded only by the system security domain and
		// `searchLimit`.
		Filter nullFilter = Filter.empty();
		
		GUID systemDomain = migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID();
		
		for (AdminRoleBase anAdminRole : this.adminRoleAdmin.lwSearch(systemDomain, nullFilter, searchLimit)) {
			// The first role flagged as super admin wins; null is returned if none is found.
			if (anAdminRole.isSuperAdminRole()) {
				superAdminRole = anAdminRole;
				break;
			}
		}
		
		return superAdminRole;
	}

	/*
	 * Looks up the mapping for the given Ace object type and id in the current channel realm.
	 * It returns the AMID (GUID) associated with the parameters, or returns null if a mapping isn't found.
	 */
	private GUID findGuid(
			MigrationEntity ment, int aceObjectId) throws AceMigrationException {
		
		// The mapping is keyed by the channel realm id, the entity's XML tag and the source object
		// number. A missing entry yields null rather than an exception.
		AMMigrationGenericMap mapping = getGenericMapAccess().lookupStagedData(
				migrationContext.getChRealmId(), ment.getXMLTag(), aceObjectId);
		
		GUID result = null;
		
		if ( mapping != null ) {
			result = mapping.getAmId();
		}
		
		return result;
	}
	

	/*
	 * This method logs an error, and throws it wrapped in an AceMigrationException if stop-on-error is set.
	 */
	private void handleError(String message, LocalizableException ex,
			Integer userNum, Integer listNum) throws AceMigrationException  {

		logger.log(Level.ERROR, message, ex);
		
		// With stop-on-error set, the exception leaves `processRecord` and `isApplicable`, ending
		// the batch. Otherwise the error is only logged and the next record is handled normally.
		// The user and list numbers become the exception's message parameters.
		if (migrationContext.getMigationParams().isStopOnError()) {
			
			AceMigrationException migEx
				= new AceMigrationException(message, strings[7], ex, 
										new Object[] { userNum, listNum });
			
			throw migEx;
		} else {
			logger.log(Level.INFO, strings[8]);
		}
	}
	
	private void reportAssignment(boolean dryRun, boolean skipped, boolean adminLookupFailed, boolean linked, boolean warning, boolean success, 
			int userNum, int listNum, Principal user, AdminRoleBase adminRole) {

		logger.log(Level.INFO, strings[2] 
		                              + user + strings[6] + adminRole);					
		
		// A skipped record with no resolved user writes nothing to the migration output, only the
		// trace log lines.
		if (skipped && user != null) {			
			getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, strings[1], new Object[0]);
			
			getMigrationOutputAdmin().logEntityAction(this, 
					MigrationEntity.ADMIN_ROLE_ASSIGN, MigrationAction.UNCHANGED,
					false, false, 
					userNum, user.getGuid().toString(), user.getUserID(),
					MigrationHelper.joinNonEmpty(user.getFirstName(), user.getLastName()), null);
			
			// An empty role name is used when the role could not be found.
			String name = "";
			if (adminRole != null) {
				name = adminRole.getName();
			}			

			getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ADMIN_ROLE_ASSIGN, MessageSeverity.WARN, strings[3], 
					user.getUserID(), name);
			
			getMigrationOutputAdmin().logEntity(this, MigrationEntity.ADMIN_ROLE_ASSIGN, MigrationAction.UNCHANGED);
		} else if (!warning && linked) {
			getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ADMIN_ROLE_ASSIGN, MigrationAction.UPDATE,
					false, false, userNum, user.getGuid().toString(), user.getUserID(),
					MigrationHelper.joinNonEmpty(user.getFirstName(), user.getLastName()), adminRole.getName());			
		} else if (user != null) {		
			getMigrationOutputAdmin().logEntityAction(this, 
					MigrationEntity.ADMIN_ROLE_ASSIGN, MigrationAction.UNCHANGED,
					false, false, 
					userNum, user.getGuid().toString(), user.getUserID(),
					MigrationHelper.joinNonEmpty(user.getFirstName(), user.getLastName()), null);
			
			getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ADMIN_ROLE_ASSIGN, MessageSeverity.WARN, strings[4],
					user.getUserID());
			
			getMigrationOutputAdmin().logEntity(this, MigrationEntity.ADMIN_ROLE_ASSIGN, MigrationAction.UNCHANGED);				
		}
		
		logger.log(Level.INFO, strings[5] 
		                              + user + strings[6] + adminRole);					

	}


    /**
     * Converts the string to a char array and XORs its only character with 114 when the length is
     * exactly one. Other lengths are returned unchanged.
     */
    private static char[] toChars(String str) {
        char[] rtn = str.toCharArray();
        if(rtn.length == 1) {
            rtn[0] ^= 114;
        }
        return rtn;
    }

    /**
     * XORs each character in place with one of five values chosen by index modulo 5, then returns
     * the interned string.
     */
    private static String decode(char[] rtn) {
        for(int i = 0, j = rtn.length; i < j; i++) {
            rtn[i] ^= i % 5 == 0 ? 111 : i % 5 == 1 ? 23 : i % 5 == 2 ? 51 : i % 5 == 3 ? 121 : 114;
        }

        return new String(rtn).intern();
    }
}
