/*
 * Shared base for principal migration tasks, which replay user records from the deserializer and
 * report each one to the migration output. execute() must run first: it opens the task section and
 * limits the deserializer to user records, rewound to the start. The two report helpers then log,
 * for one record, the entity action, a message and the end of its section, in that order.
 * Subclasses supply the per-record work through the inherited task methods.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.PreMigrationScanner;
import com.rsa.ims.admin.PrincipalAdministration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.ArrayUtils;

public abstract class PrincipalMigrationTask extends AbstractMigrationTask {
    private PrincipalAdministration principalAdministration = null;

    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    public PrincipalAdministration getPrincipalAdministration() {
        return this.principalAdministration;
    }

    @Override
    public boolean isApplicable(int totalRecords) throws AceMigrationException {
        // Always true, whatever totalRecords is, so the task runs even when no records are
        // counted.
        return true;
    }

    public void execute() {
        getMigrationOutputAdmin().startTask(this);
        Set<Integer> tableTypes = new HashSet<Integer>();
        // table type of the user records
        tableTypes.add(Integer.valueOf(3));

        try {
            // A failure here is logged at ERROR with the job id and not rethrown, so execute()
            // still returns normally.
            PreMigrationScanner.setTableFilterAndRewind(getMigrationContext(), getDeserializer(), tableTypes);
        } catch (AceMigrationSystemException e) {
            getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, e.getMessageKey(),
                    new Object[] {getMigrationContext().getMigationParams().getMjobid()});
        }
    }

    /**
     * The reported login is loginName unless it is null, empty or only whitespace; then the
     * record's user id is used.
     */
    protected void reportRecord(MigrationAction action, MigrationEntity entity, String loginName, UserRecord record,
            String guid, MessageSeverity severity, String messageKey, String localDisplay) {
        String userLogin = null;
        if (loginName != null && loginName.trim().length() > 0) {
            userLogin = loginName;
        } else {
            userLogin = record.getUserId();
        }

        // The action is marked as a success only when severity is INFO. The display name joins the
        // first and last names, skipping empty parts.
        getMigrationOutputAdmin().logEntityAction(this, entity, action, (severity == MessageSeverity.INFO), true,
                record.getUserNumber(), guid, userLogin,
                MigrationHelper.joinNonEmpty(record.getFirstName(), record.getLastName()), localDisplay);

        // The message arguments are the login and then the user number, so the message pattern
        // must expect them in that order.
        getMigrationOutputAdmin().logEntityMessage(this, entity, severity, messageKey, userLogin,
                Integer.valueOf(record.getUserNumber()));

        // Ensures end of section is printed as well.
        getMigrationOutputAdmin().logEntity(this, entity, action);
    }

    protected void reportRecordWithArgs(MigrationAction action, MigrationEntity entity, String loginName, UserRecord record,
            String guid, MessageSeverity severity, String messageKey, String localDisplay, Object... args) {
        String userLogin = null;
        if (loginName != null && loginName.trim().length() > 0) {
            userLogin = loginName;
        } else {
            userLogin = record.getUserId();
        }

        getMigrationOutputAdmin().logEntityAction(this, entity, action, (severity == MessageSeverity.INFO), true,
                record.getUserNumber(), guid, userLogin,
                MigrationHelper.joinNonEmpty(record.getFirstName(), record.getLastName()), localDisplay);

        // The argument order is login, user number, local display, then any extra args. With one
        // extra arg the array has four elements, matching placeholders {0} to {3}. The capacity of
        // 5 is only an initial size.
        ArrayList<Object> argList = new ArrayList<Object>(5);
        argList.add(userLogin);
        argList.add(Integer.valueOf(record.getUserNumber()));
        argList.add(localDisplay);
        if (!ArrayUtils.isEmpty(args)) {
            for (Object tmpObj : args) {
                argList.add(tmpObj);
            }
        }

        getMigrationOutputAdmin().logEntityMessage(this, entity, severity, messageKey,
                argList.toArray(new Object[argList.size()]));

        // Ensures end of section is printed as well.
        getMigrationOutputAdmin().logEntity(this, MigrationEntity.PRINCIPAL, action);
    }

    /**
     * Adds the default time zone's offset at that instant to the epoch value. For example, with a
     * +2h offset (7,200,000 ms), 10:00 UTC becomes a Date that reads 12:00 when shown as UTC. A
     * null date throws NullPointerException.
     */
    public Date toLocalTime(Date date) {
        int offset = TimeZone.getDefault().getOffset(date.getTime());

        return new Date(date.getTime() + offset);
    }
}
