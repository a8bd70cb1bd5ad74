/*
 * Migrates the system-wide settings held in one security policy record into the current server's
 * policies and configuration. It runs only in the data migration phase, and only when system
 * settings are selected. execute opens the deserializer on table 1; isApplicable then reads one
 * record and hands it to processRecord. processRecord migrates the token, offline and password
 * policies, then the authentication settings, agent auto-registration and realm settings, in that
 * order. Each step keeps a copy of the old values, applies the record through
 * MigrationPolicyMapper, writes unless this is a dry run, and reports the record, old and new
 * values to the migration output. Failures are rethrown when stop-on-error is set; otherwise they
 * are logged and the next step runs.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsValue;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SecurityPolicy;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationPolicyMapper;
import com.rsa.authmgr.internal.admin.policymgt.OfflineAuthnPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigHelper;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.LocalizableException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.SecurityDomainPolicyAssociationDispatcher;
import com.rsa.ims.admin.data.PolicyTypeGuidPair;
import com.rsa.ims.admin.data.SecurityDomainPoliciesDTO;
import com.rsa.ims.authn.AuthenticationConfigHelper;
import com.rsa.ims.authn.PasswordPolicyAdministration;
import com.rsa.ims.authn.PolicyEvaluator;
import com.rsa.ims.authn.data.AuthenticationConfigDataDTO;
import com.rsa.ims.authn.policy.RuntimePasswordPolicy;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Migrates policy settings written to the Security Policy record
 */
public class SystemSettingsMigrationTask extends AbstractMigrationTask {

	/** logger */
	private TraceLog logger = TraceLog.getTraceLogger(SystemSettingsMigrationTask.class);
	public static final int maxDisplayLines = 150;
	/**
	 * Assigned in the static initializer before the strings array is filled, and returned by
	 * getTaskNameKey.
	 */
	public static final String taskNameKey;

	/**
	 * The collaborators below start as null and are set only through the public setters. The
	 * migration methods use them without null checks, so every one must be wired before execute
	 * and isApplicable are called.
	 */
	private RuntimePolicyLocator runtimePolicyLocator = null;
	private TokenPolicyAdministration tokenPolicyAdmin = null;
	private SecurityDomainAdministration securityDomainAdmin = null;
	private SecurityDomainPolicyAssociationDispatcher policyManager = null;
	private AuthenticationConfigHelper authConfigHelper = null;
	private ServerConfigHelper amServerConfigHelper = null;
	private RealmSettingsAdministration amRealmSettingsAdmin = null;
	/** Offline Policy Admin */
	private OfflineAuthnPolicyAdministration offlinePolicyAdmin = null;
	/** IMS Password Policy Admin */
	private PasswordPolicyAdministration passwordPolicyAdmin = null;
	/** IMS Policy Evaluator */
	private PolicyEvaluator imsRuntimePolicyLocator = null;

	/**
	 * Used only by migrateAgentAutoReg to write the agent auto-registration properties under the
	 * deployment id.
	 */
	private ConfigurationService configService = null;

	public String getTaskNameKey() {
		return taskNameKey;
	}

	/**
	 * Execute this task if it is the Data Migration phase and system settings are to be migrated
	 */
	public boolean isTaskRequired() {
		// Both conditions must hold: the current phase is DATA_MIGRATION and the migration
		// parameters ask for system settings. In any other phase, or with that flag off, the task
		// is skipped.
		return (getPhase() == Phase.DATA_MIGRATION && getMigrationContext().getMigationParams().isMigrateSystemSettings());
	}

	/**
	 * Read the security policy table
	 *
	 * @see com.rsa.authmgr.internal.admin.acemigrate61.impl.task.AbstractMigrationTask#execute()
	 */
	public void execute() {
		// The task is registered with the output admin before any records are read, so messages
		// logged while the record is processed are filed under this task.
		getMigrationOutputAdmin().startTask(this);

		// The table filter must be set before open so the deserializer only returns records from
		// table 1, which processRecord casts to SecurityPolicy.
		Set <Integer>tableSet = new HashSet<Integer>();
		tableSet.add(1);
		getDeserializer().setTableFilter(tableSet);
		getDeserializer().open();

	}

	/**
	 * Only migrate the first record (we should only find one)
	 *
	 * @see AbstractMigrationTask#isApplicable(int)
	 */
	@Override
	public boolean isApplicable(int recNumber) throws AceMigrationException {
		// we have the first record so migrate then quit
		TypedRecord tr = getDeserializer().getNextRecord();
		// The record is migrated here, inside the applicability check. recNumber is never read,
		// and the method returns false whatever the outcome, so the caller never gets a true
		// result for this task.
		processRecord(tr);
		return false;
	}

	/**
	 * Runs the six migration steps in a fixed order. The three policy steps receive two GUIDs: the
	 * system security domain, which owns any policy created here, and the resolved target domain,
	 * which the policy is assigned to.
	 */
	@Override
	protected void processRecord(TypedRecord tr) throws AceMigrationException {
		// The cast depends on the table 1 filter set in execute; a record of another type would
		// throw ClassCastException here.
		SecurityPolicy sp = (SecurityPolicy)tr;
		// find the domain where the target resides
		logger.log(Level.INFO, strings[14]);
		// The target domain is resolved through MigrationHelper from the migration context, and
		// its name is looked up so it can appear in policy names and report lines.
		GUID sdGuid = MigrationHelper.getSecurityDomainGuid(migrationContext);
		String domainName = null;
		try {
			// Both lookup failures go to throwSecurityDomainMissing, which always throws, so no
			// policy step runs without a resolved domain.
			domainName = securityDomainAdmin.getSecurityDomainName(sdGuid);
		}
		catch (UnexpectedDataStoreException e) {
			throwSecurityDomainMissing(sdGuid);
		}
		catch (DataNotFoundException e) {
			throwSecurityDomainMissing(sdGuid);
		}

		/*
		 * NOTE - Current policy expects a flat structure, so only current security (sub) domain.
		 */
		logger.log(Level.INFO, strings[13]);
		// --TOKEN POLICY SETTINGS
		migrateTokenPolicy(migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID(),sdGuid,domainName,sp);
		// --OFFLINE POLICY SETTINGS
		migrateOfflinePolicy(migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID(),
				sdGuid,domainName,sp);
		// ---PASSWORD POLICY SETTINGS (not in the plus policies above)
		migratePasswordPolicy(migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID(),
				sdGuid,domainName,sp);
		// --AUTH MECH SETTINGS
		migrateAuthSettings(sp);
		// --AGENT AUTO REGISTER SETTINGS
		migrateAgentAutoReg(sp);
		// -- REALM SETTINGS
		migrateRealmSettings(sp);

		// Logged only after all six steps finish; a rethrown error in any step skips the rest and
		// this line.
		logger.log(Level.INFO, strings[15]);

	}

	/**
	 * Migrates the console authentication policy expression held in the authentication config
	 * data. The expression is read before and after applySecurIdProxy on the same DTO, so the
	 * report can show what the mapper changed. A privilege error always aborts with a system
	 * exception. An InvalidArgumentException sets failed; an InvalidConfigurationException leaves
	 * both saved and failed false, so the report shows the not-updated message. In every path that
	 * does not throw, the report is written.
	 */
	private void migrateAuthSettings(SecurityPolicy sp) throws AceMigrationException {
		logger.log(Level.INFO, strings[3]);
		boolean saved = false;
		boolean failed = false;
		String oldAuthPolicyExpression = null;
		String currentAuthPolicyExpression = null;
		try {
			// get this policy
			AuthenticationConfigDataDTO svrConfig = authConfigHelper.lookupConfigData();
			// Capture the expression now, because the mapper works on this same DTO and the later
			// read returns the mapped value.
			oldAuthPolicyExpression = svrConfig.getConsoleRuntimeAuthPolicy().getPolicyExpression();

			// ---apply the securid settings
			MigrationPolicyMapper.applySecurIdProxy(sp, svrConfig);
			currentAuthPolicyExpression = svrConfig.getConsoleRuntimeAuthPolicy().getPolicyExpression();

			// try and update if not dry run
			if(isDryRun()) {
				// In a dry run nothing is written, but saved is set so the report still lists the
				// values the migration would apply.
				saved = true;
			}
			else {
				authConfigHelper.updateConfigData(svrConfig);
				saved = true;
			}
		} catch (InsufficientPrivilegeException e) {
			// Unlike the other catches, this one ignores the stop-on-error flag and always aborts
			// the migration.
			throw new AceMigrationSystemException(strings[0], strings[5]);
		} catch (InvalidConfigurationException e) {
			// this should also come out in the report
			String msg = strings[4];
			logger.log(Level.ERROR, msg, e);
			if(migrationContext.getMigationParams().isStopOnError())
				throw new AceMigrationException(msg,strings[2],e,new Object[0]);
			logger.log(Level.INFO,strings[7]);

		} catch (InvalidArgumentException e) {
			// this should also come out in the report
			String msg = strings[1];
			logger.log(Level.ERROR, msg, e);
			if(migrationContext.getMigationParams().isStopOnError())
				throw new AceMigrationException(msg,strings[2],e,new Object[0]);
			failed = true;
			logger.log(Level.INFO,strings[7]);

		}

		// ---REPORTING - even if error during update we report it
		reportSecurIdChanges(saved,failed,sp,oldAuthPolicyExpression,currentAuthPolicyExpression);
		logger.log(Level.INFO, strings[6]);
	}

	/**
	 * Migrate Agent auto registration settings
	 *
	 * @param sp
	 * @throws AceMigrationException
	 */
	private void migrateAgentAutoReg(SecurityPolicy sp) throws AceMigrationException {
		// Migrates the agent auto-registration flag and its default realm. The values are read
		// from the server configuration before and after applyAutoAgentRegistration, so the report
		// can compare them. Outside a dry run the new values are written through the configuration
		// service as a two-entry property map, not through the ServerConfiguration object itself.
		// An InvalidArgumentException sets failed; any other LocalizableException is logged but
		// leaves failed false, so the report then shows the not-updated message.
		logger.log(Level.INFO, strings[144]);
		boolean updated = false;
		boolean failed  = false;
		boolean oldAgentEnabled = false;
		boolean currentAgentEnabled = false;
		String oldAgentRealm = null;
		String currentAgentRealm = null;

		try {
			// The server configuration object is read once here and changed in place by the
			// mapper, so the old values must be taken before the mapper call.
			ServerConfiguration serverConfig = amServerConfigHelper.getServerConfig();
			// applying to the system domain
			GUID sdGuid = migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID();
			// get current properties
			oldAgentEnabled = serverConfig.getAgentAutoRegEnabledFlag();			
			oldAgentRealm = serverConfig.getDefaultAgentAutoRegRealm();
			// --apply settings
			MigrationPolicyMapper.applyAutoAgentRegistration(sp, serverConfig, sdGuid.getTypedGuid().toString());
			currentAgentEnabled = serverConfig.getAgentAutoRegEnabledFlag();
			currentAgentRealm = serverConfig.getDefaultAgentAutoRegRealm();

			//--- update properties - only if not dry run
			if(isDryRun()) {
				updated = true;
			}
			else {
				Map<String, String> properties = new HashMap<String,String>();
				// The boolean is stored as its text form under the property name at strings[143],
				// and the realm under strings[145]; both go to the deployment-level configuration.
				properties.put(strings[143], Boolean.valueOf(currentAgentEnabled).toString());
				properties.put(strings[145], currentAgentRealm);
				configService.setConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), properties);
				updated = true;
			}
		}
		catch(InsufficientPrivilegeException e) {
			throw new AceMigrationSystemException(strings[0], strings[5]);
		}
		catch (InvalidArgumentException e) {
			// this should also come out in the report
			String msg = e.getLocalizedMessage() + strings[134];
			logger.log(Level.ERROR, msg, e);
			if(migrationContext.getMigationParams().isStopOnError())
				throw new AceMigrationException(msg,strings[2],e);
			logger.log(Level.INFO,strings[7]);
			failed = true;
		}
		catch(LocalizableException e) {
			// this should also come out in the report
			String msg = e.getLocalizedMessage() + strings[134];
			logger.log(Level.ERROR, msg, e);
			if(migrationContext.getMigationParams().isStopOnError())
				throw new AceMigrationException(msg,strings[2],e);
			logger.log(Level.INFO,strings[7]);
		}
		
		// Reached on success, in a dry run and after a non-fatal error. With updated false, the
		// report prints only a failure or not-updated line.
		reportAgentAutoRegChanges(updated,failed,sp,oldAgentEnabled,currentAgentEnabled,oldAgentRealm,currentAgentRealm);
		logger.log(Level.INFO, strings[6]);
	}
	
	/**
	 * Migrate realm settings
	 * @param sp
	 * @throws AceMigrationException
	 */
	private void migrateRealmSettings(SecurityPolicy sp) throws AceMigrationException {
		// Migrates two realm settings of the system domain: auto-registration support and deletion
		// of replacement tokens. A DTO is built for each. If a setting already exists, its GUID,
		// row version and value are copied in so that the update targets the stored row.
		// applyRealmSettings then changes both DTOs, and outside a dry run they are saved
		// together. In that case updated is whatever updateRealmSettings returns, so a false
		// result is reported as not updated even though nothing failed.
		logger.log(Level.INFO, strings[136]);
		boolean updated = false;
		boolean failed = false;
		String oldAutoRegSetting = null;
		String currentAutoRegSetting = null;
		String oldAutoDelSetting = null;
		String currentAutoDelSetting = null;
		try {
			// get realm guid
			GUID realmGuid = migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID();
			// The system security domain GUID is used as the realm GUID, so these settings land on
			// the system realm.
			logger.log(Level.INFO, strings[135]+realmGuid);
			// biz dto for agent auto-reg
			RealmSettingsBizDTO autoRegSettingsDto = new RealmSettingsBizDTO();
			autoRegSettingsDto.setRealmGUID(realmGuid);
			autoRegSettingsDto.setRealmSettingName(RealmSettingsName.AM_AUTOREG_SUPPORT.toString());
			// The value starts empty and is overwritten by the stored value when the lookup below
			// finds one, before the mapper applies the record.
			autoRegSettingsDto.setRealmSettingValue("");
			// biz dto for replacement token delete
			RealmSettingsBizDTO autoDelSettingsDto = new RealmSettingsBizDTO();
			autoDelSettingsDto.setRealmGUID(realmGuid);
			autoDelSettingsDto.setRealmSettingName(RealmSettingsName.AM_DELETE_REPLACE_TOKENS.toString());
			autoDelSettingsDto.setRealmSettingValue("");
			// see if these settings already exist
			RealmSettingsBizDTO existingAutoRegDto = null;
			RealmSettingsBizDTO existingAutoDelDto = null;
			// A realm with no settings makes the lookup throw DataNotFoundException. That is
			// logged and both existing DTOs stay null, so both settings are then sent without a
			// setting GUID or row version.
			try {
				// if not exist we get an exception (go to catch)
				for(RealmSettingsBizDTO rs : amRealmSettingsAdmin.lookupRealmSettings(realmGuid)) {
					// Names are compared case-insensitively. If a setting name appears twice, the
					// later entry replaces the earlier one.
					if(rs.getRealmSettingName().equalsIgnoreCase(RealmSettingsName.AM_DELETE_REPLACE_TOKENS.toString()))
						existingAutoDelDto = rs;
					else if(rs.getRealmSettingName().equalsIgnoreCase(RealmSettingsName.AM_AUTOREG_SUPPORT.toString()))
						existingAutoRegDto = rs;
				}

			} catch (DataNotFoundException e) {
				// nothing
				logger.log(Level.INFO, strings[133]);
			}
			// set existing data to dto
			if(existingAutoRegDto != null) {
				// store old setting
				oldAutoRegSetting = existingAutoRegDto.getRealmSettingValue();
				// populate
				autoRegSettingsDto.setRealmSettingGUID(existingAutoRegDto.getRealmSettingGUID());
				// Carrying the stored row version forward lets the update apply to the row as it
				// was read.
				autoRegSettingsDto.setRowVersion(existingAutoRegDto.getRowVersion());
				autoRegSettingsDto.setRealmSettingValue(existingAutoRegDto.getRealmSettingValue());
			}
			if(existingAutoDelDto != null) {
				// store old setting
				oldAutoDelSetting = existingAutoDelDto.getRealmSettingValue();
				// populate
				autoDelSettingsDto.setRealmSettingGUID(existingAutoDelDto.getRealmSettingGUID());
				// Copied for the same reason as the auto-registration setting above, so both DTOs
				// are treated alike whether or not the setting existed.
				autoDelSettingsDto.setRowVersion(existingAutoDelDto.getRowVersion());
				autoDelSettingsDto.setRealmSettingValue(existingAutoDelDto.getRealmSettingValue());
			}
			// apply setting changes
			MigrationPolicyMapper.applyRealmSettings(sp, autoRegSettingsDto,autoDelSettingsDto);
			// Read back after the mapper call, because the mapper changes the DTOs in place.
			currentAutoRegSetting = autoRegSettingsDto.getRealmSettingValue();
			currentAutoDelSetting = autoDelSettingsDto.getRealmSettingValue();

			// update only if not dry run
			if(isDryRun()) {
				updated = true;
			}
			else {
				// Both DTOs are saved in one call, auto-registration first, then replacement-token
				// deletion.
				List<RealmSettingsBizDTO> settings = Arrays.asList(new RealmSettingsBizDTO[]{autoRegSettingsDto,autoDelSettingsDto});
				// The boolean result drives the report. A false return with no exception gives
				// updated false and failed false.
				updated = amRealmSettingsAdmin.updateRealmSettings(settings);
			}
		} catch (InsufficientPrivilegeException e) {
			// A privilege error always aborts, using the realm-specific message key at
			// strings[137], whatever the stop-on-error flag says.
			throw new AceMigrationSystemException(strings[137], strings[5]);
		} catch (InvalidArgumentException e) {
			// this should also come out in the report
			String msg = e.getMessage() + strings[134];
			logger.log(Level.ERROR, msg, e);
			if(migrationContext.getMigationParams().isStopOnError())
				throw new AceMigrationException(msg,strings[22],e);
			failed = true;
			logger.log(Level.INFO,strings[7]);
		}
		catch(LocalizableException e) {
			// this should also come out in the report
			String msg = e.getMessage() + strings[134];
			logger.log(Level.ERROR, msg, e);
			if(migrationContext.getMigationParams().isStopOnError())
				throw new AceMigrationException(msg,strings[19],e);
			logger.log(Level.INFO,strings[7]);
		}
		// report
		reportRealmSettingChanges(updated,failed,sp,oldAutoRegSetting,currentAutoRegSetting,oldAutoDelSetting,currentAutoDelSetting);
		// Logged whether or not the settings were saved, once the report has been written.
		logger.log(Level.INFO, strings[132]);		
	}

	/**
	 * Always throws, so its callers never continue past it. The message is strings[118] followed
	 * by the GUID, and the GUID is also attached to the exception.
	 */
	private void throwSecurityDomainMissing(GUID sdGuid) throws AceMigrationSystemException {
		String errMsg = strings[118] +sdGuid;
		logger.log(Level.ERROR,errMsg);
		throw new AceMigrationSystemException(errMsg,strings[117],sdGuid);
	}


	/**
	 * Migrate the token policy settings in the security policy
	 *
	 * @param systemDomainGuid
	 * @param secDomainGuid
	 * @param domainName
	 * @param sp
	 * @throws AceMigrationException
	 */
	private void migrateTokenPolicy(GUID systemDomainGuid,GUID secDomainGuid,String domainName,
			SecurityPolicy sp) throws AceMigrationException {

		// Migrates the record's PIN and emergency-code settings into a token policy with a
		// generated name. If a policy of that name already exists in the system domain, it is
		// loaded and updated in place. Otherwise the policy currently assigned to the target
		// domain is loaded, copied under the new name, added as a new policy and assigned to that
		// domain. If no starting policy can be loaded, the step returns without a report. In a dry
		// run both paths set updated and write nothing.
		logger.log(Level.INFO, strings[110]);

		// Holds either the existing named policy or the domain's assigned policy. It stays null if
		// loading fails without a rethrow.
		TokenPolicy preMigratedPolicy = null;
		boolean updated = false;
		boolean failed = false;
		// dup is set only when a named policy was found and it is the very policy already assigned
		// to the target domain.
		boolean dup = false; // the policy already exists
		// -- generate the policy name and check it exists
		boolean targetSpecified = (migrationContext.getMigationParams().getTargetSubDomain()!=null);
		// policy name
		String policyName = MigrationPolicyMapper.formatMessage(strings[108],
				strings[107], ((targetSpecified)?domainName:null));
		// find if the named policy already exists
		boolean namedPolicyExists = hasTokenPolicy(policyName);
		// -- see who the domain is assigned to.  The migrated policy
		// might be assigned to it already so do not create a duplicate.
		RuntimeTokenPolicy preMigratedPolicyRef =
			runtimePolicyLocator.locateTokenPolicyBySecurityDomain(secDomainGuid);
		// try to load the assigned policy
		try {
			// The named branch takes priority, so an existing migrated policy is reused instead of
			// being copied again from the domain's assigned policy.
			if(namedPolicyExists) {
				// A second search. A null result, from a search error that was not rethrown, or
				// more than one match aborts with a system exception that lists the matches.
				TokenPolicy[] olp = findTokenPolicies(policyName);
				if(olp ==null || olp.length>1) {
					String errMsg = strings[46]+Arrays.toString(olp);
					logger.log(Level.ERROR,errMsg);
					throw new AceMigrationSystemException(errMsg,strings[5]);
				}
				// first will be ok
				preMigratedPolicy = olp[0];
				// True when the named policy and the domain's assigned policy have equal ids,
				// meaning the domain already uses the migrated policy.
				dup = preMigratedPolicyRef.getId().equals(preMigratedPolicy.getId());
			}
			else {
				// Without a named policy, the domain's assigned policy is the starting point for
				// the copy.
				preMigratedPolicy = tokenPolicyAdmin.findTokenPolicy(preMigratedPolicyRef.getId());
				logger.log(Level.INFO,strings[111]+preMigratedPolicy.getName()+"");
			}
		}
		catch (InsufficientPrivilegeException e) {
			// handlePolicyError either rethrows or returns. On return preMigratedPolicy is still
			// null, so the check that follows ends this step with no report.
			handlePolicyError(strings[109]+preMigratedPolicyRef.getId(),e,preMigratedPolicyRef.getId());
		} catch (DataNotFoundException e) {
			handlePolicyError(strings[106]+preMigratedPolicyRef.getId(),e, preMigratedPolicyRef.getId());
		} catch (InvalidArgumentException e) {
			handlePolicyError(strings[104]+preMigratedPolicyRef.getId(),e, preMigratedPolicyRef.getId());
		}
		// the assigned policy could not be loaded: the error is handled, this policy is not migrated
		if(preMigratedPolicy == null)
			return;
		// target will either be a new policy to add, or updated pin subset of assigned
		TokenPolicy migrationTokenPolicy = null;
		// store data for old managed
		TokenPolicy oldTokenPolicy = null;
		// set the policy properties
		oldTokenPolicy = MigrationPolicyMapper.copyTokenPolicy(preMigratedPolicy);
		// Two copies are taken: the first keeps the original values for the report, and the second
		// receives the PIN settings. Both are copies, so neither change touches the loaded policy.
		migrationTokenPolicy = MigrationPolicyMapper.copyTokenPolicy(preMigratedPolicy);
		// apply pin settings
		MigrationPolicyMapper.applyPinSettings(sp, migrationTokenPolicy);
		// The copy always gets the generated name, today's date as notes, and the system domain as
		// owner, whichever branch saves it.
		migrationTokenPolicy.setName(policyName);
		migrationTokenPolicy.setNotes(MigrationHelper.formatCurrentDate(migrationContext));
		migrationTokenPolicy.setSecurityDomainId(systemDomainGuid);

		// if we target the same domain as pre migrated record and the
		//    policy is not a duplicate of the supplied policy, update
		//    pin params only.
		// otherwise add the new migrated supplied policy
		if(dup || namedPolicyExists) {
			// Reaching here means a policy with the generated name exists. dup is set only inside
			// the named-policy branch, so it never holds without namedPolicyExists, and this
			// branch is just the named-policy case.
			logger.log(Level.INFO, strings[48]+oldTokenPolicy.getName() +"");
			// This extra line is logged when the named policy exists but is not the one assigned
			// to the target domain.
			if(namedPolicyExists && !dup)
				logger.log(Level.INFO, strings[45]+oldTokenPolicy.getName() +strings[43]);
			if(isDryRun())
				updated = true;
			else {
				try {
					// The update keeps the id and row version copied from the named policy, so
					// that stored policy is overwritten with the mapped values.
					tokenPolicyAdmin.update(migrationTokenPolicy);
					logger.log(Level.INFO,strings[102]+migrationTokenPolicy.getId());
					getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.TOKEN_POLICY,
							MigrationAction.UPDATE, true, false, 0, migrationTokenPolicy.getId().getId(), migrationTokenPolicy.getName(), null, null);
					updated = true;

				} catch (InvalidArgumentException e) {
					// Only InvalidArgumentException sets failed. Any other LocalizableException
					// leaves both flags false, so the report shows the not-updated message.
					handleLocalizableError(e.getClass().getName()+strings[52]+migrationTokenPolicy.getName(), e,migrationTokenPolicy.getName());
					failed = true;
				}
				catch (LocalizableException e) {
					handleLocalizableError(e.getClass().getName()+strings[52]+migrationTokenPolicy.getName(), e,migrationTokenPolicy.getName());
				}
			}
		}
		else {
			// The add branch, taken when no policy has the generated name; the domain's assigned
			// policy serves as the template.
			logger.log(Level.INFO, strings[101]+oldTokenPolicy.getName() +strings[55]);
			if(isDryRun())
				updated = true;
			else {
				// add the supplied policy
				try {
					// Clearing the id and setting the row version to -1 makes the copy a new
					// policy instead of an update of its template. The realm default flag is
					// cleared so the new policy does not become the domain default.
					migrationTokenPolicy.setId(null);
					migrationTokenPolicy.setRowVersion(-1);
					// do not set default flag
					migrationTokenPolicy.setRealmDefault(false);
					// The GUID returned by add is what gets associated with the domain, recorded
					// and reported; the copy's own id stays null.
					GUID pgid = tokenPolicyAdmin.add(migrationTokenPolicy);
					logger.log(Level.INFO,strings[105]+pgid);
					// -- add association
					addPolicyAssociation(strings[103], secDomainGuid,pgid);
					// store in the generic map if is new
					if(getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),MigrationEntity.TOKEN_POLICY.getXMLTag(),0) == null) {
						// Recorded only when no staged data for the token policy tag exists yet at
						// index 0, so a second creation does not add a second record.
						recordGenericMap(MigrationEntity.TOKEN_POLICY, strings[100], MigrationAction.CREATE,
								migrationTokenPolicy.getName(), null, pgid, 0);
					}
					// report out
					getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.TOKEN_POLICY,
							MigrationAction.CREATE, true, false, 0, pgid.getId(), migrationTokenPolicy.getName(), null, null);
					updated = true;
				} catch (InvalidArgumentException e) {
					handleLocalizableError(e.getClass().getName()+strings[52]+migrationTokenPolicy.getName(), e,migrationTokenPolicy.getName());
					failed = true;
				} catch (LocalizableException e) {
					handleLocalizableError(e.getClass().getName()+strings[51]+migrationTokenPolicy.getName(), e,migrationTokenPolicy.getName());
				}
			}
		}

		// report the results
		reportTokenPolicyChanges(dup,namedPolicyExists,updated,failed,domainName,sp,oldTokenPolicy,migrationTokenPolicy);

		logger.log(Level.INFO, strings[112]);

	}


	/**
	 * Migrate the offline authentication policy settings in the security policy
	 *
	 * @param systemDomainGuid
	 * @param secDomainGuid
	 * @param domainName
	 * @param sp
	 * @throws AceMigrationException
	 */
	private void migrateOfflinePolicy(GUID systemDomainGuid,GUID secDomainGuid,String domainName,
			SecurityPolicy sp) throws AceMigrationException {

		// Same flow as migrateTokenPolicy, applied to the offline authentication policy, with one
		// extra check. Emergency access code validity is raised to at least the number of offline
		// days, and eaCodeAdjusted records that this happened so the report can say why.
		OfflineAuthnPolicy preMigratedPolicy = null;
		boolean updated = false;
		boolean failed = false;
		boolean eaCodeAdjusted = false;
		boolean dup = false; // the policy already exists
		logger.log(Level.INFO, strings[78]);
		// -- generate the policy name and check it exists
		boolean targetSpecified = (migrationContext.getMigationParams().getTargetSubDomain()!=null);
		// policy name
		String policyName = MigrationPolicyMapper.formatMessage(strings[77],
				strings[75], ((targetSpecified)?domainName:null));
		// find if the named policy already exists
		boolean namedPolicyExists = hasOfflinePolicy(policyName);
		// -- see who the domain is assigned to.  The migrated policy
		// might be assigned to it already so do not create a duplicate.
		OfflineAuthnPolicy preMigratedPolicyRef =
			runtimePolicyLocator.lookupOfflineAuthnPolicy(secDomainGuid);
		// try to load the assigned policy
		try {
			if(namedPolicyExists) {
				OfflineAuthnPolicy[] olp = findOfflinePolicies(policyName);
				if(olp ==null || olp.length>1){
					String errMsg = strings[46]+Arrays.toString(olp);
					logger.log(Level.ERROR,errMsg);
					throw new AceMigrationSystemException(errMsg,strings[5]);
				}
				// first will be ok
				preMigratedPolicy = olp[0];
				// True only when the named policy is the one the target domain already uses;
				// otherwise the named policy is updated but the domain keeps its own assignment.
				dup = preMigratedPolicyRef.getId().equals(preMigratedPolicy.getId());
			}
			else {
				// Without a named policy, the policy assigned to the target domain is loaded as
				// the template for a new one.
				preMigratedPolicy = offlinePolicyAdmin.findOfflineAuthnPolicy(preMigratedPolicyRef.getId());
				logger.log(Level.INFO,strings[70]+preMigratedPolicy.getName()+"");
			}
		}
		catch (InsufficientPrivilegeException e) {
			// On a non-rethrown error, preMigratedPolicy stays null and the null check that
			// follows ends the step with no report.
			handlePolicyError(strings[67]+preMigratedPolicyRef.getId(),e,preMigratedPolicyRef.getId());
		} catch (DataNotFoundException e) {
			handlePolicyError(strings[66]+preMigratedPolicyRef.getId(),e,preMigratedPolicyRef.getId());
		} catch (InvalidArgumentException e) {
			handlePolicyError(strings[64]+preMigratedPolicyRef.getId(),e,preMigratedPolicyRef.getId());
		}
		// the assigned policy could not be loaded: the error is handled, this policy is not migrated
		if(preMigratedPolicy == null)
			return;

		// target will either be a new policy to add, or updated pin subset of assigned
		OfflineAuthnPolicy migrationPolicy = null;
		// store data for old managed
		OfflineAuthnPolicy oldOfflinePolicy = null;
		// set the policy properties
		oldOfflinePolicy = MigrationPolicyMapper.copyOfflinePolicy(preMigratedPolicy);
		// The first copy keeps the pre-migration values for the report; the second gets the
		// offline settings. The warning for a short minimum PIN and PRN length goes to the
		// migration output, not to the trace log.
		migrationPolicy = MigrationPolicyMapper.copyOfflinePolicy(preMigratedPolicy);

		// apply offline policy diffs
		MigrationPolicyMapper.applyOfflineSettings(sp, migrationPolicy);
		// warn when the minimum pin and prn length is below 12
		if( migrationPolicy.getMinPinAndPrnLength()<12)
			getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[76], new Object[0]);

		// check offline schema validation: eaCode valid # days must be >= num offline days
		if(migrationPolicy.getEmergencyAccessCodeValidDays() < migrationPolicy.getNumberOfOfflineAuthDays()) {
			// Example: valid days 3 and offline days 5. The warning is logged, valid days are
			// raised to 5, and the report prints the adjusted label and its explanation.
			logger.log(Level.WARN,strings[71] + migrationPolicy.getEmergencyAccessCodeValidDays()
				                              + strings[69]+migrationPolicy.getNumberOfOfflineAuthDays());
			migrationPolicy.setEmergencyAccessCodeValidDays(migrationPolicy.getNumberOfOfflineAuthDays());
			eaCodeAdjusted = true;
		}
		// set up the name for the policy for current server

		migrationPolicy.setName(policyName);
		// Name, date notes and system-domain ownership are set after the adjustment, so they apply
		// whichever branch saves the policy.
		migrationPolicy.setNotes(MigrationHelper.formatCurrentDate(migrationContext));
		migrationPolicy.setSecurityDomainId(systemDomainGuid);

		// As with token policies, dup implies namedPolicyExists, so this is the named-policy
		// branch.
		if(dup || namedPolicyExists) {
			logger.log(Level.INFO, strings[48]+oldOfflinePolicy.getName() +"");
			if(namedPolicyExists && !dup)
				logger.log(Level.INFO, strings[45]+oldOfflinePolicy.getName() +strings[43]);
			if(isDryRun())
				updated = true;
			else {
				try {
					// The copy keeps the named policy's id and row version, so this overwrites
					// that policy.
					offlinePolicyAdmin.update(migrationPolicy);
					logger.log(Level.INFO,strings[68]+migrationPolicy.getId());
					getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.OFFLINE_ACCESS_POLICY,
							MigrationAction.UPDATE, true, false, 0, migrationPolicy.getId().getId(), migrationPolicy.getName(), null, null);
					updated = true;

				} catch (InvalidArgumentException e) {
					handleLocalizableError(e.getClass().getName()+strings[52]+migrationPolicy.getName(), e,migrationPolicy.getName());
					failed = true;
				}
				catch (LocalizableException e) {
					handleLocalizableError(e.getClass().getName()+strings[52]+migrationPolicy.getName(), e,migrationPolicy.getName());
				}
			}
		}
		else {
			logger.log(Level.INFO, strings[79]+oldOfflinePolicy.getName() +strings[55]);
			if(isDryRun())
				updated = true;
			else {
				// add the supplied policy
				try {
					// Cleared so that add creates a new policy. The realm default flag is cleared
					// next, so the domain default does not move to this policy.
					migrationPolicy.setId(null);
					migrationPolicy.setRowVersion(-1);
					// must not be the default flag
					migrationPolicy.setRealmDefault(false);
					// The GUID returned by add is what gets associated with the target domain and
					// reported.
					GUID pgid = offlinePolicyAdmin.add(migrationPolicy);
					logger.log(Level.INFO,strings[74]+pgid);
					// -- add association
					addPolicyAssociation(strings[73], secDomainGuid,pgid);
					// store in the generic map if is new
					if(getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),MigrationEntity.OFFLINE_ACCESS_POLICY.getXMLTag(),0) == null) {
						// Recorded only when the generic map has no staged offline access policy
						// entry at index 0.
						recordGenericMap(MigrationEntity.OFFLINE_ACCESS_POLICY, strings[72], MigrationAction.CREATE,
								migrationPolicy.getName(), null, pgid, 0);
					}
					getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.OFFLINE_ACCESS_POLICY,
							MigrationAction.CREATE, true, false, 0, pgid.getId(), migrationPolicy.getName(), null, null);
					updated = true;

				} catch (InvalidArgumentException e) {
					handleLocalizableError(e.getClass().getName()+strings[52]+migrationPolicy.getName(), e,migrationPolicy.getName());
					failed = true;
				} catch (LocalizableException e) {
					handleLocalizableError(e.getClass().getName()+strings[51]+migrationPolicy.getName(), e,migrationPolicy.getName());
				}
			}
		}

		// report the results
		reportOfflinePolicyChanges(dup,namedPolicyExists,updated,failed,eaCodeAdjusted,domainName,sp,oldOfflinePolicy,migrationPolicy);

		logger.log(Level.INFO, strings[65]);


	}

	/**
	 * Migrate the password policy settings in the security policy
	 *
	 * @param systemDomainGuid
	 * @param secDomainGuid
	 * @param domainName
	 * @param sp
	 * @throws AceMigrationException
	 */
	private void migratePasswordPolicy(GUID systemDomainGuid,GUID secDomainGuid,String domainName,
			SecurityPolicy sp) throws AceMigrationException {


		// Migrates the record's password lifetime into a password policy, with the same
		// named-or-assigned choice as the other two policy steps. It differs in three ways: the
		// assigned policy comes from the policy evaluator, the name search has no result limit,
		// and the owning realm is set only on the add path, with no security domain id set at all.
		RuntimePasswordPolicy preMigratedPolicy = null;
		boolean updated = false;
		boolean failed = false;
		boolean dup = false; // the policy already exists
		logger.log(Level.INFO, strings[39]);
		// -- generate the policy name and check it exists
		boolean targetSpecified = (migrationContext.getMigationParams().getTargetSubDomain()!=null);
		// policy name
		String policyName = MigrationPolicyMapper.formatMessage(strings[37],
				strings[56], ((targetSpecified)?domainName:null));
		// find if the named policy already exists
		boolean namedPolicyExists = hasPasswordPolicy(policyName);
		// -- see who the domain is assigned to.  The migrated policy
		// might be assigned to it already so do not create a duplicate.
		RuntimePasswordPolicy preMigratedPolicyRef =
			imsRuntimePolicyLocator.getRuntimePolicy(secDomainGuid);
		// try to load the assigned policy
		try {
			if(namedPolicyExists) {
				// This search has no limit, so a name shared by two policies reaches the size
				// check below and aborts with a system exception.
				Collection olp = findPasswordPolicies(policyName);
				if(olp ==null || olp.size()>1) {
					String errMsg = strings[46]+olp;
					logger.log(Level.ERROR,errMsg);
					throw new AceMigrationSystemException(errMsg,strings[5]);
				}
				// first will be ok
				preMigratedPolicy = (RuntimePasswordPolicy)olp.iterator().next();
				// Policies are compared by GUID here, where the other two steps compare ids.
				dup = preMigratedPolicyRef.getGuid().equals(preMigratedPolicy.getGuid());
			}
			else {
				// Without a named policy, the password policy assigned to the target domain is
				// loaded by its GUID as the template.
				preMigratedPolicy = passwordPolicyAdmin.lookup(preMigratedPolicyRef.getGuid());
				logger.log(Level.INFO,strings[49]+preMigratedPolicy.getName()+"");
			}
		}
		catch (InsufficientPrivilegeException e) {
			handlePolicyError(strings[44]+preMigratedPolicyRef.getGuid(),e,preMigratedPolicyRef.getGuid());
		} catch (DataNotFoundException e) {
			handlePolicyError(strings[41]+preMigratedPolicyRef.getGuid(),e,preMigratedPolicyRef.getGuid());
		} catch (InvalidArgumentException e) {
			handlePolicyError(strings[40]+preMigratedPolicyRef.getGuid(),e,preMigratedPolicyRef.getGuid());
		}
		// the assigned policy could not be loaded: the error is handled, this policy is not migrated
		if(preMigratedPolicy == null)
			return;

		// target will either be a new policy to add, or updated pin subset of assigned
		RuntimePasswordPolicy migrationPolicy = null;
		// store data for old managed
		RuntimePasswordPolicy oldPolicy = null;
		// set the policy properties
		oldPolicy = MigrationPolicyMapper.copyPasswordPolicy(preMigratedPolicy);
		// Copies of the loaded policy: one keeps the old lifetime for the report, the other gets
		// the new lifetime from applyPasswordLifetime.
		migrationPolicy = MigrationPolicyMapper.copyPasswordPolicy(preMigratedPolicy);
		// apply password maxlifetime
		MigrationPolicyMapper.applyPasswordLifetime(sp, migrationPolicy);
		// set up the name for the policy for current server
		migrationPolicy.setName(policyName);
		// Only the name and date notes are set here; ownership is set only on the add path below.
		migrationPolicy.setNotes(MigrationHelper.formatCurrentDate(migrationContext));


		// dup implies namedPolicyExists here as well, so this is the named-policy branch.
		if(dup || namedPolicyExists) {
			logger.log(Level.INFO, strings[48]+oldPolicy.getName() +"");
			if(namedPolicyExists && !dup)
				logger.log(Level.INFO, strings[45]+oldPolicy.getName() +strings[43]);
			if(isDryRun())
				updated = true;
			else {
				try {
					// The copy still holds the named policy's GUID and row version, so this
					// overwrites it.
					passwordPolicyAdmin.update(migrationPolicy);
					logger.log(Level.INFO,strings[38]+migrationPolicy.getGuid());
					getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.PASSWORD_POLICY,
							MigrationAction.UPDATE, true, false, 0, migrationPolicy.getGuid().getId(), migrationPolicy.getName(), null, null);
					updated = true;

				} catch (InvalidArgumentException e) {
					handleLocalizableError(e.getClass().getName()+strings[52]+migrationPolicy.getName(), e,migrationPolicy.getName());
					failed = true;
				}
				catch (LocalizableException e) {
					handleLocalizableError(e.getClass().getName()+strings[52]+migrationPolicy.getName(), e,migrationPolicy.getName());
				}
			}
		}
		else {
			logger.log(Level.INFO, strings[53]+oldPolicy.getName() +strings[55]);
			if(isDryRun())
				updated = true;
			else {
				// add the supplied policy
				try {
					// Clearing the GUID and setting the row version to -1 makes the copy a new
					// policy. It is not made the realm default, and its realm is set to the system
					// domain.
					migrationPolicy.setGuid(null);
					migrationPolicy.setRowVersion(-1);
					// must not be the default flag
					migrationPolicy.setRealmDefault(false);
					// the migrated policy must know which realm it is in
					migrationPolicy.setRealmGuid(migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID());
					// The returned GUID is what gets associated with the target domain, recorded
					// in the generic map and reported.
					GUID pgid = passwordPolicyAdmin.add(migrationPolicy);
					logger.log(Level.INFO,strings[50]+pgid);
					// -- add association
					addPolicyAssociation(strings[47], secDomainGuid,pgid);
					// store in the generic map if is new
					if(getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),MigrationEntity.PASSWORD_POLICY.getXMLTag(),0) == null) {
						// Recorded only if the generic map holds no staged password policy entry
						// at index 0.
						recordGenericMap(MigrationEntity.PASSWORD_POLICY, strings[42], MigrationAction.CREATE,
								migrationPolicy.getName(), null, pgid, 0);
					}
					getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.PASSWORD_POLICY,
							MigrationAction.CREATE, true, false, 0, pgid.getId(), migrationPolicy.getName(), null, null);
					updated = true;

				} catch (InvalidArgumentException e) {
					handleLocalizableError(e.getClass().getName()+strings[52]+migrationPolicy.getName(), e,migrationPolicy.getName());
					failed = true;
				} catch (LocalizableException e) {
					handleLocalizableError(e.getClass().getName()+strings[51]+migrationPolicy.getName(), e,migrationPolicy.getName());
				}
			}
		}

		// report the results
		reportPasswordPolicyChanges(dup,namedPolicyExists,updated,failed,domainName,sp,oldPolicy,migrationPolicy);

		logger.log(Level.INFO, strings[54]);

	}

	/**
	 * True only for a non-null result with at least one entry. A search that failed without
	 * rethrowing returns null and so counts as absent.
	 */
	private boolean hasTokenPolicy(String policyName) throws AceMigrationException {
		TokenPolicy[] xs = findTokenPolicies(policyName);
		return xs!=null && xs.length>0;
	}

	private boolean hasOfflinePolicy(String policyName) throws AceMigrationException {
		OfflineAuthnPolicy[] xs = findOfflinePolicies(policyName);
		return xs!=null && xs.length>0;
	}

	private boolean hasPasswordPolicy(String policyName) throws AceMigrationException {
		Collection xs = findPasswordPolicies(policyName);
		return xs!=null && xs.size()>0;
	}

	/**
	 * Searches the system domain for token policies whose strings[8] attribute equals the name,
	 * returning at most one. Errors are passed to handleLocalizableError; when that does not
	 * rethrow, null is returned.
	 */
	private TokenPolicy[] findTokenPolicies(String policyName) throws AceMigrationException {
		GUID targetRealmGuid = migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID();
		Filter tpf = Filter.equal(strings[8], policyName);
		TokenPolicy[] policies = null;
		try {
			policies = tokenPolicyAdmin.search(targetRealmGuid, tpf, 1);
		} catch (LocalizableException e) {
			handleLocalizableError(e.getClass().getName()+strings[9]+policyName, e,policyName);
		}
		return policies;
	}

	/**
	 * Same search as findTokenPolicies, against the offline policy admin, again limited to one
	 * result and returning null after a handled error.
	 */
	private OfflineAuthnPolicy[] findOfflinePolicies(String policyName) throws AceMigrationException {
		GUID targetRealmGuid = migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID();
		Filter tpf = Filter.equal(strings[8], policyName);
		OfflineAuthnPolicy[] policies = null;
		try {
			policies = offlinePolicyAdmin.search(targetRealmGuid, tpf, 1);
		} catch (LocalizableException e) {
			handleLocalizableError(e.getClass().getName()+strings[9]+policyName, e,policyName);
		}
		return policies;
	}

	/**
	 * Same search against the password policy admin, but without a result limit, so it can return
	 * several matches.
	 */
	private Collection findPasswordPolicies(String policyName) throws AceMigrationException {
		GUID targetRealmGuid = migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID();
		Filter tpf = Filter.equal(strings[8], policyName);
		Collection policies = null;
		try {
			policies = passwordPolicyAdmin.search(targetRealmGuid, tpf);
		} catch (LocalizableException e) {
			handleLocalizableError(e.getClass().getName()+strings[9]+policyName, e,policyName);
		}
		return policies;
	}

	/**
	 * Assigns a policy to a domain while keeping the domain's other policy assignments. The
	 * current pairs are keyed by policy type, so each type holds one policy, and the new pair
	 * replaces any pair of the same type. Example: a domain with A→g1 and B→g2 given B→g3 ends
	 * with A→g1 and B→g3. The whole set is then written back. Its order follows HashMap iteration,
	 * not the original array.
	 */
	private void addPolicyAssociation(String policyType,GUID targetRealmGuid,GUID policyGuid) throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, InvalidArgumentException {
		logger.log(Level.INFO,strings[141]+policyGuid+strings[139]
		                                          +targetRealmGuid);
		// -- add association to validate the policy we just found/created
		SecurityDomainPoliciesDTO policyAssociationDTO = policyManager.getPoliciesForSecurityDomain(targetRealmGuid);
		// COPY existing assoc policies to a hashmap, overwrite/add the newly created one and back to the dto
		Map<String,PolicyTypeGuidPair> policyAssociationMap = new HashMap<String,PolicyTypeGuidPair>();
		// If the same type appears more than once in the stored pairs, only the last one survives
		// in the map.
		for(PolicyTypeGuidPair pair : policyAssociationDTO.getPolicies()) {
			policyAssociationMap.put(pair.getPolicyType(), pair);
		}
		// the pair holding the old or new msp - make sure the REF is new pg
		PolicyTypeGuidPair newPtgPair = new PolicyTypeGuidPair();
		newPtgPair.setPolicyType(policyType);

		newPtgPair.setGuid(policyGuid);
		// OVERWRITE any existing
		policyAssociationMap.put(policyType, newPtgPair);
		// rebuild the ptg array and set the assoc DTO
		policyAssociationDTO.setPolicies(policyAssociationMap.values().toArray(new PolicyTypeGuidPair[]{}));
		// now set the refreshed array as assoc for this domain
		policyManager.setPoliciesForSecurityDomain(targetRealmGuid, policyAssociationDTO);
		logger.log(Level.INFO,strings[140]+policyGuid+strings[139]
		                      +targetRealmGuid+strings[138]);

	}


	/**
	 * Writes the token policy section of the migration report. When nothing was saved, one line is
	 * printed, chosen by failed. Otherwise a heading is chosen from dup and matchName, then rows
	 * of record value, old value and new value follow, and the output is flushed. Old values come
	 * from the untouched copy and new values from the mapped copy.
	 */
	private void reportTokenPolicyChanges(boolean dup,boolean matchName,boolean updated,boolean failed,
			String domainName,
			SecurityPolicy sp,
			TokenPolicy oldTokenPolicy,
			TokenPolicy migrationTokenPolicy) {

		logger.log(Level.INFO, strings[124]);
		if(!updated) {
			if(failed) {
				String msg = strings[123];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
			else {
				String msg = strings[119];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
		}
		else {
			// - if a dup then this will be a managed->managed change so report
			if(!dup && !matchName) {
				String msg = strings[100];
				// policy name to use
				getMigrationOutputAdmin().settingMigrationMessage(msg,oldTokenPolicy.getName(),domainName,migrationTokenPolicy.getName());
			}
			else if(dup) {
				String msg = strings[130];
				// policy name to use
				getMigrationOutputAdmin().settingMigrationMessage(msg,oldTokenPolicy.getName(),domainName);
			}
			else {
				String msg= strings[128];
				// policy name to use
				getMigrationOutputAdmin().settingMigrationMessage(msg,oldTokenPolicy.getName(),domainName);
			}

			getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, strings[18], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[32], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[59],migrationTokenPolicy.getName());
			// The record's PIN length limits are shown as numbers next to the policy's old and new
			// limits.
			getMigrationOutputAdmin().settingChangedFromTo(strings[129], Integer.valueOf(sp.getMinPinLen()).toString(),
					Integer.valueOf(oldTokenPolicy.getPinPolicy().getMinLength()).toString(),
					Integer.valueOf(migrationTokenPolicy.getPinPolicy().getMinLength()).toString());
			getMigrationOutputAdmin().settingChangedFromTo(strings[120], Integer.valueOf(sp.getMaxPinLen()).toString(),
					Integer.valueOf(oldTokenPolicy.getPinPolicy().getMaxLength()).toString(),
					Integer.valueOf(migrationTokenPolicy.getPinPolicy().getMaxLength()).toString());
			// must-crt requested
			getMigrationOutputAdmin().settingChangedFromTo(strings[126], booleanText(sp.isMustCrtOwnPin()),
					booleanText(oldTokenPolicy.getPinPolicy().isSystemGenerateRequired()),
					booleanText(migrationTokenPolicy.getPinPolicy().isSystemGenerateRequired()));

			// alpha pin allowed
			getMigrationOutputAdmin().settingChangedFromTo(strings[121], booleanText(sp.isAlphaPin()),
					alphaNumRequirementText(oldTokenPolicy.getPinPolicy().getAlphaNumRequirement()),
					alphaNumRequirementText(migrationTokenPolicy.getPinPolicy().getAlphaNumRequirement()));
			// numeric eaCode allowed
			getMigrationOutputAdmin().settingChangedFromTo(strings[125], booleanText(sp.isEaContainsNumber()),
					booleanText(oldTokenPolicy.isNumericsAllowedInEaCode()),
					booleanText(migrationTokenPolicy.isNumericsAllowedInEaCode()));
			// alpha eaCode allowed
			getMigrationOutputAdmin().settingChangedFromTo(strings[122], booleanText(sp.isEaContainsChars()),
					booleanText(oldTokenPolicy.isCharAllowedInEaCode()),
					booleanText(migrationTokenPolicy.isCharAllowedInEaCode()));
			// punct in eaCode allowed
			getMigrationOutputAdmin().settingChangedFromTo(strings[127], booleanText(sp.isEaContainsPunc()),
					booleanText(oldTokenPolicy.isPuncAllowedInEaCode()),
					booleanText(migrationTokenPolicy.isPuncAllowedInEaCode()));

			// Flush is called only on the updated path, after the last row.
			getMigrationOutputAdmin().flush();
		}
	}

	/**
	 * Turns the alphanumeric requirement code 0, 1 or 2 into formatted text, each code with its
	 * own key. Any other value logs a warning and returns an empty string, so the report row still
	 * prints.
	 */
	private String alphaNumRequirementText(int i) {
		String req = null;
		if(i == 1)
			req = getMigrationOutputAdmin().formatMessage(strings[114], new Object[0]);
		else if(i == 2)
			req = getMigrationOutputAdmin().formatMessage(strings[116], new Object[0]);
		else if(i == 0)
			req = getMigrationOutputAdmin().formatMessage(strings[115], new Object[0]);
		else {
			logger.log(Level.WARN,strings[113]+i);
			req = "";
		}
		return req;
	}

	/**
	 *
	 * @param dup
	 * @param matchName
	 *                     state from the search for an existing offline policy.
	 *
	 * @param updated
	 * @param failed
	 * @param adjusted
	 * @param domainName
	 * @param sp  - securityPolicy being migrated.
	 * @param oldOfflinePolicy
	 * @param migrationOfflinePolicy
	 */
	private void reportOfflinePolicyChanges(boolean dup,boolean matchName,boolean updated,boolean failed,
			boolean adjusted,
			String domainName,
			SecurityPolicy sp,
			OfflineAuthnPolicy oldOfflinePolicy,
			OfflineAuthnPolicy migrationOfflinePolicy) {

		// Writes the offline policy section of the report, with the same heading rules as the
		// token policy report.
		logger.log(Level.INFO, strings[91]);
		if(!updated) {
			if(failed) {
				String msg = strings[90];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
			else {
				String msg = strings[88];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
		}
		else {
			if(!dup && !matchName) {
				// policy name to use
				String msg = strings[72];

				getMigrationOutputAdmin().settingMigrationMessage(msg,oldOfflinePolicy.getName(),domainName,migrationOfflinePolicy.getName());
			}
			else if(dup) {
				// policy name to use
				String msg = strings[87];

				getMigrationOutputAdmin().settingMigrationMessage(msg,oldOfflinePolicy.getName(),domainName);
			}
			else {
				// policy name to use
				String msg = strings[85];

				getMigrationOutputAdmin().settingMigrationMessage(msg,oldOfflinePolicy.getName(),domainName);
			}

			// Common lines printed before the offline policy rows.
			getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, strings[18], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[32], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[59],migrationOfflinePolicy.getName());

			// -- offline enabled
			getMigrationOutputAdmin().settingChangedFromTo(strings[83],
					booleanText(sp.isOfflineAuthEnabled()),
					booleanText(oldOfflinePolicy.isOfflineAuthAllowed()),
					booleanText(migrationOfflinePolicy.isOfflineAuthAllowed()));

			// password allowed
			getMigrationOutputAdmin().settingChangedFromTo(strings[81],
					booleanText(sp.isLoginPasswdEnabled()),
					booleanText(oldOfflinePolicy.isLoginPasswordAllowed()),
					booleanText(migrationOfflinePolicy.isLoginPasswordAllowed()));


			// minimum pin and prn length
			getMigrationOutputAdmin().settingChangedFromTo(strings[98],
					Integer.valueOf(sp.getMinPinLengthOA()).toString(),
					Integer.valueOf(oldOfflinePolicy.getMinPinAndPrnLength()).toString(),
					Integer.valueOf(migrationOfflinePolicy.getMinPinAndPrnLength()).toString());

			getMigrationOutputAdmin().settingChangedFromTo(strings[96], booleanText(sp.isAllowPinPadOA()),
					booleanText(oldOfflinePolicy.isPinPadTokensAllowed()),
					booleanText(migrationOfflinePolicy.isPinPadTokensAllowed()));
			// pinless  tkn/codes allowed
			getMigrationOutputAdmin().settingChangedFromTo(strings[92], booleanText(sp.isAllowPinlessTkncodeOA()),
					booleanText(oldOfflinePolicy.isPinLessTokensAllowed()),
					booleanText(migrationOfflinePolicy.isPinLessTokensAllowed()));

			// static password  allowed
			getMigrationOutputAdmin().settingChangedFromTo(strings[86], booleanText(sp.isAllowOAPasswords()),
					booleanText(oldOfflinePolicy.isStaticPasswordsAllowed()),
					booleanText(migrationOfflinePolicy.isStaticPasswordsAllowed()));
			// ea code policy merge is done here and displayed to avoid confusion
			boolean oldEaCodeAllowed = oldOfflinePolicy.isEmergencyAccessPasscodeAllowed() || oldOfflinePolicy.isEmergencyAccessTokenCodeAllowed();
			// The combined row treats emergency codes as allowed when either the passcode or the
			// tokencode flag is set. Example: passcode false and tokencode true give true. For
			// this row the new combined value also fills the record column, since the record has
			// no single matching flag.
			boolean newEaCodeAllowed = migrationOfflinePolicy.isEmergencyAccessPasscodeAllowed() || migrationOfflinePolicy.isEmergencyAccessTokenCodeAllowed();
			// ea codes allowed
			getMigrationOutputAdmin().settingChangedFromTo(strings[80], booleanText(newEaCodeAllowed), booleanText(oldEaCodeAllowed), booleanText(newEaCodeAllowed));
			// ea code allowed
			getMigrationOutputAdmin().settingChangedFromTo(strings[99], booleanText(sp.isAllowEAPasscode()),
					booleanText(oldOfflinePolicy.isEmergencyAccessPasscodeAllowed()),
					booleanText(migrationOfflinePolicy.isEmergencyAccessPasscodeAllowed()));
			// ea tkncode/pw  allowed
			getMigrationOutputAdmin().settingChangedFromTo(strings[97], booleanText(sp.isAllowEATokencode()),
					booleanText(oldOfflinePolicy.isEmergencyAccessTokenCodeAllowed()),
					booleanText(migrationOfflinePolicy.isEmergencyAccessTokenCodeAllowed()));

			String eaValidDaysPropertyName = null;
			// When valid days were raised to the offline-day count, the row gets the alternative
			// label and an explanation is logged before the row.
			if(adjusted) {
				eaValidDaysPropertyName = strings[95];
				// add message why
				getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, strings[94], new Object[0]);
			}
			else
				eaValidDaysPropertyName = strings[93];
			getMigrationOutputAdmin().settingChangedFromTo(eaValidDaysPropertyName,
					Integer.valueOf(sp.getEaDays()).toString(),
					Integer.valueOf(oldOfflinePolicy.getEmergencyAccessCodeValidDays()).toString(),
					Integer.valueOf(migrationOfflinePolicy.getEmergencyAccessCodeValidDays()).toString());
			// check offline days
			getMigrationOutputAdmin().settingChangedFromTo(strings[89],
					Integer.valueOf(sp.getOfflineDays()).toString(),
					Integer.valueOf(oldOfflinePolicy.getNumberOfOfflineAuthDays()).toString(),
					Integer.valueOf(migrationOfflinePolicy.getNumberOfOfflineAuthDays()).toString());
			// warning days
			getMigrationOutputAdmin().settingChangedFromTo(strings[84],
					Integer.valueOf(sp.getWarningDays()).toString(),
					Integer.valueOf(oldOfflinePolicy.getWarningDays()).toString(),
					Integer.valueOf(migrationOfflinePolicy.getWarningDays()).toString());
			// fail auth limit
			getMigrationOutputAdmin().settingChangedFromTo(strings[82],
					Integer.valueOf(sp.getTotalFailedAuthLimit()).toString(),
					Integer.valueOf(oldOfflinePolicy.getFailedAuthLimit()).toString(),
					Integer.valueOf(migrationOfflinePolicy.getFailedAuthLimit()).toString());


			// Flushed only when the policy was saved or the run was a dry run.
			getMigrationOutputAdmin().flush();
		}
	}

	/**
	 *
	 * @param dup
	 * @param matchName  state from the search for an existing password policy.
	 *
	 * @param updated
	 * @param failed
	 * @param domainName
	 * @param sp  - securityPolicy being migrated.
	 * @param oldPolicy
	 * @param migrationPolicy
	 */
	private void reportPasswordPolicyChanges(boolean dup,boolean matchName,boolean updated,boolean failed,
			String domainName,
			SecurityPolicy sp,
			RuntimePasswordPolicy oldPolicy,
			RuntimePasswordPolicy migrationPolicy) {
		// Writes the password policy section of the report, with the same not-updated and heading
		// rules as the other policy reports.
		logger.log(Level.INFO, strings[60]);
		if(!updated) {
			if(failed) {
				String msg = strings[58];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
			else {
				String msg = strings[57];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
		}
		else {
			if(!dup && !matchName) {
				// policy name to use
				String msg = strings[42];
				getMigrationOutputAdmin().settingMigrationMessage(msg,oldPolicy.getName(),domainName,migrationPolicy.getName());
			}
			else if(dup) {
				// policy name to use
				String msg = strings[63];
				getMigrationOutputAdmin().settingMigrationMessage(msg,oldPolicy.getName(),domainName);
			}
			else {
				// policy name to use
				String msg = strings[62];
				getMigrationOutputAdmin().settingMigrationMessage(msg,oldPolicy.getName(),domainName);
			}
			getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, strings[18], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[32], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[59],migrationPolicy.getName());
			// password validity
			getMigrationOutputAdmin().settingChangedFromTo(strings[61],
					Integer.valueOf(sp.getValidPeriod()).toString(),
					Integer.valueOf((int)(oldPolicy.getMaxLifetimeSeconds()/(long)(86400))).toString(),
					Integer.valueOf((int)(migrationPolicy.getMaxLifetimeSeconds()/(long)(86400))).toString());
			getMigrationOutputAdmin().flush();
		}
	}

	/**
	 * Writes the authentication settings section of the report. Its one row shows the record's
	 * flag next to the old and new policy expressions as text, not as booleans.
	 */
	private void reportSecurIdChanges(boolean updated,boolean failed,
			SecurityPolicy sp,
			String oldAuthPolicy,String migrationAuthPolicy) {
		logger.log(Level.INFO, strings[35]);
		if(!updated) {
			if(failed) {
				String msg = strings[29];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
			else {
				// strings[2] is also the key carried by the exception migrateAuthSettings throws
				// under stop-on-error.
				String msg = strings[2];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
		}
		else {
			getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, strings[18], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[32], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[33], new Object[0]);
			// value is the policy expression
			getMigrationOutputAdmin().settingChangedFromTo(strings[36],
					booleanText(sp.isAllowSecuridAuth()),
					oldAuthPolicy,
					migrationAuthPolicy);

			getMigrationOutputAdmin().flush();
		}
		// Logged on both paths, after the report lines.
		logger.log(Level.INFO, strings[34]);
	}

	/**
	 * Writes the agent auto-registration section of the report. The realm row shows domain names
	 * resolved from the stored GUID strings, and leaves the record column empty.
	 */
	private void reportAgentAutoRegChanges(boolean updated, boolean failed,
			SecurityPolicy sp, 
			boolean oldAgentEnabled, boolean currentAgentEnabled,
			String oldAgentRealm, String currentAgentRealm) {
		logger.log(Level.INFO, strings[28]);
		if(!updated) {
			if(failed) {
				String msg = strings[29];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
			else {
				String msg = strings[2];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
		}
		else {
			getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, strings[18], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[32], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[31], new Object[0]);
			// enabled flag
			getMigrationOutputAdmin().settingChangedFromTo(strings[20],
					booleanText(sp.isAutoAgentReg()),
					booleanText(oldAgentEnabled).toString(),
					booleanText(currentAgentEnabled).toString());
			// realm
			getMigrationOutputAdmin().settingChangedFromTo(strings[27], "",
					lookupSecurityDomainName(oldAgentRealm),
					lookupSecurityDomainName(currentAgentRealm));
			// end
			getMigrationOutputAdmin().flush();
		}
		logger.log(Level.INFO, strings[30]);
		
	}

	/**
	 * Resolves a GUID string to a security domain name, never throwing. A GUID of unknown type is
	 * dropped without a log line; any other exception is logged as a warning. Both cases, and a
	 * domain with no name, return the empty default.
	 */
	private String lookupSecurityDomainName(String guid) {
		logger.log(Level.INFO,strings[25]+guid);
		String name = ""; // default to not found
		try {
			GUID sdGuid = GUID.parse2(guid);
			SecurityDomain sd = securityDomainAdmin.lookup(sdGuid);
			if(sd!=null && sd.getName()!=null)
				name = sd.getName();

		} catch (GUID.UnknownGUIDTypeException e) {
			// give up, no path
		} catch (Exception e) {
			logger.log(Level.WARN,strings[26]+e.getMessage(),e);
		}
		return name ; 
	}
	
	/**
	 * Writes the realm settings section of the report. Auto-registration values go through
	 * autoRegSupportText. A replacement-token deletion value shows as true only when it is
	 * non-null and maps to RealmSettingsValue.TRUE; null shows as false.
	 */
	private void reportRealmSettingChanges(boolean updated, boolean failed, 
			SecurityPolicy sp, String oldAutoRegSetting, String currentAutoRegSetting, String oldAutoDelSetting, String currentAutoDelSetting) {
		logger.log(Level.INFO, strings[17]);
		if(!updated) {
			if(failed) {
				// strings[22] is also the key migrateRealmSettings rethrows with after an
				// InvalidArgumentException.
				String msg = strings[22];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
			else {
				String msg = strings[19];
				getMigrationOutputAdmin().settingMigrationMessage(msg);
			}
		}
		else {
			getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, strings[18], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[23], new Object[0]);
			getMigrationOutputAdmin().settingMigrationMessage(strings[21], new Object[0]);
			// setting
			getMigrationOutputAdmin().settingChangedFromTo(strings[20],
					booleanText(sp.isAutoAgentReg()),
					autoRegSupportText(oldAutoRegSetting),
					autoRegSupportText(currentAutoRegSetting));
			// setting
			getMigrationOutputAdmin().settingChangedFromTo(strings[16],
					booleanText(sp.isAutoDelRepTkn()),
					booleanText(
							((oldAutoDelSetting!=null) && 
							(RealmSettingsValue.valueOf(oldAutoDelSetting) == RealmSettingsValue.TRUE))).toString(),
					booleanText(
							((currentAutoDelSetting!=null) && 
							(RealmSettingsValue.valueOf(currentAutoDelSetting) == RealmSettingsValue.TRUE))).toString());
			// end
			getMigrationOutputAdmin().flush();
		}
		logger.log(Level.INFO, strings[24]);
	}
	
	/**
	 * Chooses a message key for a stored auto-registration value by comparing it, ignoring case,
	 * with the FULL and PARTIAL values. Null or any other value falls back to strings[11], and the
	 * chosen key is formatted by the output admin.
	 */
	private String autoRegSupportText(String autoRegSetting) {
		String text = strings[11];
		if(autoRegSetting!=null) {
			if(autoRegSetting.equalsIgnoreCase(RealmSettingsValue.AM_AUTOREG_SUPPORT_FULL.toString()))
				text = strings[12];
			else if(autoRegSetting.equalsIgnoreCase(RealmSettingsValue.AM_AUTOREG_SUPPORT_PARTIAL.toString()))
				text = strings[10];
		}
		return getMigrationOutputAdmin().formatMessage(text, new Object[0]);
	}
	
	/** shorthand for is dry run */
	private boolean isDryRun() { return migrationContext.getMigationParams().isDryRun(); }

	/**
	 * Logs the error, then either rethrows it with key strings[142] and the policy GUID or logs
	 * the continue message and returns. On return the calling policy step leaves its policy null
	 * and skips that policy.
	 */
	private void handlePolicyError(String msg,Exception e,GUID policyGuid) throws AceMigrationException {
		logger.log(Level.ERROR,msg,e);
		if(migrationContext.getMigationParams().isStopOnError())
			throw new AceMigrationException(msg,strings[142],e,policyGuid);
		logger.log(Level.INFO,strings[7]);
	}

	/**
	 * Like handlePolicyError, but the exception carries the policy name text and key strings[131].
	 * After it returns, callers decide whether to set failed.
	 */
	private void handleLocalizableError(String msg,LocalizableException e,String policyText) throws AceMigrationException {
		logger.log(Level.ERROR,msg,e);
		if(migrationContext.getMigationParams().isStopOnError())
			throw new AceMigrationException(msg,strings[131],e,policyText);
		logger.log(Level.INFO,strings[7]);
	}

	/** return the true or false text from the output admin */
	private String booleanText(boolean b) {
		// The true/false wording comes from the output admin, so report rows use its formatting.
		return getMigrationOutputAdmin().formatResult(b);
	}

	public RuntimePolicyLocator getRuntimePolicyLocator() {
		return runtimePolicyLocator;
	}

	/**
	 * This setter and those below are the only way the collaborators are set; migration calls them
	 * without null checks.
	 */
	public void setRuntimePolicyLocator(RuntimePolicyLocator ruLocator) {
		this.runtimePolicyLocator = ruLocator;
	}

	public void setSecurityDomainAdministration(SecurityDomainAdministration sda) {
		this.securityDomainAdmin = sda;
	}

	public SecurityDomainAdministration getSecurityDomainAdministration() {
		return this.securityDomainAdmin;
	}

	/**
	 * @return the tokenPolicyAdmin
	 */
	public TokenPolicyAdministration getTokenPolicyAdmin() {
		return tokenPolicyAdmin;
	}

	/**
	 * @param tokenPolicyAdmin the tokenPolicyAdmin to set
	 */
	public void setTokenPolicyAdmin(TokenPolicyAdministration tokenPolicyAdmin) {
		this.tokenPolicyAdmin = tokenPolicyAdmin;
	}

	/**
	 * @return the policyManager
	 */
	public SecurityDomainPolicyAssociationDispatcher getPolicyManager() {
		return policyManager;
	}

	/**
	 * @param polMgr the policyManager to set
	 */
	public void setPolicyManager(SecurityDomainPolicyAssociationDispatcher polMgr) {
		this.policyManager = polMgr;
	}

	/**
	 * @return the authConfigHelper
	 */
	public AuthenticationConfigHelper getAuthConfigHelper() {
		return authConfigHelper;
	}

	/**
	 * @param authConfigHelper the authConfigHelper to set
	 */
	public void setAuthConfigHelper(AuthenticationConfigHelper authConfigHelper) {
		this.authConfigHelper = authConfigHelper;
	}

	public ServerConfigHelper getAmServerConfigHelper() {
		return amServerConfigHelper;
	}

	public void setAmServerConfigHelper(ServerConfigHelper amServerConfigHelper) {
		this.amServerConfigHelper = amServerConfigHelper;
	}

	/**
	 * @return the offlinePolicyAdmin
	 */
	public OfflineAuthnPolicyAdministration getOfflinePolicyAdmin() {
		return offlinePolicyAdmin;
	}

	/**
	 * @param offlinePolicyAdmin the offlinePolicyAdmin to set
	 */
	public void setOfflinePolicyAdmin(
			OfflineAuthnPolicyAdministration offlinePolicyAdmin) {
		this.offlinePolicyAdmin = offlinePolicyAdmin;
	}


	/**
	 * @return the passwordPolicyAdmin
	 */
	public PasswordPolicyAdministration getPasswordPolicyAdmin() {
		return passwordPolicyAdmin;
	}

	/**
	 * @param passwordPolicyAdmin the passwordPolicyAdmin to set
	 */
	public void setPasswordPolicyAdmin(
			PasswordPolicyAdministration passwordPolicyAdmin) {
		this.passwordPolicyAdmin = passwordPolicyAdmin;
	}

	/**
	 * @return the imsRuntimePolicyLocator
	 */
	public PolicyEvaluator getImsRuntimePolicyLocator() {
		return imsRuntimePolicyLocator;
	}


	/**
	 * @param imsRuntimePolicyLocator the imsRuntimePolicyLocator to set
	 */
	public void setImsRuntimePolicyLocator(
			PolicyEvaluator imsRuntimePolicyLocator) {
		this.imsRuntimePolicyLocator = imsRuntimePolicyLocator;
	}


	public ConfigurationService getConfigService() {
		return configService;
	}


	public void setConfigService(ConfigurationService configService) {
		this.configService = configService;
	}


	public RealmSettingsAdministration getAmRealmSettingsAdministration() {
		return amRealmSettingsAdmin;
	}


	/**
	 * The accessor pair uses a longer name than the field it sets.
	 */
	public void setAmRealmSettingsAdministration(
			RealmSettingsAdministration amRealmSettingsAdministration) {
		this.amRealmSettingsAdmin = amRealmSettingsAdministration;
	}
	
    // Keys
	private static String[] strings = new String[146];
	/**
	 * Runs once at class load and fills taskNameKey first, then the strings array. Every entry
	 * passes through xorToChars and then decodeString.
	 */
	static
	{
		// The array positions follow the order of the lines below, and the code reads them by
		// fixed index. Adding or removing a line shifts every later index and breaks those
		// lookups.
		int index = 0;
		// Filled before the array, so it does not take up an array slot.
		taskNameKey = decodeString(xorToChars(""));
		// The trailing numbers mark every tenth slot, counting from 0; the last slot is 145,
		// matching the array size of 146.
		strings[index++] = decodeString(xorToChars(""));			//0
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//10
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//20
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//30
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//40
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//50
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//60
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//70
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//80
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//90
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//100
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//110
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//120
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//130
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//140
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));
		strings[index++] = decodeString(xorToChars(""));			//145
	}

	/**
	 * Returns a new char array of the input. Only a one-character input is changed, by XOR with
	 * 120; longer and empty inputs come back unchanged.
	 */
	private static char[] xorToChars(String s)
	{
		// The array from toCharArray is separate from the string, so decodeString can change it
		// without affecting the literal.
		char[] cs = ((String)s).toCharArray();

		// A one-character input is therefore XORed twice: once here, and once at position 0 in
		// decodeString.
		if(cs.length == 1)
			cs[0] ^= 120;

		return cs;

	}

	// Method to decode a String from a char[] array.
	private static String decodeString(char[] obfuscatedStr)
	{
		// Changes the given array in place, XORing each character with a key that repeats every
		// five positions. Example: position 7 gives 7 % 5 = 2, so key 58. An empty array returns
		// an empty string.
		for(int i = 0, length=obfuscatedStr.length; i < length; i++) {
			int key;
			// The cycle restarts every five characters, so positions 0, 5 and 10 all use the first
			// key.
			switch(i % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 120;
					break;
			}
			// XOR with the same key is its own inverse, so applying this cycle twice to one array
			// restores its original characters.
			obfuscatedStr[i] ^= key;
		}

		// Interning makes equal results share one String instance.
		return new String(obfuscatedStr).intern();
	}

}
