/*
 * Creates a security domain for each migrated site record, placing it under a parent domain and
 * copying that parent's policies onto it. Records arrive from the deserializer, which execute
 * restricts to table 7 and opens; isApplicable pulls them and hands each one to processRecord. For
 * each record, processRecord validates the name, looks up any domain already staged for the site
 * number, and then either reports the site as unchanged or builds and adds a new domain. Dry runs
 * skip the add but still log the create action, and the stop-on-error setting decides whether
 * lookup or add failures abort the run.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SiteRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.SecurityDomainPolicyAssociationDispatcher;
import com.rsa.ims.admin.data.SecurityDomainPoliciesDTO;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Migrates site records into security domains.
 */
public final class SiteMigrationTask extends AbstractMigrationTask {

  /**
   * Assigned once in the static block and returned unchanged by getTaskNameKey.
   */
  private static final String taskNameKey;

  protected TraceLog traceLog = TraceLog.getTraceLogger(SiteMigrationTask.class);
  /**
   * Injected through its setter; lookupSecurityDomain, buildSecurityDomain and processRecord call
   * it without a null check, so it must be set before any record is processed.
   */
  protected SecurityDomainAdministration securityDomainAdministration = null;
  /**
   * Injected through its setter and used only by copyPolicies, which runs after a domain is
   * actually added.
   */
  private SecurityDomainPolicyAssociationDispatcher policyManager = null;

  @Override
  public boolean isApplicable(int minRecords) throws AceMigrationException {
    // Reads up to minRecords records, processing each as it goes; it returns false only if the
    // deserializer runs dry first, so minRecords 3 with two records left processes both and
    // returns false, while minRecords 0 returns true without reading.
    int count = 0;
    boolean ret = true;
    while (count < minRecords) {
      SiteRecord rec = (SiteRecord) this.getDeserializer().getNextRecord();
      if (rec == null) {
        ret = false;
        break;
      }
      processRecord(rec);
      count++;
    }
    return ret;
  }

  @Override
  protected void processRecord(TypedRecord record) throws AceMigrationException {
    // The realm ID becomes the top-level ID of every domain built for this record.
    GUID topLevelId = new IMSGUID(getMigrationContext().getChRealmId());
    final SiteRecord siteRecord = (SiteRecord) record;

    // validation
    boolean unsupportedCharacterFound =
      SpecialCharacters.reportUnsupportedCharacters(migrationContext, getMigrationOutputAdmin(), this, MigrationEntity.SITE, siteRecord,
        siteRecord.getName(), (String) null);

    // A name with unsupported characters has already been reported by reportUnsupportedCharacters,
    // so the record is dropped without a lookup or creation.
    if (unsupportedCharacterFound) {
      // skip processing
      return;
    }

    // look up realm to see if it exists
    SecurityDomain existingRealm = lookupSecurityDomain(siteRecord.getSiteNum(), siteRecord.getName());

    // A null result also follows a swallowed lookup failure when stop-on-error is off, so such a
    // site is treated as new and creation is attempted.
    if (existingRealm == null) {

      SecurityDomain newSecurityDomain = buildSecurityDomain(siteRecord, topLevelId);
      if (newSecurityDomain != null) {

        GUID newDomainId = null;
        try {
          // In a dry run newDomainId stays null, no counter changes and no policies are copied,
          // but the create action below is still logged.
          if (!this.getMigrationContext().getMigationParams().isDryRun()) {
            newDomainId = securityDomainAdministration.add(newSecurityDomain.getParentId(), newSecurityDomain);
            if (newDomainId != null) {
              // update count of sites created
              final int ProcessedSites = this.getMigrationContext().getPreMigrationContext().getProcessedSites() + 1;
              this.getMigrationContext().getPreMigrationContext().setProcessedSites(ProcessedSites);

              // Records the created domain with its site number and the new ID.
              recordGenericMap(MigrationEntity.SITE, strings[3], MigrationAction.CREATE, newSecurityDomain.getName(),
                newSecurityDomain.getParentName(), newDomainId, siteRecord.getSiteNum());

              // Runs after the add so the new domain exists before the parent's policies are
              // attached to it.
              copyPolicies(newSecurityDomain);
            } else {
              // the domain was not created
              getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.SITE,
                MessageSeverity.INFO, strings[2],
                newSecurityDomain.getName(), newSecurityDomain.getParentName());

            }
          }

          /*
           * The site was created, or not created if this is a dry run Site Migration.
           */
          this.getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.SITE, MigrationAction.CREATE, true, false,
            siteRecord.getSiteNum(), MigrationHelper.guidToString(newDomainId),
            newSecurityDomain.getName(), newSecurityDomain.getParentName(), (String) null);
        } catch (LocalizableException e) {
          // log error, stop if configured to stop on errors
          String message = MessageFormat.format(resourceBundle.getString(strings[2]),
            newSecurityDomain.getName(), newSecurityDomain.getParentName());

          if (traceLog.isEnabled(Level.ERROR)) {
            traceLog.log(Level.ERROR, message, e);
          }

          // With stop-on-error off, the failure is only traced and the next record is processed.
          if (getMigrationContext().getMigationParams().isStopOnError()) {
            throw new AceMigrationException(message, strings[2], e,
              new Object[] { newSecurityDomain.getName(), newSecurityDomain.getParentName() });
          }

        }
      } else {
        // log an error that the security domain could not be created.
        String message =
          MessageFormat.format(resourceBundle.getString(strings[1]),
          siteRecord.getSiteNum(), siteRecord.getName());

        if (traceLog.isEnabled(Level.ERROR)) {
          traceLog.log(Level.ERROR, message);
        }

        if (getMigrationContext().getMigationParams().isStopOnError()) {
          throw new AceMigrationException(message, strings[1], siteRecord.getSiteNum(),
            siteRecord.getName());
        }
      }

    } else {
      // security domain exists.
      reportSiteOutcome(this, MigrationAction.UNCHANGED, MigrationEntity.SITE, existingRealm, siteRecord, (String) null,
        MessageSeverity.INFO, strings[0]);

    }
  }

  /**
   * Does nothing when the domain or its parent ID is null; otherwise reads the parent's policies
   * and, if at least one exists, sets the same array on the new domain's key.
   */
  private void copyPolicies(SecurityDomain domain) throws LocalizableException, InsufficientPrivilegeException,
    InvalidArgumentException {
    boolean copied = false;
    if (domain != null && domain.getParentId() != null) {

      traceLog.log(Level.INFO, strings[9] + domain.getParentName() + strings[6] + domain.getName());
      try {
        SecurityDomainPoliciesDTO policies = policyManager.getPoliciesForSecurityDomain(domain.getParentId());
        // An empty or null policy set leaves copied false, which produces the warning below.
        if (policies != null && policies.getPolicies() != null && policies.getPolicies().length > 0) {
          SecurityDomainPoliciesDTO domainDto = new SecurityDomainPoliciesDTO();
          domainDto.setSdGuid(domain.getKey());
          domainDto.setPolicies(policies.getPolicies());

          policyManager.setPoliciesForSecurityDomain(domain.getKey(), domainDto);

          copied = true;
        }
      } catch (DataNotFoundException e) {
        // A missing parent logs this warning and, because copied stays false, the general warning
        // as well.
        traceLog.log(Level.WARN, strings[8]);
      }

      if (!copied) {
        traceLog.log(Level.WARN, strings[7] + domain.getParentName() + strings[6] +
          domain.getName());
      }
    }
  }

  /**
   * Returns the existing domain only when a staged generic-map entry exists for this realm, site
   * tag and site number; otherwise it returns null.
   */
  private SecurityDomain lookupSecurityDomain(int siteNum, String name) throws AceMigrationException {

    SecurityDomain ret = null;
    try {
      // check if the site exists by looking up the site number in the generic map table
      final AMMigrationGenericMap genericMap =
        getGenericMapAccess().lookupStagedData(this.getMigrationContext().getChRealmId(), MigrationEntity.SITE.getXMLTag(), siteNum);

      // the site number exists, return the site domain
      if (genericMap != null) {
        ret = securityDomainAdministration.trustedLookup(genericMap.getAmId());
      }

    } catch (DataNotFoundException e) {
      // log error, stop if configured to stop on errors
      String message =
        MessageFormat.format(resourceBundle.getString(strings[1]), siteNum, name);

      if (traceLog.isEnabled(Level.ERROR)) {
        traceLog.log(Level.ERROR, message, e);
      }

      // Without stop-on-error the exception is swallowed and null is returned, exactly as if no
      // staged entry existed.
      if (getMigrationContext().getMigationParams().isStopOnError()) {
        throw new AceMigrationException(message, strings[1], e, new Object[] { siteNum,
          name });
      }
    }

    return ret;
  }

  /**
   * Logs three entries in order: the action, marked successful only for INFO severity, then the
   * message with the site number and domain names, then the entity tally for the action.
   */
  private void reportSiteOutcome(MigrationTask migrationTask, MigrationAction migrationAction,
    MigrationEntity migrationEntity, SecurityDomain newSituationDomain, TypedRecord record, String info,
    MessageSeverity messageSeverity, String message) {

    SiteRecord siteRecord = (SiteRecord) record;

    // The action entry uses the record's name, while the message entry uses the existing domain's
    // name.
    getMigrationOutputAdmin().logEntityAction(migrationTask, migrationEntity, migrationAction,
      messageSeverity == MessageSeverity.INFO, false, siteRecord.getSiteNum(), info, siteRecord.getName(),
      newSituationDomain.getParentName(), (String) null);

    getMigrationOutputAdmin().logEntityMessage(migrationTask, migrationEntity, messageSeverity, message, siteRecord.getSiteNum(), newSituationDomain.getName(), newSituationDomain.getParentName());

    getMigrationOutputAdmin().logEntity(migrationTask, migrationEntity, migrationAction);

  }

  /**
   * Always returns a domain object; a failed parent lookup only leaves its parent name unset,
   * unless stop-on-error turns it into an exception.
   */
  private SecurityDomain buildSecurityDomain(SiteRecord siteRecord, GUID topLevelId) {
    SecurityDomain domain = new SecurityDomain();
    // The description embeds the current date through the resource-bundle pattern.
    domain.setDescription(MessageFormat.format(this.resourceBundle.getString(strings[4]),
      new Object[] { new Date() }));
    domain.setName(siteRecord.getName());
    domain.setUpdatedBy(SecurityContext.getCurrentPrincipal().getName());
    domain.setUpdatedOn(Calendar.getInstance().getTime());
    domain.setTopLevel(false);
    domain.setTopLevelId(topLevelId);

    // The parent comes from resolveSecurityDomainId(0); its name is fetched separately so later
    // log messages can show it.
    GUID parentId = resolveSecurityDomainId(0);
    domain.setParentId(parentId);
    try {
      SecurityDomain parentSD = securityDomainAdministration.trustedLookup(parentId);
      if (parentSD != null) {
        domain.setParentName(parentSD.getName());
      }
    } catch (DataNotFoundException e) {
      String message =
        MessageFormat.format(this.resourceBundle.getString(strings[5]),
          new Object[] { siteRecord.getName() });

      if (traceLog.isEnabled(Level.ERROR)) {
        traceLog.log(Level.ERROR, message, e);
      }
      if (this.getMigrationContext().getMigationParams().isStopOnError()) {
        throw new AceMigrationSystemException(message, strings[5], e,
          new Object[] { siteRecord.getName() });
      }

    }
    return domain;
  }

  public String getTaskNameKey() {
    return taskNameKey;
  }

  public boolean isTaskRequired() {
    // The task runs only in the data-migration phase.
    return (this.getPhase() == Phase.DATA_MIGRATION);
  }

  public void execute() {
    /* log start */
    this.getMigrationOutputAdmin().startTask(this);
    /* iterate over sites and process them */
    Set<Integer> tableFilterSet = new HashSet<>();
    // Only records of table 7 are delivered by the deserializer once it is opened.
    tableFilterSet.add(7);
    this.getDeserializer().setTableFilter(tableFilterSet);
    this.getDeserializer().open();

  }

  public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
    this.securityDomainAdministration = securityDomainAdministration;
  }

  public SecurityDomainAdministration getSecurityDomainAdministration() {
    return securityDomainAdministration;
  }

  public SecurityDomainPolicyAssociationDispatcher getPolicyManager() {
    return policyManager;
  }

  public void setPolicyManager(SecurityDomainPolicyAssociationDispatcher policyManager) {
    this.policyManager = policyManager;
  }

  /**
   * Ten entries filled once at class load: entries 1, 2, 4 and 5 serve as resource-bundle keys,
   * entry 0 is passed as a message key to reportSiteOutcome, entry 3 goes to recordGenericMap, and
   * entries 6 to 9 are joined into trace text.
   */
  private static String[] strings;
  static {
    // The local array is filled completely before it is published to the static field.
    String[] strings = new String[10];

    taskNameKey = decodeString(xorToChars(""));
    strings[0] = decodeString(xorToChars(""));
    strings[1] = decodeString(xorToChars(""));
    strings[2] = decodeString(xorToChars(""));
    strings[3] = decodeString(xorToChars(""));
    strings[4] = decodeString(xorToChars(""));
    strings[5] = decodeString(xorToChars(""));
    strings[6] = decodeString(xorToChars(""));
    strings[7] = decodeString(xorToChars(""));
    strings[8] = decodeString(xorToChars(""));
    strings[9] = decodeString(xorToChars(""));

    SiteMigrationTask.strings = strings;
  }

  /**
   * Only a single-character input is XORed with '!' here; longer inputs pass through unchanged to
   * decodeString.
   */
  private static char[] xorToChars(final String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char) (chars[0] ^ '!');
    }
    return chars;
  }

  // XOR-decodes the characters with a repeating five-character key
  private static String decodeString(final char[] chars) {

    // The key character is chosen by position modulo 5, so index 7 gives 7 % 5 = 2 and is XORed
    // with 'Q'.
    for (int i = 0, l = chars.length; i < l; i++) {
      switch (i % 5) {
        case 0:
          chars[i] = (char) (chars[i] ^ 's');
          break;
        case 1:
          chars[i] = (char) (chars[i] ^ 'j');
          break;
        case 2:
          chars[i] = (char) (chars[i] ^ 'Q');
          break;
        case 3:
          chars[i] = (char) (chars[i] ^ '\u007f');
          break;
        default:
          chars[i] = (char) (chars[i] ^ '!');
          break;
      }
    }
    // Interning returns the canonical instance, so equal decoded texts share a single String
    // object.
    return new String(chars).intern();
  }
}
