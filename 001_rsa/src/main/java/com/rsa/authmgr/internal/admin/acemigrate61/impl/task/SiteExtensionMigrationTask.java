/*
 * Appends site extension records, each a key and data pair, to the description of the security
 * domain that the site was migrated to. execute starts the task and opens the deserializer limited
 * to record type 8, and isApplicable is then called repeatedly to pull batches of records. For
 * each record, isApplicable looks up the staged site-to-domain mapping, reads the security domain,
 * and appends the extension if it is not already there and still fits. The result is reported
 * through the migration output admin, either as a created site extension or as an unchanged one.
 * The unchangedWarningLogged flag is shared between execute and the reporting methods, so the
 * general warning is logged only once per run.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Migration task for site extensions. Each extension record is appended to the description of the security domain
 * that the site was migrated to.
 */
public final class SiteExtensionMigrationTask extends AbstractMigrationTask {
    /**
     * Returns the resource key that the static initializer builds into taskNameKey.
     */
    public String getTaskNameKey() {
        return taskNameKey;
    }

    private static final String taskNameKey;

    /**
     * The task runs only in the DATA_MIGRATION phase and reports itself as not required in every
     * other phase.
     */
    public boolean isTaskRequired() {
        return getPhase() == Phase.DATA_MIGRATION;
    }

    /**
     * Processes up to the given number of records; returns false once no records are left.
     */
    @Override
    public boolean isApplicable(int eventsProcessed)
                                                       throws AceMigrationException {
        // This stays true unless the deserializer runs out of records, so a caller can keep
        // calling until false comes back.
        boolean triggerProcessing = true;
        GUID siteIdentifier = null;
        SecurityDomain securityDomain = null;
        Attribute2 attr = null;
        // Every record pulled counts toward the batch size, including ones skipped for their type,
        // so a batch of 10 may update fewer than 10 domains.
        for (int i = 0; i < eventsProcessed; i++) {
            // The deserializer must already be opened by execute, or there is no filtered stream
            // to read from.
            attr = (Attribute2) getDeserializer().getNextRecord();
            if (attr == null) {
                triggerProcessing = false;
                break;
            } else if (attr.getType() != 8) {
                continue;
            } else {
                // The identifier is reset for each record so that a failed lookup cannot reuse the
                // previous record's site.
                siteIdentifier = null;
                // The staged mapping is keyed by realm id, the SITE tag and the record's domain
                // object number, and it gives the migrated identifier of the site.
                final AMMigrationGenericMap map = getGenericMapAccess()
                                                                       .lookupStagedData(
                                                                                              this.getMigrationContext()
                                                                                                                           .getChRealmId(),
                                                                                              MigrationEntity.SITE
                                                                                                                  .getXMLTag(),
                                                                                              attr.getDomainObjectNum());
                if (map != null) {
                    siteIdentifier = map.getAmId();
                } else {
                    // With no mapping, the error is traced. When stop-on-error is off,
                    // siteIdentifier stays null and the check below skips the record.
                    final String message = MessageFormat
                                                         .format(
                                                                          this.resourceBundle
                                                                                                       .getString(
                                                                                                                      strings[4]),
                                                                                  attr.getDomainObjectNum());
                    if (this.traceLog.isEnabled(Level.ERROR)) {
                        this.traceLog.log(Level.ERROR, message);
                    }
                    if (this.getMigrationContext().getMigationParams().isStopOnError()) {
                        throw new AceMigrationException(message, strings[4],
                                                        attr.getDomainObjectNum());
                    }
                }

                // A record is applied only if its site resolved and it has at least one of a key
                // or data. A record with both null is skipped without any report.
                if (siteIdentifier != null
                    && (attr.getKey() != null || attr.getData() != null)) {
                    try {
                        // securityDomainAdministration must have been set through its setter
                        // before a record reaches this call.
                        securityDomain = securityDomainAdministration
                                                                     .trustedLookup(siteIdentifier);
                        // A lookup that returns null skips the record without logging.
                        if (securityDomain != null) {
                            // When unsupported characters are reported, the method returns true at
                            // once. The rest of this batch is not read, and a later call resumes
                            // from the deserializer's current position.
                            if (SpecialCharacters.reportUnsupportedCharacters(
                                                                              this.migrationContext,
                                                                              this.getMigrationOutputAdmin(),
                                                                              this,
                                                                              MigrationEntity.GROUP_EXT,
                                                                              attr,
                                                                              securityDomain
                                                                                                   .getName(),
                                                                              securityDomain
                                                                                                   .getDescription()))
                                return triggerProcessing;
                            // The leading space separates the new entry from the existing text,
                            // and strings[5] joins the trimmed key and data.
                            final String extToAppend = " "
                                                       + StringUtils.trimToEmpty(attr.getKey())
                                                       + strings[5]
                                                       + StringUtils.trimToEmpty(attr.getData())
                                                       + "";
                            // The existing description is trimmed, so surrounding whitespace is
                            // dropped whenever an extension is appended.
                            final String description = StringUtils.trimToEmpty(securityDomain
                                                                                                       .getDescription());

                            // The contains check keeps a rerun from appending the same entry
                            // twice. The length test is strict: a 250-character description plus a
                            // 5-character entry totals 255, which is not less than 255, so the
                            // entry is skipped.
                            if (!description.contains(extToAppend)
                                && (description.length() + extToAppend
                                                                      .length()) < maxDescriptionLength) {
                                securityDomain.setDescription(description
                                                              + extToAppend);
                                // The updated description is saved before the change is reported,
                                // so a failed update reaches the catch block without a CREATE
                                // entry being logged.
                                securityDomainAdministration
                                                            .update(securityDomain);
                                reportSiteChange(
                                                        this,
                                                        MigrationAction.CREATE,
                                                        MigrationEntity.SITE_EXT,
                                                        securityDomain,
                                                        attr,
                                                        MigrationHelper
                                                                       .guidToString(siteIdentifier),
                                                        MessageSeverity.INFO,
                                                        strings[7]);
                            } else {
                                // This branch covers both a duplicate entry and an entry that does
                                // not fit, and it logs the same WARN trace in either case.
                                this.traceLog.log(Level.WARN, strings[3]
                                                              + extToAppend
                                                              + strings[6]
                                                              + securityDomain
                                                                              .getDescription()
                                                              + "");
                                reportUnchangedSite(
                                                        attr.getDomainObjectNum(),
                                                        siteIdentifier,
                                                        securityDomain.getName(),
                                                        StringUtils
                                                                    .trimToEmpty(attr.getKey()),
                                                        StringUtils.trimToEmpty(attr
                                                                                                    .getData()));
                            }
                        }
                    } catch (final LocalizableException securityDomainException) {
                        // A failed lookup or update is formatted with the domain object number and
                        // the site identifier, and it aborts the run only when stop-on-error is
                        // set.
                        final String message = MessageFormat
                                                             .format(
                                                                              this.resourceBundle
                                                                                                           .getString(
                                                                                                                          strings[2]),
                                                                              attr.getDomainObjectNum(),
                                                                              MigrationHelper
                                                                                             .guidToString(siteIdentifier));
                        if (this.traceLog.isEnabled(Level.ERROR)) {
                            this.traceLog.log(Level.ERROR, message);
                        }
                        if (getMigrationContext()
                                                 .getMigationParams()
                                                 .isStopOnError()) {
                            throw new AceMigrationException(
                                                            message,
                                                            strings[2],
                                                            securityDomainException,
                                                            new Object[] {
                                                                    attr.getDomainObjectNum(),
                                                                    MigrationHelper
                                                                                   .guidToString(siteIdentifier) });
                        }
                    }
                }
            }
        }
        // The result is true when the full batch was read or records remain, and false once the
        // deserializer returned null.
        return triggerProcessing;
    }

    /**
     * This is set from outside through setSecurityDomainAdministration, and it is used for both
     * the lookup and the update.
     */
    private SecurityDomainAdministration securityDomainAdministration = null;

    /**
     * This makes the general warning appear once per run. execute resets it, so each run starts
     * with the warning not yet logged.
     */
    private boolean unchangedWarningLogged = false;

    /**
     * The trimmed key and data arrive as alias and displayName. The method logs the one-time
     * warning, then an UNCHANGED action, a WARN message and an entity record for SITE_EXT.
     */
    private void reportUnchangedSite(final int siteId, final GUID siteIdentifier,
                                     final String name, final String alias,
                                     final String displayName)
                                                              throws AceMigrationException {
        if (!unchangedWarningLogged) {
            getMigrationOutputAdmin()
                                     .logMessage(MessageSeverity.WARN, strings[1], new Object[0]);
            unchangedWarningLogged = true;
        }
        // The UNCHANGED action carries the site number, the site identifier as a string, the
        // domain name, the key and the data.
        getMigrationOutputAdmin()
                                 .logEntityAction(this, MigrationEntity.SITE_EXT,
                                                            MigrationAction.UNCHANGED,
                                                            true, false, siteId,
                                                            MigrationHelper
                                                                           .guidToString(siteIdentifier),
                                                            name, alias, displayName);
        // strings[0] is formatted with the key, the data and the domain name, in that order.
        getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.SITE_EXT,
                                                        MessageSeverity.WARN, strings[0],
                                                        alias, displayName, name);
        getMigrationOutputAdmin().logEntity(this, MigrationEntity.SITE_EXT,
                                                        MigrationAction.UNCHANGED);
    }

    /**
     * Reports a successful append as three output entries: an action, a message and an entity
     * record. The untrimmed key and data are passed, unlike in the check above, which uses trimmed
     * values.
     */
    private void reportSiteChange(final MigrationTask task,
                                  final MigrationAction action,
                                  final MigrationEntity entity,
                                  final SecurityDomain securityDomain,
                                  final Attribute2 attr, final String siteIdentifier,
                                  final MessageSeverity severity,
                                  final String logMessage) {
        // The last field of the action is null, and the key and data take the places the unchanged
        // report fills with name and alias.
        getMigrationOutputAdmin().logEntityAction(task, entity, action,
                                                      true, false,
                                                      attr.getDomainObjectNum(),
                                                      siteIdentifier, attr.getKey(),
                                                      attr.getData(), null);
        // logMessage, which is strings[7] from the caller, is formatted with the domain object
        // number, the domain name, the key and the data.
        getMigrationOutputAdmin().logEntityMessage(
                                                task,
                                                entity,
                                                severity,
                                                logMessage,
                                                attr.getDomainObjectNum(),
                                                securityDomain.getName(),
                                                attr.getKey(), attr.getData());
        getMigrationOutputAdmin().logEntity(task, entity, action);
    }

    /**
     * This must run before isApplicable. It starts the task in the output and opens the
     * deserializer with the type 8 filter in place.
     */
    public void execute() {
        getMigrationOutputAdmin().startTask(this);
        final Set<Integer> recordsTypes = new HashSet<Integer>();
        recordsTypes.add(8);
        // The filter is set before open, so the stream is limited to type 8 records from the first
        // read.
        getDeserializer().setTableFilter(recordsTypes);
        getDeserializer().open();
        // Resetting here lets the once-per-run warning appear again when the task is run a second
        // time.
        this.unchangedWarningLogged = false;
    }

    /**
     * The per-record work for this task happens in isApplicable rather than through this override.
     */
    @Override
    protected void processRecord(final TypedRecord rec)
                                                       throws AceMigrationException {

    }

    /**
     * This is the strict upper bound for a description after appending: the combined length must
     * stay below it, so at most 254 characters.
     */
    private static int maxDescriptionLength = 255;

    private TraceLog traceLog = TraceLog.getTraceLogger(SiteExtensionMigrationTask.class);

    /**
     * Set the SecurityDomainAdministration API.
     * 
     * @param securityDomainAdministration The SecurityDomainAdministration to set.
     */
    public void setSecurityDomainAdministration(final SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    /**
     * Get the SecurityDomainAdministration API.
     * 
     * @return SecurityDomainAdministration
     */
    public SecurityDomainAdministration getSecurityDomainAdministration() {
        return securityDomainAdministration;
    }

    /**
     * Holds the eight message keys and text fragments, filled by the static initializer. Index 5
     * joins the key and data, indexes 3 and 6 build the WARN trace, and indexes 2 and 4 are
     * resource bundle keys for the two error paths.
     */
    private static String[] strings;

    static {
        // Runs once when the class loads. Each entry passes a key through xorToChars and then
        // decodeString before any instance uses it.
        String key;
        key = "";
        taskNameKey = decodeString(xorToChars(key));
        strings = new String[8];
        key = "";
        strings[0] = decodeString(xorToChars(key));
        key = "";
        strings[1] = decodeString(xorToChars(key));
        key = "";
        strings[2] = decodeString(xorToChars(key));
        key = "";
        strings[3] = decodeString(xorToChars(key));
        key = "";
        strings[4] = decodeString(xorToChars(key));
        key = "";
        strings[5] = decodeString(xorToChars(key));
        key = "";
        strings[6] = decodeString(xorToChars(key));
        key = "";
        strings[7] = decodeString(xorToChars(key));
    }

    /**
     * Converts the key to a new char array. Only a one-character key is XORed with a fixed value
     * here, and longer keys pass through unchanged.
     */
    private static char[] xorToChars(final String key) {
        final char[] cs = key.toCharArray();
        if (cs.length == 1)
            cs[0] = (char) (cs[0] ^ 95);
        return cs;
    }

    /**
     * Changes the array in place. Each character is XORed with one of five fixed values chosen by
     * its index mod 5, so indexes 2 and 7 use the same value. The result is interned, so equal
     * strings share one instance.
     */
    private static String decodeString(final char[] cs) {
        for (int i = 0, len = cs.length; i < len; i++) {
            int xor;
            switch (i % 5) {
                case 0 :
                    xor = 90;
                    break;
                case 1 :
                    xor = 24;
                    break;
                case 2 :
                    xor = 2;
                    break;
                case 3 :
                    xor = 100;
                    break;
                default :
                    xor = 95;
                    break;
            }
            cs[i] ^= xor;
        }
        return new String(cs).intern();
    }
}
