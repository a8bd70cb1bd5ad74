/*
 * Creates remote (trusted) user groups for group records whose ids are in the pre-migration
 * context's remote-group set, and copies their access hours. execute registers the task, limits
 * the deserializer to table 9 and opens it. isApplicable reads GroupRecord batches and passes each
 * to processRecord. processRecord resolves the site's security domain. It creates a
 * TrustedUserGroup only when groupExists finds no staged REMOTE_GROUP mapping for the group id,
 * and then records a generic map for the new group. Dry runs log the creation without writing
 * anything. Exceptions from the administration services go to handleError together with one of the
 * four message keys.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Task for migrating Trusted User Groups (Remote Groups).
 */
public class TrustedGroupMigrationTask extends AbstractMigrationTask3 {

    /**
     * Resource key for this task's name, assigned in the static block and returned by
     * getTaskNameKey.
     */
    private static final String taskNameKey;
    private TraceLog logger = TraceLog.getTraceLogger(TrustedGroupMigrationTask.class);
    /**
     * Injected. It adds groups in processRecord and stores hours in updateAccessHours, so a
     * non-dry run needs it before reaching any remote group.
     */
    private TrustedUserGroupAdministration trustedUserGroupAdministration = null;
    /**
     * Injected. lookupSecurityDomainName uses it for every record that belongs to the remote set.
     */
    private SecurityDomainAdministration securityDomainAdministration = null;

    /**
     * Returns false without reading any record when there is no pre-migration context or its
     * remote-group set is empty. Otherwise it reads up to batchSize records, returning true after
     * a full batch and false once getNextRecord returns null.
     */
    @Override
    public boolean isApplicable(int batchSize) throws AceMigrationException {
        boolean migratedSuccessfully = false;
        if (getMigrationContext().getPreMigrationContext() != null) {
            if (getMigrationContext().getPreMigrationContext().getRemoteGroups().size() > 0) {
                migratedSuccessfully = true;
                for (int i = 0; i < batchSize; i++) {
                    // Every record must be a GroupRecord, or this cast throws ClassCastException.
                    GroupRecord groupRecord = (GroupRecord) this.getDeserializer().getNextRecord();
                    if (groupRecord == null) {
                        migratedSuccessfully = false;
                        break;
                    }

                    processRecord(groupRecord);
                }
            }
        }

        return migratedSuccessfully;
    }

    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException {
        GroupRecord groupRecord = (GroupRecord) record;

        // Records outside the remote set are consumed and ignored, with no output entry.
        if (getMigrationContext().getPreMigrationContext().getRemoteGroups().contains(groupRecord.getGroupId())) {
            // Resolved before the existence check because both the create entry and the unchanged
            // entry show the domain name, which may be null.
            String securityDomain = lookupSecurityDomainName(groupRecord.getSiteId());
            // Existence is decided by the staged mapping for the current realm, not by querying
            // the trusted group service.
            if (!groupExists(groupRecord.getGroupId())) {
                TrustedUserGroup trustedUserGroup = new TrustedUserGroup();
                // Requires a current principal in SecurityContext; its name becomes the
                // last-updated-by value.
                trustedUserGroup.setLastUpdatedBy(SecurityContext.getCurrentPrincipal().getName());
                trustedUserGroup.setLastUpdatedOn(new Date());
                trustedUserGroup.setName(groupRecord.getName());
                trustedUserGroup.setNotes(MigrationHelper.formatCurrentDate(getMigrationContext()));
                // resolveSecurityDomainId runs a second time for the same site id, after
                // lookupSecurityDomainName has already resolved it.
                trustedUserGroup.setSecurityDomainId(resolveSecurityDomainId(groupRecord.getSiteId()));

                try {
                    // Stays null in a dry run and is passed to guidToString as null.
                    GUID id = null;
                    if (!getMigrationContext().getMigationParams().isDryRun()) {
                        id = getTrustedUserGroupAdministration().add(trustedUserGroup);
                        // Runs only after add returns, so an exception from add records no mapping
                        // for the group.
                        this.recordGenericMap(
                          MigrationEntity.REMOTE_GROUP,
                          messageKeys[2],
                          MigrationAction.CREATE,
                          groupRecord.getName(),
                          securityDomain,
                          id,
                          groupRecord.getGroupId());

                        // Runs after the mapping is recorded. A failure here is handled inside
                        // updateAccessHours, so the group keeps its mapping.
                        updateAccessHours(id, groupRecord.getAccessTimeArray(), trustedUserGroup.getName());
                    }
                    // Written in both dry and real runs, always as a successful create.
                    getMigrationOutputAdmin().logEntityAction(
                      this,
                      MigrationEntity.REMOTE_GROUP,
                      MigrationAction.CREATE,
                      true,
                      false,
                      groupRecord.getGroupId(),
                      MigrationHelper.guidToString(id),
                      groupRecord.getName(),
                      securityDomain,
                      null);
                } catch (LocalizableException e) {
                    // A LocalizableException from the try block is reported under messageKeys[2]
                    // with the group name and domain, and the create entry above is not written.
                    handleError(e, messageKeys[2],
                      groupRecord.getName(),
                      securityDomain);
                }
            } else {
                // The group is already mapped, so it is reported as unchanged under
                // messageKeys[3].
                logGroupOutcome(this,
                  MigrationAction.UNCHANGED,
                  MigrationEntity.REMOTE_GROUP,
                  groupRecord,
                  securityDomain,
                  MessageSeverity.INFO,
                  messageKeys[3]);
            }
        }
    }

    /**
     * Only null hours are skipped; an empty string is still sent to the service. A
     * LocalizableException is passed to handleError with messageKeys[1] and the group name.
     */
    private void updateAccessHours(GUID id, String hours, String name) throws AceMigrationException {
        if (hours != null) {
            TimeRestrictedAccessHours accessHours = new TimeRestrictedAccessHours();
            accessHours.setTrustedUserGroupId(id);
            accessHours.setRestrictedAccessHours(hours.toString());

            try {
                getTrustedUserGroupAdministration().updateTimeRestrictedAccessHoursForTrustedUserGroup(accessHours);
            } catch (LocalizableException e) {
                handleError(e, messageKeys[1], name);
            }
        }
    }

    /**
     * The action entry's success flag is true only for INFO severity. No AM id is passed because
     * nothing was created. The message is filled with the group id, the name and the security
     * domain, in that order.
     */
    private void logGroupOutcome(MigrationTask context,
                                 MigrationAction action,
                                 MigrationEntity entity,
                                 GroupRecord groupRecord,
                                 String securityDomain,
                                 MessageSeverity severity,
                                 String key) throws AceMigrationException {


        getMigrationOutputAdmin().logEntityAction(
          context,
          entity,
          action,
          severity == MessageSeverity.INFO,
          false,
          groupRecord.getGroupId(),
          null,
          groupRecord.getName(),
          securityDomain,
          null);

        getMigrationOutputAdmin().logEntityMessage(context, entity, severity, key, groupRecord.getGroupId(), groupRecord.getName(), securityDomain);

        getMigrationOutputAdmin().logEntity(context, entity, action);
    }

    /**
     * Takes a site id despite the parameter name. It returns null when that id resolves to no
     * domain, when the lookup returns null, or when the lookup fails and handleError returns
     * normally.
     */
    private String lookupSecurityDomainName(int resolveSecurityDomainId) throws AceMigrationException {
        String securityDomainName = null;

        GUID securityDomainId = resolveSecurityDomainId(resolveSecurityDomainId);
        if (securityDomainId != null) {
            try {
                SecurityDomain securityDomain = getSecurityDomainAdministration().trustedLookup(securityDomainId);
                if (securityDomain != null) {
                    securityDomainName = securityDomain.getName();
                }
            } catch (LocalizableException e) {
                handleError(e, messageKeys[0]);
            }
        }

        return securityDomainName;
    }

    /**
     * Any staged REMOTE_GROUP entry for this id in the current realm counts as existing, whatever
     * AM id it holds.
     */
    private boolean groupExists(int id) {
        boolean groupExists = false;
        AMMigrationGenericMap autUserGroup = getGenericMapAccess().lookupStagedData(
          getMigrationContext().getChRealmId(),
          MigrationEntity.REMOTE_GROUP.getXMLTag(),
          id);

        if (autUserGroup != null) {
            groupExists = true;
        }

        return groupExists;
    }

    @Override
    public String getTaskNameKey() {
        return taskNameKey;
    }

    /**
     * True only when both hold: the phase is DATA_MIGRATION and cross-realm migration is enabled
     * in the parameters.
     */
    @Override
    public boolean isTaskRequired() {
        boolean taskIsRequired = false;
        if (this.getPhase() == Phase.DATA_MIGRATION) {
            if (getMigrationContext().getMigationParams().isMigrateCrossRealm()) {
                taskIsRequired = true;
            }
        }

        return taskIsRequired;
    }

    /**
     * Prepares the deserializer that isApplicable reads: it registers the task start, keeps only
     * table 9 and opens the deserializer.
     */
    @Override
    public void execute() {
        getMigrationOutputAdmin().startTask(this);
        Set<Integer> tablesToRead = new HashSet<Integer>();
        tablesToRead.add(9);
        this.getDeserializer().setTableFilter(tablesToRead);
        this.getDeserializer().open();
    }

    public void setTrustedUserGroupAdministration(
      TrustedUserGroupAdministration trustedUserGroupAdministration) {
        this.trustedUserGroupAdministration = trustedUserGroupAdministration;
    }

    public TrustedUserGroupAdministration getTrustedUserGroupAdministration() {
        return trustedUserGroupAdministration;
    }

    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    public SecurityDomainAdministration getSecurityDomainAdministration() {
        return securityDomainAdministration;
    }

    public void setAmGroupAdministration(AMGroupAdministration amGroupAdministration) {
        this.amGroupAdministration = amGroupAdministration;
    }

    public AMGroupAdministration getAmGroupAdministration() {
        return amGroupAdministration;
    }

    static {
        // Holds four message keys. Index 0 goes with the security-domain lookup, 1 with access
        // hours, 2 with remote-group creation and its failure, and 3 with the unchanged message.
        // The later messageKeys declaration has no initializer, so it keeps this array.
        String[] as = new String[4];
        taskNameKey = decode(toChars(""));
        as[0] = decode(toChars(""));
        as[1] = decode(toChars(""));
        as[2] = decode(toChars(""));
        as[3] = decode(toChars(""));

        messageKeys = as;
    }

    // Decodes the obfuscated string constants.
    private static char[] toChars(String str) {
        // A one-character input has that character XORed with 'A' before decode runs. Longer or
        // empty inputs pass through unchanged.
        char[] a = str.toCharArray();
        if (a.length == 1)
            a[0] ^= 'A';
        return a;
    }

    /**
     * XORs each character with the five-character key, cycling by position, so index 6 uses key
     * character 6 % 5 = 1. The result is interned.
     */
    private static String decode(char[] arr) {
        int i;
        int l;
        for (i = 0, l = arr.length; i < l; i++)
            arr[i] ^= ",\u001aXeA"
                .charAt(i % 5);
        return new String(arr).intern();
    }

    private static String[] messageKeys;

}
