package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SecurityPolicy;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationPolicyMapper;
import com.rsa.authmgr.internal.admin.radius.RadiusPolicyAdministration;
import com.rsa.authmgr.internal.eap32.config.EAP32Config;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.StringSearchType;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.session.ConfigAdministration;
import com.rsa.ims.session.ResourceClassConfig;
import com.rsa.ims.session.impl.ResourceClassConfigImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Subclass of AbstractMigrationTask for migrating EAP32 pepper settings, session settings
 * and radius policy settings of the system security domain from an ACE security policy record.
 */
public class RadiusEap32MigrationTask extends AbstractMigrationTask {
	
	 private TraceLog traceLog = TraceLog.getTraceLogger(RadiusEap32MigrationTask.class);
	 
	 /**
		 * Key for the name of the task
		 */
		public static final String TASK_NAME_KEY;

		/**
		 * The GCS - persists and fetches migrateable EAP/PEPPER settings from modern IMS DB
		 */
		private ConfigurationService globalConfigService = null;
		
		/**
		 * The modern IMS-side ConfigurationBuilder...builds an EAP32Config object from modern
		 * IMS (using the GCS...)
		 */
		private ConfigurationBuilder eap32ConfigBuilder = null;
		
		/**
		 * Needed to set maximum session TTL
		 */
		private ConfigAdministration sessionConfigAdmin = null;
		
		/**
		 * The admin for managing Radius settings stored in the DB
		 */
		private RadiusPolicyAdministration radiusPolicyAdmin = null;

	/**
	 * Maximum # of resource class configs to look up
	 */
	private static int maxResults = 1000;

	/**
	 * Decoded string table
	 */
	private static String[] strings;

	static {
		String[] table = new String[64];
		TASK_NAME_KEY = decode(prepare(""));
		table[0] = decode(prepare(""));
		table[1] = decode(prepare(""));
		table[2] = decode(prepare(""));
		table[3] = decode(prepare(""));
		table[4] = decode(prepare(""));
		table[5] = decode(prepare(""));
		table[6] = decode(prepare(""));
		table[7] = decode(prepare(""));
		table[8] = decode(prepare(""));
		table[9] = decode(prepare(""));
		table[10] = decode(prepare(""));
		table[11] = decode(prepare(""));
		table[12] = decode(prepare(""));
		table[13] = decode(prepare(""));
		table[14] = decode(prepare(""));
		table[15] = decode(prepare(""));
		table[16] = decode(prepare(""));
		table[17] = decode(prepare(""));
		table[18] = decode(prepare(""));
		table[19] = decode(prepare(""));
		table[20] = decode(prepare(""));
		table[21] = decode(prepare(""));
		table[22] = decode(prepare(""));
		table[23] = decode(prepare(""));
		table[24] = decode(prepare(""));
		table[25] = decode(prepare(""));
		table[26] = decode(prepare(""));
		table[27] = decode(prepare(""));
		table[28] = decode(prepare(""));
		table[29] = decode(prepare(""));
		table[30] = decode(prepare(""));
		table[31] = decode(prepare(""));
		table[32] = decode(prepare(""));
		table[33] = decode(prepare(""));
		table[34] = decode(prepare(""));
		table[35] = decode(prepare(""));
		table[36] = decode(prepare(""));
		table[37] = decode(prepare(""));
		table[38] = decode(prepare(""));
		table[39] = decode(prepare(""));
		table[40] = decode(prepare(""));
		table[41] = decode(prepare(""));
		table[42] = decode(prepare(""));
		table[43] = decode(prepare(""));
		table[44] = decode(prepare(""));
		table[45] = decode(prepare(""));
		table[46] = decode(prepare(""));
		table[47] = decode(prepare(""));
		table[48] = decode(prepare(""));
		table[49] = decode(prepare(""));
		table[50] = decode(prepare(""));
		table[51] = decode(prepare(""));
		table[52] = decode(prepare(""));
		table[53] = decode(prepare(""));
		table[54] = decode(prepare(""));
		table[55] = decode(prepare(""));
		table[56] = decode(prepare(""));
		table[57] = decode(prepare(""));
		table[58] = decode(prepare(""));
		table[59] = decode(prepare(""));
		table[60] = decode(prepare(""));
		table[61] = decode(prepare(""));
		table[62] = decode(prepare(""));
		table[63] = decode(prepare(""));
		strings = table;
	}

	@Override
	public String getTaskNameKey() {
		return TASK_NAME_KEY;
	}

	@Override
	public boolean isTaskRequired() {
		// required when doing data migration with both system settings and
		//  RADIUS config migration enabled
		return getPhase() == Phase.DATA_MIGRATION && getMigrationContext().getMigationParams().isMigrateSystemSettings()
				&& getMigrationContext().getMigationParams().isMigrateRADIUSConfig();
	}

	@Override
	public void execute() {
		// starts logging for result of this task
		getMigrationOutputAdmin().startTask(this);
		// before starting deserializing needs to setup record/table filter so it only
		//  reads the needed table
		Set <Integer> tableFilter = new HashSet<Integer>();
		tableFilter.add(1);
		getDeserializer().setTableFilter(tableFilter);
		// start deserialization !!
		getDeserializer().open();
	}

	@Override
	protected void processRecord(TypedRecord tr) throws AceMigrationException {
		// the record is the security policy holding the EAP, session and radius settings
		SecurityPolicy sp = (SecurityPolicy)tr;
		traceLog.log(Level.INFO, strings[1]);
		// this requires the system security domain GUID
		GUID sdguid = this.getMigrationContext().getPreMigrationContext().getSystemSecurityDomainGUID();
		migrateEap32Settings(sp);
		migrateSessionSettings(sp);
		migrateRadiusSettings(sp, sdguid);
		
		traceLog.log(Level.INFO, strings[0]);
	}
	
	/**
	 * Migrate the EAP32 settings from ACE into modern IMS DB/config interfaces
	 * @param sp Source policy configuration parameters for EAP32 settings from ACE
	 */
	private void migrateEap32Settings(SecurityPolicy sp) throws AceMigrationException {
		traceLog.log(Level.INFO, strings[61]);
		boolean updated = false;
		boolean exceptionDuringUpdate = false;
		EAP32Config origParms = null;
		EAP32Config newParms = null;
		try {
			// first, need to build the ORIG settings from modern IMS DB...
			origParms = (EAP32Config)this.eap32ConfigBuilder.buildConfiguration(this.globalConfigService);
			// next, copy into new object so can set data need to set to for imported
			//  config...
			newParms = new EAP32Config();
			BeanUtils.copyProperties(newParms, origParms);
			// now, migrate/apply settings from imported SecurityPolicy to new config settings...
			MigrationPolicyMapper.applyPepperSettings(sp, newParms);
			// param map to set for pepper/salt settings
			Map <String, Object> newConfigParms = this.buildPepperParams(newParms);
			// perform actual update to GCS unless in dry-run...
			if (this.getMigrationContext().getMigationParams().isDryRun()) {
				// dry run
				updated = true;
			} else {
				// not a dry run...do it
				this.globalConfigService.setConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), 
						newConfigParms);
				updated = true;
			}
		} catch (InvalidConfigurationException e) {
			// here if error applying EAP settings to modern DB
			String emsg = strings[63];
			traceLog.log(Level.ERROR, emsg, e);
			if (this.getMigrationContext().getMigationParams().isStopOnError()) {
				throw new AceMigrationException(emsg, strings[31], e, new Object[] {});
			} else {
				// continue if not in stop-on-error mode
				traceLog.log(Level.INFO, strings[44]);
				exceptionDuringUpdate = true;
			}
		} catch (Exception e) {
			// here if update of EAP32 settings to modern DB failed
			String emsg = strings[60];
			traceLog.log(Level.ERROR, emsg, e);
			if (this.getMigrationContext().getMigationParams().isStopOnError()) {
				throw new AceMigrationException(emsg, strings[33], e, new Object[] {});
			}  else {
				// continue if not in stop-on-error mode
				traceLog.log(Level.INFO, strings[44]);
			}
		}
		this.reportEap32Changes(updated, exceptionDuringUpdate, sp, 
				origParms, newParms);
		traceLog.log(Level.INFO, strings[62]);
	}
	
	/**
	 * Build config parameter map for pepper settings from config bean...
	 * @param p Config bean
	 * @return <code>Map</code> for setting into GCS 
	 */
	private Map<String, Object> buildPepperParams(EAP32Config p) {
		Map <String, Object> map = new HashMap<String, Object>();
		map.put(strings[57], p.getPepperLenMin());
		map.put(strings[59], p.getPepperLenMax());
		map.put(strings[55], p.getIterationCountMin());
		map.put(strings[58], p.getIterationCountMax());
		map.put(strings[54], p.getPepperLifetimeDays());
		map.put(strings[56], p.getPepperRefreshDays());
		return map;
	}
	
	/**
	 * Migrate (EAP-like)  session settings
	 * @param sp <code>SecurityPolicy</code> containing migrated EAP settings
	 */
	private void migrateSessionSettings(SecurityPolicy sp) throws AceMigrationException {
		traceLog.log(Level.INFO, strings[51]);
		boolean rcConfigFound = false;
		boolean updated = false;
		boolean exceptionDuringUpdate = false;
		ResourceClassConfig origConfig = null;
		ResourceClassConfigImpl newRC = null;
		try {
			ResourceClassConfig[] allRc = null;
			try {
				allRc = this.sessionConfigAdmin.searchResourceClassConfigs(
					StringSearchType.STARTS_WITH, maxResults, "");
			} catch (DataNotFoundException de) {
				// warn if none found
				traceLog.log(Level.WARN, strings[52]);
			}
			// find one 
			origConfig = this.findSessionConfig(allRc);
			if (origConfig != null) {
				// migrate it...
				rcConfigFound = true;
				traceLog.log(Level.INFO, strings[48]);
				newRC = new ResourceClassConfigImpl();
				MigrationPolicyMapper.copyResourceClassConfig(newRC, origConfig);
				MigrationPolicyMapper.applySessionTimeToLive(sp, newRC);
				if (this.getMigrationContext().getMigationParams().isDryRun()) {
					// dry run
					updated = true;
				} else {
					// not a dry run..do it
					this.sessionConfigAdmin.updateResourceClassConfig(newRC);
					updated = true;
				}
			} else {
				// not found - report
				traceLog.log(Level.WARN, strings[50]);
			}

		} catch (InvalidConfigurationException e) {
			// here if error applying session settings to modern DB
			String emsg = strings[49];
			traceLog.log(Level.ERROR, emsg, e);
			if (this.getMigrationContext().getMigationParams().isStopOnError()) {
				throw new AceMigrationException(emsg, strings[31], e, new Object[] {});
			} else {
				// continue if not in stop-on-error mode
				traceLog.log(Level.INFO, strings[44]);
				exceptionDuringUpdate = true;
			}
		} catch (Exception e) {
			// here if update of session settings to modern DB failed
			String emsg = strings[47];
			traceLog.log(Level.ERROR, emsg, e);
			if (this.getMigrationContext().getMigationParams().isStopOnError()) {
				throw new AceMigrationException(emsg, strings[33], e, new Object[] {});
			}  else {
				// continue if not in stop-on-error mode
				traceLog.log(Level.INFO, strings[44]);
			}
		}
		this.reportSessionChanges(rcConfigFound, updated, exceptionDuringUpdate, sp, origConfig, newRC);
		traceLog.log(Level.INFO, strings[53]);
		
	}
	
	/**
	 * Find resource class config for EAP/PEPPER
	 * @param rcFromDb Array of ALL resource class configs from modern DB
	 * @return ResourceClassConfig with correct GUID, <code>null</code> if NONE found...
	 */
	private ResourceClassConfig findSessionConfig(ResourceClassConfig[] rcFromDb) {
		ResourceClassConfig toReturn = null;
		if (rcFromDb != null) {
			for (ResourceClassConfig rc : rcFromDb) {
				if (rc.getGuid() != null && rc.getGuid( 
					).getId().equals(strings[46])) {
					toReturn = rc;
					break;
				}
			}
		}
		return toReturn;
	}
	
	/**
	 * Migrate radius settings...
	 * @param sp <code>SecurityPolicy</code> containing migrated EAP settings
	 * @param sdguid <code>GUID</code> for the system security domain
	 */
	private void migrateRadiusSettings(SecurityPolicy sp, GUID sdguid) 
		throws AceMigrationException {
		traceLog.log(Level.INFO, strings[43]);
		boolean radiusPolicyFound = false;
		boolean updated = false;
		boolean exceptionDuringUpdate = false;
		RadiusRealmSettingsDTO origRadiusSettings = null;
		
		RadiusRealmSettingsDTO copyRadiusSettings = null;
		try {
			try {
				origRadiusSettings = this.radiusPolicyAdmin.lookupRadiusPolicy(sdguid);
				if (origRadiusSettings != null) {
					traceLog.log(Level.INFO, strings[42] + sdguid);
					radiusPolicyFound = true;
				} else {
					traceLog.log(Level.INFO, strings[41] + sdguid);
				}
			} catch (DataNotFoundException de) {
				// this is OK...these settings will be created in DB...
				traceLog.log(Level.WARN, strings[41] + sdguid);
			}
			
			copyRadiusSettings = new RadiusRealmSettingsDTO();
			if (origRadiusSettings == null) {
				// first time radius settings set inside modern DB....set domain guid
				copyRadiusSettings.setSdGuidStr(sdguid.getTypedGuid().toString());
			} else {
				// copy existing settings over so they can modified...
				PropertyUtils.copyProperties(copyRadiusSettings, origRadiusSettings);
			}
			MigrationPolicyMapper.applyRadiusUserExt(sp, copyRadiusSettings);
			if (this.getMigrationContext().getMigationParams().isDryRun()) {
				// dry run
				updated = true;
			} else {
				// not a dry run..do it
				if (radiusPolicyFound) {
					// update
					this.radiusPolicyAdmin.updateRadiusPolicy(copyRadiusSettings);
				} else {
					// create
					this.radiusPolicyAdmin.createRadiusPolicy(copyRadiusSettings);
				}
				updated = true;
			}
		} catch (InvalidArgumentException e) {
			// here if error applying radius settings to modern DB
			String emsg = strings[40];
			traceLog.log(Level.ERROR, emsg, e);
			if (this.getMigrationContext().getMigationParams().isStopOnError()) {
				throw new AceMigrationException(emsg, strings[11], e, new Object[] {});
			} else {
				// continue if not in stop-on-error mode
				traceLog.log(Level.INFO, strings[44]);
				exceptionDuringUpdate = true;
			}
		} catch (Exception e) {
			// here if update of radius settings to modern DB failed
			String emsg = strings[45];
			traceLog.log(Level.ERROR, emsg, e);
			if (this.getMigrationContext().getMigationParams().isStopOnError()) {
				throw new AceMigrationException(emsg, strings[11], e, new Object[] {});
			}  else {
				// continue if not in stop-on-error mode
				traceLog.log(Level.INFO, strings[44]);
			}
		}
		this.reportRadiusChanges(radiusPolicyFound, updated, exceptionDuringUpdate, sp, origRadiusSettings, 
				copyRadiusSettings);
		traceLog.log(Level.INFO, strings[39]);
		
	}
	

	@Override
	public boolean isApplicable(int recType) throws AceMigrationException {
		// because of the table filter set during execute(), the deserializer
		//  delivers the single security policy record that is processed here
		Object sp = this.getDeserializer().getNextRecord();
		this.processRecord((TypedRecord)sp);
		//  returning false here will STOP the deserializer !!
		return false;
	}
	
	private void reportEap32Changes(boolean updated, boolean exceptionDuringUpdate, SecurityPolicy original, 
			EAP32Config origParms, EAP32Config newParms) {
		// just report changes in migration output (i.e., log just original & new params)
		traceLog.log(Level.INFO, strings[38]);
		if (!updated) {
			if (exceptionDuringUpdate) {
				// used exception to signal error...
				this.getMigrationOutputAdmin().settingMigrationMessage(strings[31]);
			} else {
				this.getMigrationOutputAdmin().settingMigrationMessage(strings[33]);
			}
		} else {
			this.getMigrationOutputAdmin().logMessage(MessageSeverity.INFO,
					strings[13], new Object[] {});
			this.getMigrationOutputAdmin().logMessageCode(
					150, 
					strings[10], new Object[] {});
			this.getMigrationOutputAdmin().settingMigrationMessage(
					strings[27]);
			this.getMigrationOutputAdmin().settingMigrationMessage(
					strings[37], new Object[] {});
			this.getMigrationOutputAdmin().settingChangedFromTo(
					strings[35], 
					Integer.valueOf(original.getPepperLife()).toString(), 
					Integer.valueOf(origParms.getPepperLifetimeDays()).toString(),
					Integer.valueOf(newParms.getPepperLifetimeDays()).toString());
			this.getMigrationOutputAdmin().settingChangedFromTo(
					strings[29], 
					Integer.valueOf(original.getPepperRefresh()).toString(), 
					Integer.valueOf(origParms.getPepperRefreshDays()).toString(),
					Integer.valueOf(newParms.getPepperRefreshDays()).toString());
			this.getMigrationOutputAdmin().settingChangedFromTo(
					strings[36], 
					Integer.valueOf(original.getMinInitPepperLen()).toString(),
					Integer.valueOf(origParms.getPepperLenMin()).toString(),
					Integer.valueOf(newParms.getPepperLenMin()).toString());
			this.getMigrationOutputAdmin().settingChangedFromTo(
					strings[32], 
					Integer.valueOf(original.getMaxInitPepperLen()).toString(),
					Integer.valueOf(origParms.getPepperLenMax()).toString(),
					Integer.valueOf(newParms.getPepperLenMax()).toString());
			this.getMigrationOutputAdmin().settingChangedFromTo(
					strings[30], 
					Integer.valueOf(original.getMinIterationCount()).toString(),
					Integer.valueOf(origParms.getIterationCountMin()).toString(),
					Integer.valueOf(newParms.getIterationCountMin()).toString());
			this.getMigrationOutputAdmin().settingChangedFromTo(
					strings[28], 
					Integer.valueOf(original.getMaxIterationCount()).toString(),
					Integer.valueOf(origParms.getIterationCountMax()).toString(),
					Integer.valueOf(newParms.getIterationCountMax()).toString());
			this.getMigrationOutputAdmin().flush();
			
		}
		
		traceLog.log(Level.INFO, strings[34]);
	}
	
	/**
	 * Log changes for session time-to-live.
	 * @param hasOrigSettings Did ACE session TTL settings EXIST in modern DB?
	 * @param updated Did update succeed?
	 * @param exceptionDuringUpdate Exception during update?
	 * @param original <code>SecurityPolicy</code> for migrated EAP settings (only needed for 
	 *     getting ACE-side EAP reauth setting)
	 * @param origSettings Original session setting (if any) - <code>null</code> if no prior setting found
	 * @param newSettings Updated session settings.
	 */
	private void reportSessionChanges(boolean hasOrigSettings, boolean updated, boolean exceptionDuringUpdate,
			SecurityPolicy original, ResourceClassConfig origSettings,
			ResourceClassConfig newSettings) {
		// just report changes in migration output (i.e., log just original & new params)
		traceLog.log(Level.INFO, strings[24]);
		if (!hasOrigSettings) {
			this.getMigrationOutputAdmin().settingMigrationMessage(strings[23]);
		} else {
			if (!updated) {
				if (exceptionDuringUpdate) {
					// used exception to signal error...
					this.getMigrationOutputAdmin().settingMigrationMessage(strings[22]);
				} else {
					this.getMigrationOutputAdmin().settingMigrationMessage(strings[21]);
				}
			} else {
				this.getMigrationOutputAdmin().logMessage(MessageSeverity.INFO,
						strings[13], new Object[] {});
				this.getMigrationOutputAdmin().logMessageCode(
						150, 
						strings[10], new Object[] {});
				this.getMigrationOutputAdmin().settingMigrationMessage(
						strings[19]);
				this.getMigrationOutputAdmin().settingMigrationMessage(
						strings[26], new Object[] {});
				this.getMigrationOutputAdmin().settingChangedFromTo(
						strings[25], 
						Integer.valueOf(original.getEap32Reconnect()).toString(), 
						Float.valueOf(origSettings.getMaxSessionTimeToLive() / 3600).toString(),
						Float.valueOf(newSettings.getMaxSessionTimeToLive() / 3600).toString());
				
				this.getMigrationOutputAdmin().flush();
				
			}
		}
		traceLog.log(Level.INFO, strings[20]);
		
	}
	
	/**
	 * Log changes to Radius policy settings
	 * @param found Did modern DB already have radius settings
	 * @param updated Did update succeed?
	 * @param exceptionDuringUpdate Did exception occur during update?
	 * @param original <code>SecurityPolicy</code> for the settings...
	 * @param origSettings Settings as they existed prior to migration...
	 * @param newSettings Updated (or created settings)
	 */
	private void reportRadiusChanges(boolean found, boolean updated, boolean exceptionDuringUpdate,
			SecurityPolicy original, RadiusRealmSettingsDTO origSettings, RadiusRealmSettingsDTO newSettings) {
		traceLog.log(Level.INFO, strings[8]);
		// just report changes in migration output (i.e., log just original & new params)
		if (!updated) {
			if (exceptionDuringUpdate) {
				// used exception to signal error...
				this.getMigrationOutputAdmin().settingMigrationMessage(strings[18]);
				
			} else {
				this.getMigrationOutputAdmin().settingMigrationMessage(strings[11]);
			}
		} else {
			this.getMigrationOutputAdmin().logMessage(MessageSeverity.INFO,
					strings[13], new Object[] {});
			this.getMigrationOutputAdmin().logMessageCode(
					150, 
					strings[10], new Object[] {});
			if (found) {
				// updated existing settings
				this.getMigrationOutputAdmin().settingMigrationMessage(
						strings[16]);
			} else {
				// created new settings 
				this.getMigrationOutputAdmin().settingMigrationMessage(
						strings[15]);
			}
			
			this.getMigrationOutputAdmin().settingMigrationMessage(
					strings[14], new Object[] {});
			this.getMigrationOutputAdmin().settingChangedFromTo(
					strings[12], 
					this.describeBoolean(original.isUserExt()), 
					(origSettings == null) ? "" : this.describeBoolean(origSettings.isSendRadiusUserExt()),
					this.describeBoolean(newSettings.isSendRadiusUserExt()));
			this.getMigrationOutputAdmin().settingChangedFromTo(
					strings[17], 
					describeUserExtFormatCode(original.getUserExtFormat()), 
					(origSettings == null) ? "" : this.describeUserExtFormat(origSettings.getRadiusUserExtFormat()),
					this.describeUserExtFormat(newSettings.getRadiusUserExtFormat()));
			
			this.getMigrationOutputAdmin().flush();
		}
		traceLog.log(Level.INFO, strings[9]);
		
	}
	
	/**
	 * Describe ACE userext code
	 * @param j userExtFormat setting from imported SecurityPolicy
	 * @return Localized string describing ACE attrib format, empty for unknown codes
	 */
	private String describeUserExtFormatCode(int j) {
		String toReturn = null;
		if (j == 0) {
			toReturn = this.getMigrationOutputAdmin().formatMessage(strings[7], 
					new Object[]{});
		} else if (j == 1) {
			toReturn = this.getMigrationOutputAdmin().formatMessage(strings[6], 
					new Object[]{});
		} else if (j == 2) {
			toReturn = this.getMigrationOutputAdmin().formatMessage(strings[5], 
					new Object[]{});
		} else {
			toReturn = "";
		}
		
		return toReturn;
	}
	
	/**
	 * Return localized string describing modern DB's encoding of fields in UserExt
	 * radius attribute
	 * @param f RadiusRealmSettingsDTO.RadiusUserExtAttrFormat modern-side code for field rep of radius attrib
	 * @return Localized string, empty for unknown formats
	 */
	private String describeUserExtFormat(RadiusRealmSettingsDTO.RadiusUserExtAttrFormat f) {
		String toReturn = null;
		if (f == RadiusRealmSettingsDTO.RadiusUserExtAttrFormat.FULL) {
			toReturn = this.getMigrationOutputAdmin().formatMessage(strings[3], 
					new Object[]{});
		} else if (f == RadiusRealmSettingsDTO.RadiusUserExtAttrFormat.SUFFIX_AND_DATA) {
			toReturn = this.getMigrationOutputAdmin().formatMessage(strings[4], 
					new Object[]{});
		} else if (f == RadiusRealmSettingsDTO.RadiusUserExtAttrFormat.DATA_ONLY) {
			toReturn = this.getMigrationOutputAdmin().formatMessage(strings[2], 
					new Object[]{});
		} else {
			toReturn = "";
		}
		return toReturn;
	}
	
	/**
	 * Format boolean state as string
	 * @param state State to return string
	 * @return Localized string describing the boolean state
	 */
	private String describeBoolean(boolean state) {
		return this.getMigrationOutputAdmin().formatResult(state);
	}
	/**
	 * @return the globalConfigService
	 */
	public ConfigurationService getGlobalConfigService() {
		return globalConfigService;
	}
	/**
	 * @param globalConfigService the globalConfigService to set
	 */
	public void setGlobalConfigService(ConfigurationService globalConfigService) {
		this.globalConfigService = globalConfigService;
	}
	/**
	 * @return the eap32ConfigBuilder
	 */
	public ConfigurationBuilder getEap32ConfigBuilder() {
		return eap32ConfigBuilder;
	}
	/**
	 * @param eap32ConfigBuilder the eap32ConfigBuilder to set
	 */
	public void setEap32ConfigBuilder(ConfigurationBuilder eap32ConfigBuilder) {
		this.eap32ConfigBuilder = eap32ConfigBuilder;
	}
	/**
	 * @return the sessionConfigAdmin
	 */
	public ConfigAdministration getSessionConfigAdmin() {
		return sessionConfigAdmin;
	}
	/**
	 * @param sessionConfigAdmin the sessionConfigAdmin to set
	 */
	public void setSessionConfigAdmin(ConfigAdministration sessionConfigAdmin) {
		this.sessionConfigAdmin = sessionConfigAdmin;
	}
	/**
	 * @return the radiusPolicyAdmin
	 */
	public RadiusPolicyAdministration getRadiusPolicyAdmin() {
		return radiusPolicyAdmin;
	}
	/**
	 * @param radiusPolicyAdmin the radiusPolicyAdmin to set
	 */
	public void setRadiusPolicyAdmin(RadiusPolicyAdministration radiusPolicyAdmin) {
		this.radiusPolicyAdmin = radiusPolicyAdmin;
	}

	// first step of decoding an encoded string table entry
	private static char[] prepare(String input) {
		char[] output = input.toCharArray();
		if (output.length == 1) {
			output[0] ^= 0x6b;
		}
		return output;
	}

	// XORs the characters with a repeating five-value key
	private static String decode(char[] input) {
		char[] output = input;
		int len = output.length;
		for (int i = 0; i < len; i++) {
			switch (i % 5) {
				case 0: output[i] ^= 0x77; break;
				case 1: output[i] ^= 0x61; break;
				case 2: output[i] ^= 0x42; break;
				case 3: output[i] ^= 0x25; break;
				default: output[i] ^= 0x6b; break;
			}
		}
		return (new String(output)).intern();
	}

}
