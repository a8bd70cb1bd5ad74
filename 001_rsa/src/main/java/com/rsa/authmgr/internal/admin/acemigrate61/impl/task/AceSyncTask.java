/*
 * Runs the pre-migration check for a sync migration job. isApplicable scans the input records
 * under the system subject. execute rewinds the record source, installs a fresh
 * PreMigrationContext and fills it with the system and target identity sources, the target
 * sub-domain and a license check. onFinished then derives summary flags into that same context and
 * logs a summary. All helpers read and write the migration context's PreMigrationContext, so
 * onFinished depends on execute having installed it, and the injected collaborators must be set
 * before either runs.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.AttributeMigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.IdentitySourceResolver;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AceSyncJobDetails;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.FileValidationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.PreMigrationContextImpl;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.PreMigrationScanner;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.license.LicenseUserLimitChecker;
import com.rsa.authmgr.internal.admin.ntlmmgt.NTLMDomainMappingAdministration;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public final class AceSyncTask extends AbstractMigrationTask {

  /**
   * Filled once by the static block from the encoded key table and handed out by getTaskNameKey.
   */
  private static String taskNameKey;

  private static final TraceLog traceLog = TraceLog.getTraceLogger(AceSyncTask.class);

  /**
   * Resolves the system and target identity sources during execute's setup; it has no null check,
   * so it must be injected before execute runs.
   */
  private IdentitySourceResolver identitySourceLocator = null;

  private SecurityDomainAdministration securityDomainAdministration = null;

  /**
   * Loads the sync-job to identity-source attribute mappings in onFinished.
   */
  private AttributeMigrationHelper imsPrincipalAttributeHelper = null;

  /**
   * Consulted by checkLicense during setup; it has no null check, so it must be set before execute
   * runs.
   */
  private LicenseUserLimitChecker userLimitEnforcer;

  /**
   * Text of the exception thrown when the license user limit is exceeded. Reading messageKeys in
   * an instance field initializer works because static initialization has already filled the
   * array.
   */
  private String licenseErrorMessage = messageKeys[15];

  /**
   * Supplies the local server name that checkTopologyServer puts into its message when the job is
   * not on the primary server.
   */
  private TopologyHelper topologyHelper = null;

  private HostAdministration hostAdministration = null;

  /**
   * Source of the system's NTLM-domain-to-UPN mappings read by loadNtlmMappings.
   */
  private NTLMDomainMappingAdministration ntlmMappingAdministration = null;

  public void setHostAdministration(HostAdministration hostAdministration) {
    this.hostAdministration = hostAdministration;
  }

  public HostAdministration getHostAdministration() {
    return hostAdministration;
  }

  public void setTopologyHelper(TopologyHelper topologyHelper) {
    this.topologyHelper = topologyHelper;
  }

  public TopologyHelper getTopologyHelper() {
    return topologyHelper;
  }

  public void setSecurityDomainAdministration(
      SecurityDomainAdministration securityDomainAdministration) {
    this.securityDomainAdministration = securityDomainAdministration;
  }

  public void setIdentitySourceLocator(IdentitySourceResolver identitySourceLocator) {
    this.identitySourceLocator = identitySourceLocator;
  }

  public void setImsPrincipalAttributeHelper(
      AttributeMigrationHelper imsPrincipalAttributeHelper) {
    this.imsPrincipalAttributeHelper = imsPrincipalAttributeHelper;
  }

  /**
   * Runs the local-host action as the system subject, then asks the scanner whether records apply
   * from the given line. A file validation failure is logged with the job id and rethrown as a
   * system exception. An InvalidArgumentException is only logged, so the method then returns
   * false.
   */
  @Override
  public boolean isApplicable(int currentLineNumber) throws AceMigrationException {
    traceLog.traceEnter(currentLineNumber);
    runAsSystemSubject();
    boolean isApplicable = false;
    try {
      isApplicable = PreMigrationScanner.scanRecords(getMigrationContext(),
          getDeserializer(), currentLineNumber);
    } catch (FileValidationException e) {
      getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, e.getMessageKey(),
          new Object[] {getMigrationContext().getMigationParams().getMjobid()});
      traceLog.log(Level.FATAL, e);
      traceLog.traceExit(e);
      throw new AceMigrationSystemException(messageKeys[21], e.getMessageKey(), e,
          new Object[] {getMigrationContext().getMigationParams().getMjobid()});
    } catch (InvalidArgumentException e) {
      getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, messageKeys[22],
          new Object[] {getMigrationContext().getMigationParams().getMjobid()});
    }
    traceLog.traceExit(isApplicable);
    return isApplicable;
  }

  /**
   * Executes LocalHostInfoAction with the system subject's privileges. Any failure is logged with
   * the current principal's name. It is rethrown only when the job is set to stop on error;
   * otherwise the caller continues as if the action had succeeded.
   */
  private void runAsSystemSubject() throws AceMigrationException {
    LocalHostInfoAction localHostInfoAction = new LocalHostInfoAction(this);
    try {
      SecurityContext.doAs(SecurityContext.getSystemSubject(), localHostInfoAction);
    } catch (Exception e) {
      String msg = MessageFormat.format(resourceBundle.getString(messageKeys[12]),
          SecurityContext.getCurrentPrincipal().getName());
      if (traceLog.isEnabled(Level.ERROR)) {
        traceLog.log(Level.ERROR, msg);
      }
      if (getMigrationContext().getMigationParams().isStopOnError()) {
        throw new AceMigrationException(msg, messageKeys[12],
            SecurityContext.getCurrentPrincipal().getName());
      }
    }
  }

  /**
   * Order matters. The system identity source is recorded first because resolveTargetSubDomain
   * searches under its security domain GUID. The locator gets the output admin before
   * initialization so that its messages reach the job report. The license check comes last and can
   * abort the setup. The argument is only traced; every step goes through getMigrationContext().
   */
  private void initializeMigrationContext(PreMigrationContext preMigrationContext)
      throws AceMigrationSystemException {
    traceLog.traceEnter(preMigrationContext);
    setupSystemIdentitySource();
    resolveTargetSubDomain();
    setupTargetIdentitySource();
    identitySourceLocator.setMigrationOutputAdmin(getMigrationOutputAdmin());
    identitySourceLocator.initIdentitySource(this, getMigrationContext());
    checkLicense();
    traceLog.traceExit();
  }

  /**
   * A null result skips both branches and lets the job continue. The limit-exceeded case is logged
   * with the job id before the exception is thrown, so the report records it even though setup
   * stops.
   */
  private void checkLicense() throws AceMigrationSystemException {
    LicenseCheckResult licenseCheckResult = userLimitEnforcer.checkLicense();
    // result 1: user limit exceeded (error), result 2: user limit warning
    if (licenseCheckResult != null && licenseCheckResult.getResult() == 1) {
      getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR,
          messageKeys[16],
          new Object[] {getMigrationContext().getMigationParams().getMjobid()});
      throw new AceMigrationSystemException(licenseErrorMessage, messageKeys[16],
          getMigrationContext().getMigationParams().getMjobid());
    } else if (licenseCheckResult != null && licenseCheckResult.getResult() == 2){
      getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, messageKeys[17], new Object[0]);
    }
  }

  /**
   * Three cases. When sync jobs go to LDAP, the explicit job-to-identity-source mapping from the
   * parameters is loaded. Otherwise, when the target identity source is external, every sync job
   * found is mapped to that single target name: jobs 3 and 7 with target X give {3=X, 7=X}. When
   * the target is internal, nothing is loaded.
   */
  private void mapSyncJobsToIdentitySource() {
    if (getMigrationContext().getMigationParams().isMigrateSyncJobsToLDAP()) {
      imsPrincipalAttributeHelper.loadAttributeMappings(getMigrationContext(),
          getMigrationContext().getMigationParams().getSyncJobToISMapping());
    } else if (!getMigrationContext().getPreMigrationContext().isTargetISInternal()) {
      Map<Integer, String> mappings = new HashMap<Integer, String>();
      for (Integer syncJobId : getMigrationContext().getPreMigrationContext()
          .getSyncJobParameters().keySet()) {
        mappings.put(syncJobId,
            getMigrationContext().getPreMigrationContext().getTargetISName());
      }
      imsPrincipalAttributeHelper.loadAttributeMappings(getMigrationContext(), mappings);
    }
  }

  /**
   * An empty target sub-domain parameter leaves the context untouched. Otherwise the value is
   * first tried as a GUID and then as a name, and the name search must yield exactly one domain.
   * Several matches throw one exception and none or null throws another, so either outcome stops
   * the setup before identity sources are applied.
   */
  private void resolveTargetSubDomain() {
    traceLog.traceEnter();
    GUID resolvedSubDomainGuid = null;
    String resolvedSubDomainName = null;
    String subDomainStr = getMigrationContext().getMigationParams().getTargetSubDomain();
    if (!StringUtils.isEmpty(subDomainStr)) {
      SecurityDomain subSecurityDomain = lookupSecurityDomainByGuid(subDomainStr);
      if (subSecurityDomain != null) {
        resolvedSubDomainGuid = subSecurityDomain.getKey();
        resolvedSubDomainName = subSecurityDomain.getName();
      } else {
        SecurityDomain[] subSecurityDomain1 = searchSecurityDomainsByName(subDomainStr);
        if (subSecurityDomain1 == null || subSecurityDomain1.length != 1) {
          if (subSecurityDomain1 != null && subSecurityDomain1.length > 1) {
            traceLog.log(Level.FATAL,
                messageKeys[9] + getMigrationContext().getMigationParams().getTargetSubDomain());
            throw new AceMigrationSystemException(messageKeys[7] + getMigrationContext()
                .getMigationParams().getTargetSubDomain(), messageKeys[6],
                getMigrationContext().getMigationParams().getTargetSubDomain());
          } else {
            traceLog.log(Level.FATAL,
                messageKeys[11] + getMigrationContext().getMigationParams().getTargetSubDomain());
            throw new AceMigrationSystemException(messageKeys[10] + getMigrationContext()
                .getMigationParams().getTargetSubDomain(), messageKeys[8],
                getMigrationContext().getMigationParams().getTargetSubDomain());
          }
        }
        // Reached only when the name search returned exactly one domain.
        resolvedSubDomainGuid = subSecurityDomain1[0].getKey();
        resolvedSubDomainName = subSecurityDomain1[0].getName();
      }
      getMigrationContext().getPreMigrationContext().setSubSecurityDomainGUID(resolvedSubDomainGuid);
      getMigrationContext().getPreMigrationContext().setTargetSecurityDomainName(resolvedSubDomainName);
    }
    traceLog.traceExit();
  }

  /**
   * Returns null when the string is not a parsable GUID or the lookup fails, which sends
   * resolveTargetSubDomain on to the name search.
   */
  private SecurityDomain lookupSecurityDomainByGuid(String guidAsString) {
    SecurityDomain securityDomain = null;
    try {
      GUID securityDomainGuid = GUID.parse(guidAsString);
      securityDomain = securityDomainAdministration.lookup(securityDomainGuid);
    } catch (Exception e) {
      // catch all thrown exceptions, the method is meant to be used to check if the guid in
      // string notation already exists in db, if it does - great, else continue further.
    }
    return securityDomain;
  }

  /**
   * Searches under the system security domain GUID recorded by setupSystemIdentitySource, so that
   * step must have run first or the scope is null.
   */
  private SecurityDomain[] searchSecurityDomainsByName(String securityDomainName) {
    Filter searchFilter = Filter.equal(messageKeys[0], securityDomainName);
    return securityDomainAdministration.search(searchFilter, 2,
        getMigrationContext().getPreMigrationContext().getSystemSecurityDomainGUID(),
        messageKeys[1]);
  }

  public String getTaskNameKey() {
    return taskNameKey;
  }

  public boolean isTaskRequired() {
    return true;
  }

  /**
   * A failure to rewind the record source is only logged, and setup carries on. A new
   * PreMigrationContext stamped with the home instance GUID replaces any earlier one before
   * initialization, so values from a previous run are not reused. AceMigrationSystemException must
   * be unchecked here, since this method calls initializeMigrationContext without declaring it.
   */
  public void execute() {
    traceLog.traceEnter();
    getMigrationOutputAdmin().startTask(this);
    try {
      PreMigrationScanner.setTableFilterAndRewind(getMigrationContext(),
          getDeserializer(), null);
    } catch (AceMigrationSystemException e) {
      getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, e.getMessageKey(),
          new Object[] {getMigrationContext().getMigationParams().getMjobid()});
    }
    PreMigrationContext postMigrationContext = new PreMigrationContextImpl();
    postMigrationContext.setHomeInstanceGUID(HomeInstanceID.get().getTypedGuid());
    getMigrationContext().setPreMigrationContext(postMigrationContext);
    initializeMigrationContext(postMigrationContext);
    traceLog.traceExit();
  }

  /**
   * Order matters. The sync job mappings, delta flag, topology check, NTLM mappings and
   * unsupported-LDAP flag are written into the context before logPreMigrationSummary reports it.
   * validateNtlmDomainMappings reads the map stored by loadNtlmMappings, so it must follow that
   * step. Validation may throw after the summary is logged, and the SecurID warning is reached
   * only if it does not.
   */
  @Override
  protected void onFinished() throws AceMigrationSystemException {
    this.mapSyncJobsToIdentitySource();
    this.setDeltaFound();
    this.checkTopologyServer();
    this.loadNtlmMappings();
    this.flagUnsupportedLdapSyncJobs(getMigrationContext().getPreMigrationContext());
    getMigrationOutputAdmin().logPreMigrationSummary(getMigrationContext().getPreMigrationContext());
    this.validateNtlmDomainMappings();
    warnSecurIdAuth();
  }

  /**
   * Sets the flag at the first job that found users in LDAP on a type other than ACTIVE or SUNONE,
   * and stops looking there. This method never clears the flag, and a null job map leaves it as it
   * was.
   */
  private void flagUnsupportedLdapSyncJobs(PreMigrationContext preMigrationContext) {
    if (preMigrationContext.getSyncJobParameters() != null){
      for (Map.Entry<Integer, AceSyncJobDetails> syncJobDetailEntry : preMigrationContext.getSyncJobParameters().entrySet()){
        AceSyncJobDetails syncJobDetail = syncJobDetailEntry.getValue();
        if (syncJobDetail.getSyncUsersFoundInLDAP() > 0 && (syncJobDetail.getLdapType() != AceSyncJobDetails.AceLdapType.ACTIVE && syncJobDetail.getLdapType() != AceSyncJobDetails.AceLdapType.SUNONE)){
          preMigrationContext.setUnsupportedLDAPSyncJobFound(true);
          return;
        }
      }
    }
  }

  /**
   * Warns only when SecurID authentication is allowed and system settings are not being migrated.
   */
  private void warnSecurIdAuth() {
      if (getMigrationContext().getPreMigrationContext().isAllowSecuridAuth() && !getMigrationContext().getMigationParams().isMigrateSystemSettings()){
          getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, messageKeys[20], new Object[0]);
      }
  }

  /**
   * Any failure while listing the mappings becomes a system exception carrying the cause's
   * message. Keys are stored upper-cased, for example corp becomes CORP, and entries with a null
   * key or value are dropped. When NTLM-to-UPN conversion is off, an empty map is stored rather
   * than null, so validateNtlmDomainMappings can read it without a null check.
   */
  private void loadNtlmMappings() {
      final Map<String, String> allNTLMMapping;
      try {
          allNTLMMapping = ntlmMappingAdministration.listAllNTLMMappings();
      } catch (Exception ex) {
          throw new AceMigrationSystemException(messageKeys[19] + ex.getMessage(), messageKeys[18], ex, new Object[] { ex.getMessage() });
      }
      final Map<String, String> allSystemNTLMToUPNMappings = new HashMap<String, String>();
      if (this.migrationContext.getMigationParams().isConvertNTLMToUPN() && allNTLMMapping != null) {
          for (final Map.Entry<String, String> e : allNTLMMapping.entrySet()) {
              if (e.getKey() != null && e.getValue() != null) {
                  allSystemNTLMToUPNMappings.put(e.getKey().toUpperCase(), e.getValue());
              }
          }
      }
      this.migrationContext.getPreMigrationContext().setAllSystemNTLMToUPNMappings(allSystemNTLMToUPNMappings);
  }

  /**
   * Runs only when conversion is on and the job is in the data migration phase. Every NTLM domain
   * name gathered in the context must be a key in the stored system mappings. If any name is
   * missing, the unmapped names are collected into one report string, logged as an error and
   * thrown, which ends onFinished.
   */
  private void validateNtlmDomainMappings() {
    if (this.migrationContext.getMigationParams().isConvertNTLMToUPN() && this.migrationContext.getPhase() == Phase.DATA_MIGRATION) {
        boolean containsUnmappedNTLMDomain = false;
        final StringBuilder reportNTLMDomains = new StringBuilder("");
        final Set<String> allDomainsForConvert = this.migrationContext.getPreMigrationContext().getNtlmDomainNames();
        final Map<String, String> allSystemNTLMToUPNMappings = this.migrationContext.getPreMigrationContext().getAllSystemNTLMToUPNMappings();
        for (final String domainName : allDomainsForConvert) {
            if (!allSystemNTLMToUPNMappings.containsKey(domainName)) {
                containsUnmappedNTLMDomain = true;
                if (reportNTLMDomains.length() > 0) {
                    reportNTLMDomains.append("");
                }
                reportNTLMDomains.append(domainName);
            }
        }
        if (containsUnmappedNTLMDomain) {
            this.getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, messageKeys[14],
                    new Object[] {reportNTLMDomains.toString() });
            throw new AceMigrationSystemException(messageKeys[13] + reportNTLMDomains.toString(), messageKeys[14],
                    reportNTLMDomains.toString());
        }
    }
  }

  /**
   * Runs PrimaryInstanceAction as the system subject and unboxes its Boolean result. On failure
   * the error is logged, and unless stop-on-error is set the method returns false, so the job is
   * then treated as not running on the primary server.
   */
  private boolean isJobOnPrimaryServer() {
    PrimaryInstanceAction primaryInstanceAction = new PrimaryInstanceAction(this);
    boolean isPrimaryInstance = false;
    try {
      isPrimaryInstance = (Boolean) SecurityContext.doAs(SecurityContext.getSystemSubject(),
          primaryInstanceAction);
    } catch (Exception e) {
      String msg = MessageFormat.format(resourceBundle.getString(messageKeys[12]),
          SecurityContext.getCurrentPrincipal().getName());
      if (traceLog.isEnabled(Level.ERROR)) {
        traceLog.log(Level.ERROR, msg);
      }
      if (migrationContext.getMigationParams().isStopOnError()) {
        throw new AceMigrationSystemException(msg, messageKeys[12],
            SecurityContext.getCurrentPrincipal().getName());
      }
    }
    return isPrimaryInstance;
  }

  /**
   * isJobOnPrimaryServer is evaluated first, so the primary check runs in every phase, but only
   * the data and log migration phases react to a non-primary server. The local server name is then
   * fetched for the message. With stop-on-error off, both a failed name lookup and the
   * wrong-server condition are only logged, and the method returns normally.
   */
  private void checkTopologyServer() throws AceMigrationSystemException {
    if (!isJobOnPrimaryServer() && (getPhase() == Phase.DATA_MIGRATION
        || getPhase() == Phase.LOG_MIGRATION)) {
      String localServerName = null;
      try {
        localServerName = getTopologyHelper().getLocalServerName();
      } catch (Exception e) {
        String msg = resourceBundle.getString(messageKeys[4]);
        traceLog.log(Level.FATAL, msg);
        if (migrationContext.getMigationParams().isStopOnError()) {
          throw new AceMigrationSystemException(msg, messageKeys[4]);
        }
      }
      String msg = messageKeys[3] + localServerName + messageKeys[2];
      traceLog.log(Level.FATAL, msg);
      if (migrationContext.getMigationParams().isStopOnError()) {
        throw new AceMigrationSystemException(msg, messageKeys[5], localServerName);
      }
    }
  }

  /**
   * Delta records count as found only when the primary destination address is among the delta
   * destinations: primary a with deltas {a, b} gives true, while {b} gives false. A null primary
   * address also gives false.
   */
  private void setDeltaFound() {
    String primaryDestinationAddress = migrationContext.getPreMigrationContext()
        .getPrimaryDestinationAddress();
    Set<String> deltaDestinations = migrationContext.getPreMigrationContext()
        .getDeltaDestinations();
    if (primaryDestinationAddress != null && deltaDestinations.size() > 0
        && deltaDestinations.contains(primaryDestinationAddress)) {
      migrationContext.getPreMigrationContext().setDeltaRecordsFound(true);
    } else {
      migrationContext.getPreMigrationContext().setDeltaRecordsFound(false);
    }
  }

  /**
   * An empty single-destination name leaves the target unset. Otherwise the named source is looked
   * up and applied to the migration context, and its GUID, name and internal flag are recorded.
   * mapSyncJobsToIdentitySource later reads the name and the internal flag.
   */
  private void setupTargetIdentitySource() {
    traceLog.traceEnter();
    String targetISStr = getMigrationContext().getMigationParams().getSingleIDDestName();
    if (!StringUtils.isEmpty(targetISStr)) {
      identitySourceLocator.setMigrationOutputAdmin(getMigrationOutputAdmin());
      IdentitySource targetIdentitySource = identitySourceLocator.findIdentitySourceByName(targetISStr);
      identitySourceLocator.applyIdentitySource(this, getMigrationContext(),
          targetIdentitySource);
      getMigrationContext().getPreMigrationContext().setTargetISGUID(targetIdentitySource.getGuid());
      getMigrationContext().getPreMigrationContext().setTargetISName(targetIdentitySource.getName());
      getMigrationContext().getPreMigrationContext().setTargetISInternal(targetIdentitySource.isInternal());
    }
    traceLog.traceExit();
  }

  /**
   * Records the locator's current identity source as the system source. Its security domain
   * supplies both the system domain GUID and the target realm name, and resolveTargetSubDomain
   * depends on that GUID being set here.
   */
  private void setupSystemIdentitySource() {
    traceLog.traceEnter();
    IdentitySource systemIdentitySource = this.identitySourceLocator.getIdentitySource();
    getMigrationContext().getPreMigrationContext().setSystemISGUID(systemIdentitySource.getGuid());
    getMigrationContext().getPreMigrationContext().setSystemISName(systemIdentitySource.getName());
    getMigrationContext().getPreMigrationContext()
        .setSystemSecurityDomainGUID(systemIdentitySource.getSecurityDomainGuid());
    getMigrationContext().getPreMigrationContext()
        .setTargetRealmName(systemIdentitySource.getSecurityDomainName());
    traceLog.traceExit();
  }

  /**
   * Individual records need no handling in this task, because its results come from the scan,
   * execute and onFinished.
   */
  @Override
  protected void processRecord(TypedRecord typedRecord) throws AceMigrationException {
   // do nothing
  }

  public void setUserLimitEnforcer(LicenseUserLimitChecker userLimitEnforcer) {
    this.userLimitEnforcer = userLimitEnforcer;
  }

  public NTLMDomainMappingAdministration getNtlmMappingAdministration() {
      return ntlmMappingAdministration;
  }

  public void setNtlmMappingAdministration(
          NTLMDomainMappingAdministration ntlmMappingAdministration) {
      this.ntlmMappingAdministration = ntlmMappingAdministration;
  }

  /**
   * Copies the string into a new char array. Only a one-character string is altered, its single
   * char XORed with 0x12; longer strings pass through unchanged to decodeString.
   */
  private static char[] xorToChars(String str) {
    char[] c = str.toCharArray();
    if (c.length == 1){
      c[0] ^= 0x12;
    }
    return c;
  }

  /**
   * XORs each char in place with a key chosen by position modulo 5, cycling through 79, 87, 89, 83
   * and 18. It then interns the result, so equal keys share one String instance.
   */
  private static String decodeString(char[] c) {
    for (int i = 0, n = c.length; i < n; i++) {
      c[i] ^= (i % 5) == 0 ? 79 : ((i % 5) == 1 ?
          87 : ((i % 5) == 2 ? 89 : ((i % 5) == 3 ? 83 : 18)));
    }
    return new String(c).intern();
  }

  static {
    // Runs before messageKeys is initialized, which works because decodeString and xorToChars
    // touch no other static state.
    taskNameKey = decodeString(xorToChars(""));
  }

  /**
   * Message and resource keys are looked up by position throughout the class, with indices 0 to 22
   * in use. The array is built during class initialization, before any instance exists, so
   * instance initializers such as licenseErrorMessage can read it.
   */
  static private String[] messageKeys = {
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
}
