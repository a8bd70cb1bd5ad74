package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.admin.acemigrate61.Ace61MigrationBatchJob;
import com.rsa.authmgr.admin.acemigrate61.converter.MigrationParametersConverter;
import com.rsa.authmgr.admin.acemigrate61.data.Migration61JobResultsDTO;
import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.internal.admin.acemigrate61.Ace61MigrationAdmin;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationBatchJobRunner;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationResult;
import com.rsa.authmgr.internal.admin.batchjob.impl.AmBatchJobRunner;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

/**
 * Implements a batchjob for migration.
 */
public class Ace61MigrationBatchJobRunnerImpl extends AmBatchJobRunner implements MigrationBatchJobRunner
{
    private static final TraceLog traceLog = TraceLog.getTraceLogger(MigrationBatchJobRunner.class);
    protected static final AuditLog auditLog = AuditLogFactory.getLog(MigrationBatchJobRunner.class);

    private static String[] messages = decodeMessages();

    /**
     * Check if the current principal has sufficient privilege to add a batchjob.
     * @throws InsufficientPrivilegeException Privilege check failure.
     */
    public void checkAddJobPermission() throws InsufficientPrivilegeException
    {
        if (!BatchJobRunner.batchJobHelper.getAuthorization().isSystemOrSuperAdmin())
        {
            auditLog.logAdminEvent(AMAdminActionKey.MIGRATION_INSUFFICIENT_PRIVILEGE, Result.FAIL,
                AMReasonKey.INSUFFICIENT_PRIVILEGE, null, null, new String[0]);
            throw new InsufficientPrivilegeException(messages[5], messages[6], new Object[]
            { SecurityContext.getCurrentPrincipal().getName() });
        }
    }

    /**
     * Release resources allocated during a job run.
     */
    @Override
    public void cleanup() throws Exception
    {
    }

    /**
     * No transaction required.
     * @return false
     */
    public boolean requireTransaction()
    {
        return false;
    }

    /**
     * Run the migration job.
     * @throws Exception The exception thrown
     * @return The job status
     */
    public byte startBatchJob() throws Exception
    {
        Migration61JobResultsDTO results;
        int status;
        Ace61MigrationAdmin admin = (Ace61MigrationAdmin) ComponentUtils.getBean(messages[1]);
        Ace61MigrationBatchJob job = (Ace61MigrationBatchJob) getBatchJob();
        MigrationParamsDTO dto = MigrationParametersConverter.convertCommandToBizDTO(job.getMigrationParams());
        dto.setMjobid(getBatchJob().getId().getTypedGuid());
        MigrationResult result = null;
        if (job.isLogMigrationJob())
        {
            traceLog.log(Level.INFO, messages[3]);
            result = admin.runLogMigration(dto, this);
            status = result.getJobStatus();
            traceLog.log(Level.INFO, messages[2]);
        }
        else
        {
            traceLog.log(Level.INFO, messages[0]);
            result = admin.runDataMigration(dto, this);
            status = result.getJobStatus();
            traceLog.log(Level.INFO, messages[4]);
        }
        results = new Migration61JobResultsDTO();
        BeanConverter.convert(results, result);
        getBatchJob().setResult(results);
        return (byte) status;
    }

    /**
     * Validate the input.
     * @throws InvalidArgumentException Validation error.
     * @throws InsufficientPrivilegeException Privilege check failure.
     */
    @Override
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException
    {
    }

    /**
     * Reports the progress of the running job together with a message.
     * @param logLevel The progress value passed to the batch job helper.
     * @param logMessage The message.
     */
    @Override
    public void logMessage(int logLevel, String logMessage)
    {
        batchJobHelper.updateProgress(getBatchJob().getId().toString(), logLevel, -1, logMessage);
    }

    private static char[] xorChars(String str)
    {
        char[] ch = str.toCharArray();
        if (ch.length == 1)
        {
            ch[0] ^= 119;
        }
        return ch;
    }

    /**
     * Create the messages by XOR'ing the encrypted strings.
     * @return messages The message strings.
     */
    private static String[] decodeMessages()
    {
        return new String[]
        { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                        decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                        decodeString(xorChars("")) };
    }

    /**
     * Create the strings by XOR'ing the encrypted characters.
     * @param cha The encrypted character array
     * @return The decrypted string
     */
    private static String decodeString(char[] cha)
    {
        int i = 0;
        for (int len = cha.length; i < len; i++)
        {
            switch (i % 5)
            {
                case 0:
                    cha[i] ^= 102;
                    break;
                case 1:
                    cha[i] ^= 94;
                    break;
                case 2:
                    cha[i] ^= 41;
                    break;
                case 3:
                    cha[i] ^= 86;
                    break;
                default:
                    cha[i] ^= 119;
                    break;
            }
        }
        return new String(cha).intern();
    }

}
