/*
 * Migration step that creates an AMPrincipal for each user record already staged as a principal.
 * It runs only outside dry runs and in the data migration phase. isApplicable first runs the
 * parent's batch and then reads and processes up to the same number of further user records. For
 * each user, processRecord finds the staged mapping by realm and user number and resolves the
 * mapped principal. It then builds an AMPrincipal from the record and its security block, and
 * creates it unless one with that id already exists. Every outcome is reported to the migration
 * output. Per-record problems raise AceMigrationException, and data-store failures raise
 * AceMigrationSystemException.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.SecurityBlock3;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.common.oa.generator.PasswordGenerator2;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public final class PrincipalMigrationTask2 extends PrincipalMigrationTask {
    /**
     * Injected through setAmPrincipalAdministration. processRecord uses it for both the existence
     * lookup and the create call, with no null check.
     */
    AMPrincipalAdministration amPrincipalAdministration = null;
    private static final TraceLog logger;
    /**
     * Assigned in the static block below. Static initialisers run in textual order, so taskNameKey
     * and logger are ready before messageKeys is built further down.
     */
    private static String taskNameKey;

    static {
        taskNameKey = decodeString(xorToChars(""));
        logger = TraceLog.getTraceLogger(PrincipalMigrationTask2.class);
    }

    public void setAmPrincipalAdministration(
            AMPrincipalAdministration amPrincipalAdministration) {
        this.amPrincipalAdministration = amPrincipalAdministration;
    }

    public String getTaskNameKey() {
        return taskNameKey;
    }

    public boolean isTaskRequired() {
        // A dry run skips this task entirely. Otherwise it runs only in the data migration phase.
        return !getMigrationContext().getMigationParams().isDryRun()
                && (getPhase() == Phase.DATA_MIGRATION);
    }

    @Override
    public boolean isApplicable(int size) throws AceMigrationException {
        logger.traceEnter(new Object[]{Integer.valueOf(size)});
        // The loop below runs only when the parent's isApplicable returns true. It then reads up
        // to size more records from the same deserializer and casts each one to UserRecord.
        boolean flag = super.isApplicable(size);
        if (flag) {
            for (int i = 0; i < size; i++) {
                UserRecord userRecord = (UserRecord) getDeserializer()
                        .getNextRecord();
                // A null record means the source is exhausted, so false is returned.
                if (userRecord == null) {
                    flag = false;
                    break;
                }
                try {
                    processRecord(userRecord);
                } catch (AceMigrationException lE) {
                    // With stop-on-error, the job id is logged under messageKeys[7] and the
                    // exception is rethrown. Otherwise the exception is logged and the next record
                    // is read. A system exception is not caught here and always propagates.
                    if (getMigrationContext().getMigationParams()
                            .isStopOnError()) {
                        getMigrationOutputAdmin()
                                .logMessage(
                                        MessageSeverity.ERROR,
                                        messageKeys[7],
                                        new Object[]{getMigrationContext()
                                                .getMigationParams()
                                                .getMjobid()});
                        logger.log(Level.FATAL, lE);
                        logger.traceExit(lE);
                        throw lE;
                    }
                    getMigrationOutputAdmin().logException(lE);
                }
            }
        }
        return flag;
    }

    @Override
    protected void processRecord(TypedRecord c) throws AceMigrationException {
        logger.traceEnter(new Object[]{c});

        UserRecord userRecord = (UserRecord) c;
        String userID = null;
        Principal oSysPrincipal = null;

        // The staged mapping is looked up by the current realm, the principal entity's XML tag and
        // the user number. A null mapping means the user was not staged, and the method then does
        // nothing for this record.
        AMMigrationGenericMap genericMap = getGenericMapAccess()
                .lookupStagedData(getMigrationContext().getChRealmId(),
                        MigrationEntity.PRINCIPAL.getXMLTag(),
                        userRecord.getUserNumber());
        if (genericMap != null) {
            try {
                // Resolves the mapped principal so that its user ID and identity source can be
                // used in the reports that follow.
                oSysPrincipal = getPrincipalAdministration().lookup(
                        genericMap.getAmId());
                userID = oSysPrincipal.getUserID();
            } catch (DataNotFoundException dnf) {
                // A missing principal clears the mapping, so the second genericMap check skips
                // this record without any output.
                genericMap = null;
            } catch (InsufficientPrivilegeException ipe) {
                // userID is still null here because the lookup failed before it was assigned. The
                // failure is reported as unchanged with ERROR severity, then raised as a
                // record-level exception.
                reportRecord(MigrationAction.UNCHANGED,
                        MigrationEntity.AMPRINCIPAL, userID, (UserRecord) c,
                        MigrationHelper.guidToString(genericMap.getAmId()),
                        MessageSeverity.ERROR, messageKeys[5], null);
                logger.log(Level.FATAL, ipe);
                logger.traceExit(ipe);
                throw new AceMigrationException(messageKeys[1]
                        + ipe.toString(), messageKeys[5],
                        ipe, new Object[]{ipe.toString()});

            }

            // Built even when the mapping was cleared above. In that case the object is simply
            // never used.
            AMPrincipal amPrincipal = buildPrincipal((UserRecord) c);
            if (genericMap != null) {
                // The new AMPrincipal takes the mapped id, so the existence check and the create
                // call both target that same id.
                amPrincipal.setId(genericMap.getAmId());

                SecurityBlock3 securityBlock3 = ((UserRecord) c)
                        .getUserSecurityBlock();
                // A user with no security block gets a WARN report and a trace log. The record
                // then fails under stop-on-error, or is skipped with an early return, and no
                // AMPrincipal is created.
                if (securityBlock3 == null) {
                    reportRecordWithArgs(MigrationAction.UNCHANGED,
                            MigrationEntity.AMPRINCIPAL, userID, (UserRecord) c,
                            MigrationHelper.guidToString(genericMap.getAmId()),
                            MessageSeverity.WARN,
                            messageKeys[6],
                            MigrationHelper.joinNonEmpty(
                                    userRecord.getFirstName(),
                                    userRecord.getLastName()),
                            new Object[0]);

                    logger.log(
                            Level.WARN,
                            messageKeys[3] + userRecord.getFirstName()
                                    + userRecord.getLastName()
                                    + messageKeys[0]);

                    if (getMigrationContext().getMigationParams()
                            .isStopOnError()) {
                        throw new AceMigrationException(
                                messageKeys[4],
                                messageKeys[6],
                                MigrationHelper.joinNonEmpty(
                                        userRecord.getFirstName(),
                                        userRecord.getLastName()));
                    }
                    return;
                }

                String eAPasscode = securityBlock3.getEAPasscode();

                amPrincipal.setEmergencyAccessPasscode(eAPasscode);
                // The download flag is set only for a passcode that is non-null, non-empty and
                // rejected by PasswordGenerator2.matches with all three flags true. A null or
                // empty passcode is still stored as is.
                if (eAPasscode != null && !"".equals(eAPasscode)
                        && !PasswordGenerator2.matches(eAPasscode, true, true, true)) {
                    amPrincipal.setDownloadNewEaPasscode(true);
                }
                // The login password and the user secret fields are copied only when the security
                // block marks them as set. Unset fields are left as the new object holds them.
                if (securityBlock3.isLoginPasswordSet()) {
                    amPrincipal.setWindowsPassword(securityBlock3
                            .getLoginPassword());
                }
                if (securityBlock3.isUserSecretSet()) {
                    amPrincipal.setUserSecret(securityBlock3
                            .getCurrentUserSecret());
                    amPrincipal
                            .setUserSecretVersion(securityBlock3
                                    .getUserSecretVersion());
                    amPrincipal.setNextUserSecret(securityBlock3
                            .getNextUserSecret());
                }

                // Stays true when the lookup succeeds. Only DataNotFoundException turns it false,
                // which leads to the create branch. Every other failure throws.
                boolean isAvailable = true;
                try {

                    amPrincipalAdministration.lookup(genericMap.getAmId());
                } catch (DataNotFoundException dnf) {
                    // does not exist yet, so create
                    isAvailable = false;
                } catch (UnexpectedDataStoreException dnf) {
                    // A data-store failure during the lookup is escalated as a system exception.
                    // It uses messageKeys[1] with the cause text as the message and messageKeys[5]
                    // as the key.
                    getMigrationOutputAdmin().logException(dnf);
                    logger.log(Level.FATAL, dnf);
                    logger.traceExit(dnf);
                    throw new AceMigrationSystemException(messageKeys[1]
                            + dnf.toString(), messageKeys[5], dnf,
                            new Object[]{dnf.toString()});
                } catch (Exception e) {
                    // Any other lookup failure is reported as unchanged with ERROR severity,
                    // including the resolved identity source. It is then raised as a record-level
                    // exception.
                    reportRecord(MigrationAction.UNCHANGED,
                            MigrationEntity.AMPRINCIPAL, userID, (UserRecord) c,
                            MigrationHelper.guidToString(genericMap.getAmId()),
                            MessageSeverity.ERROR, messageKeys[5],
                            resolveIdentitySource(oSysPrincipal));
                    logger.log(Level.FATAL, e);
                    logger.traceExit(e);
                    throw new AceMigrationException(messageKeys[1]
                            + e.toString(), messageKeys[5], e,
                            new Object[]{e.toString()});
                }
                if (isAvailable == false) {
                    try {

                        amPrincipalAdministration.createPrincipal(amPrincipal);
                        // The login ID shown in the output prefers the mapped principal's user ID.
                        // When that is null, it falls back to the record's own user ID.
                        String logLoginID = null;
                        if (userID != null) {
                            logLoginID = userID;
                        } else {
                            logLoginID = userRecord.getUserId();
                        }

                        // Logs a successful CREATE. The record shows the user number, the mapped
                        // id, the login ID, the joined first and last names and the identity
                        // source name.
                        getMigrationOutputAdmin()
                                .logEntityAction(
                                        this,
                                        MigrationEntity.AMPRINCIPAL,
                                        MigrationAction.CREATE,
                                        true,
                                        false,
                                        userRecord.getUserNumber(),
                                        MigrationHelper.guidToString(genericMap
                                                .getAmId()),
                                        logLoginID,
                                        MigrationHelper.joinNonEmpty(
                                                userRecord.getFirstName(),
                                                userRecord.getLastName()),
                                        resolveIdentitySource(oSysPrincipal));
                    } catch (DuplicateDataException dup) {
                        // A duplicate on create is reported the same way as an existing principal:
                        // unchanged, at INFO, under messageKeys[2]. Processing then continues
                        // without an exception.
                        reportRecordWithArgs(MigrationAction.UNCHANGED,
                                MigrationEntity.AMPRINCIPAL, userID, (UserRecord) c,
                                MigrationHelper.guidToString(genericMap
                                        .getAmId()),
                                MessageSeverity.INFO, messageKeys[2],
                                resolveIdentitySource(oSysPrincipal),
                                new Object[0]);
                    } catch (UnexpectedDataStoreException udse) {
                        // A data-store failure during create is escalated as a system exception,
                        // in the same way as the lookup case above.
                        getMigrationOutputAdmin().logException(udse);
                        logger.log(Level.FATAL, udse);
                        logger.traceExit(udse);
                        throw new AceMigrationSystemException(messageKeys[1]
                                + udse.toString(), messageKeys[5],
                                udse, new Object[]{udse.toString()});
                    } catch (Exception e) {
                        // Any other create failure is reported with ERROR severity. It is then
                        // raised as a record-level exception.
                        reportRecord(MigrationAction.UNCHANGED,
                                MigrationEntity.AMPRINCIPAL, userID, (UserRecord) c,
                                MigrationHelper.guidToString(genericMap
                                        .getAmId()),
                                MessageSeverity.ERROR, messageKeys[5],
                                resolveIdentitySource(oSysPrincipal));
                        logger.log(Level.ERROR, e);
                        logger.traceExit(e);
                        throw new AceMigrationException(messageKeys[1]
                                + e.toString(), messageKeys[5], e,
                                new Object[]{e.toString()});
                    }
                } else {

                    // The principal already exists, so nothing is written. The record is reported
                    // as unchanged at INFO.
                    reportRecordWithArgs(MigrationAction.UNCHANGED,
                            MigrationEntity.AMPRINCIPAL, userID, (UserRecord) c,
                            MigrationHelper.guidToString(genericMap.getAmId()),
                            MessageSeverity.INFO, messageKeys[2],
                            resolveIdentitySource(oSysPrincipal),
                            new Object[0]);
                }

            }
        }
    }

    /**
     * Copies only the five scalar fields taken from the user record. processRecord sets the id,
     * the passcode and the secrets afterwards.
     */
    private AMPrincipal buildPrincipal(UserRecord userRecord) {
        AMPrincipal amPrincipal = new AMPrincipal();
        amPrincipal.setDefaultShell(userRecord.getDefaultShell());
        amPrincipal.setEacExpiresOn(userRecord.getEacExpiresOn());
        amPrincipal.setDaDataVersion(userRecord.getDaDataVersion());
        amPrincipal.setWindowsPasswordModifiedDate(userRecord
                .getWindowsPasswordModifiedDate());
        amPrincipal.setUserSecretUpdated(userRecord.getUserSecretUpdated());
        return amPrincipal;
    }

    /**
     * Eight keys, decoded at class load. Their uses: 0 ends the missing-block log line, 1 prefixes
     * exception text, 2 marks an unchanged principal, 3 starts the missing-block log line, 4 is
     * the missing-block exception message, 5 is the error key, 6 is the missing-block warning and
     * 7 is the stop-on-error message.
     */
    private static String[] messageKeys = {decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars(""))};

    protected String resolveIdentitySource(Principal oSysPrincipal) {
        // Returns null when there is no principal or the principal has no identity source.
        // Otherwise the id is mapped to its name through the pre-migration context.
        if ((oSysPrincipal == null) || (oSysPrincipal.getIdentitySource() == null)) {
            return null;
        }
        return getMigrationContext().getPreMigrationContext().getIdentitySourceName(
                oSysPrincipal.getIdentitySource());
    }

    // first step of the string constant decoding
    private static char[] xorToChars(String str) {
        char[] ch = str.toCharArray();
        // A one-character input gets an extra XOR with 11, which is the same value as key slot 4.
        if (ch.length == 1) {
            ch[0] ^= 11;
        }
        return ch;
    }

    // XOR-decodes a string constant with a five-value rolling key
    private static String decodeString(char[] ch) {
        char[] c = ch;
        // c and ch are the same array, so the caller's array is changed in place. The key slot is
        // i % 5. For example, index 6 gives slot 1 and is XORed with 99.
        for (int i = 0, kl = ch.length; i < kl; i++) {
            switch (i % 5) {
                case 0: {
                    c[i] ^= 127;
                    break;
                }
                case 1: {
                    c[i] ^= 99;
                    break;
                }
                case 2: {
                    c[i] ^= 40;
                    break;
                }
                case 3: {
                    c[i] ^= 41;
                    break;
                }
                default: {
                    c[i] ^= 11;
                }
            }
        }
        String str = new String(c);
        return str.intern();
    }
}
