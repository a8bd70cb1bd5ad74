/*
 * A batch job that exports log table rows to rotating offline files and deletes them from the
 * database, following a LogArchivePolicyDTO. startBatchJob creates a JdbcTemplate and calls
 * archiveEntry for each policy entry. archiveEntry picks the table, file name and row handler for
 * the log type, sets up the writer, works out the two dates and calls exportAndPurge.
 * exportAndPurge streams the selected rows through the handler and then runs the delete, using
 * tableName and rowHandler, which only archiveEntry sets.
 */
package com.rsa.authmgr.internal.logging;

import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.logging.LogArchivePolicyDTO;
import com.rsa.authmgr.logging.LogArchivePolicyEntry;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.TimestampHelper;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import javax.sql.DataSource;

import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

public class LogArchiver extends BatchJobRunner
{
    /**
     * Read once at class load from a system property.
     */
    final static String installDir;
    /**
     * Package-private so the row handlers can increment it.
     */
    long					 rowsProcessed;

    private static final TraceLog traceLog;
    private static final AuditLog auditLog;

    private ArchiveRowHandler	rowHandler;
    private String				tableName;
    /**
     * Passed to the JDBC driver so rows arrive in batches of 1000 instead of all at once.
     */
    private int					fetchSize		= 1000;
    private JdbcTemplate		jdbcTemplate;

    static {
        installDir = System.getProperty(decodeString(xorChars("")));
        traceLog = TraceLog.getTraceLogger(LogArchiver.class.getName());
        auditLog = AuditLogFactory.getLog(decodeString(xorChars("")));
    }

    @Override
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {
        //N/A
    }

    public void checkAddJobPermission() throws InsufficientPrivilegeException
    {
        // Only system or super administrators may add this job.
        if (!batchJobHelper.getAuthorization().isSystemOrSuperAdmin())
            throw new InsufficientPrivilegeException(strings[24]);
    }

    public byte startBatchJob() throws Exception
    {
        traceLog.log(Level.INFO, strings[21]);
        // Reset here so getRowsProcessed reports the total for this run only, summed over all
        // entries.
        rowsProcessed = 0;
        // The DataSource is looked up by bean name on each run and wrapped in a new template,
        // which archiveEntry and exportAndPurge then share.
        DataSource ds = (DataSource) ComponentUtils.getBean(strings[23]);
        jdbcTemplate = new JdbcTemplate(ds);

        LogArchivePolicyDTO policy = (LogArchivePolicyDTO)this.getBatchJob();
        
        for (LogArchivePolicyEntry entry : policy.getPolicies())
        {
            // Null entries in the policy list are skipped.
            if (entry != null)
            {
                try {
                    archiveEntry(entry);
                }
                catch(Throwable e){
                    // Any failure stops the loop, so the entries after the failing one are not
                    // processed in this run; the error is traced, audited and stored on the batch
                    // job, and the run returns 3 instead of 2.
                    traceLog.log(Level.ERROR, strings[22], e);
                    auditLog.logSystemEvent(AMSystemActionKey.ARCHIVE_LOG, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e,
                        new String[0]);
                    this.getBatchJob().setErrorMessage(e.getMessage());
                    return 3;
                }
            }
        }
        return 2;
    }

    public long getRowsProcessed() {
        return rowsProcessed;
    }

    /**
     * Archive and purge a single log entries based on policy
     *
     * @param entry - LogArchivePolicyEntry
     */
    protected void archiveEntry(LogArchivePolicyEntry entry)
        throws IOException
    {
        traceLog.log(Level.INFO, strings[16] + entry);

        String logName;

        // Each case sets the three values that exportAndPurge relies on; the SYSTEM case uses
        // DatabaseArchiveTask as its handler.
        switch (entry.getLog())
        {
        case AUDIT:
            logName = strings[17];
            tableName = strings[15];
            rowHandler = new AuditRowHandler(this);
            break;
        case RUNTIME:
            logName = strings[20];
            tableName = strings[18];
            rowHandler = new RuntimeRowHandler(this);
            break;
        case SYSTEM:
            logName = strings[12];
            tableName = strings[8];
            rowHandler = new DatabaseArchiveTask(this);
            break;
        default:
            // A log type outside these cases aborts this entry, which startBatchJob turns into a
            // failed run.
            throw new SystemException(strings[19]);
        }

        // Get offline properties
        String strPath = entry.getOfflineFilePath();
        // A null path is replaced because the File constructor rejects null.
        if (strPath == null)
        {
            strPath = "";
        }

        RotatingLogWriter archiveWriter = new RotatingLogWriter
        (
            entry.getOfflineSingleFileCapacity(),
            entry.getOfflineCapacity(),
            new File(strPath),
            logName
        );

        // The handler writes through this field, so it must be set before the query runs.
        rowHandler.archiveWriter = archiveWriter;

        // Get online properties
        Date onlineCutoffDate = new Date(MigrationMapper.toMillis(entry.getOnlineCapacity()));
        // The cutoff from the entry's online capacity is the second bound date, and the epoch is
        // the first unless an export-only entry has a stored last export date.
        Date lastExportDate = new Date(0);

        // For the export only log, fetch the last exported date
        if (entry.isExportOnly())
        {
            traceLog.log(Level.WARN, strings[14]);
            try {
                // Reads the stored last export date for this log type, keyed by its ordinal, and
                // maps the single column through TimestampRowMapper.
                lastExportDate = (Date)jdbcTemplate.queryForObject(strings[11], new Object[] {entry.getLog().ordinal()}, new TimestampRowMapper(this));
            }
            catch(IncorrectResultSizeDataAccessException ex) // Expected if first time for this policy
            {
                // With no stored row yet, the epoch is used as the start and saved, so later runs
                // find a row to update.
                traceLog.log(Level.WARN, strings[13]);
                lastExportDate = new Date(0);
                jdbcTemplate.update(strings[10], new Object[]{entry.getLog().ordinal(), TimestampHelper.normalize(lastExportDate)});
            }
        }

        // Example: export-only gives export true and purge false, purge-only gives export false
        // and purge true, and an entry with neither flag both exports and purges.
        boolean export = !entry.isPurgeOnly();
        boolean purge = !entry.isExportOnly();

        try {
            exportAndPurge(lastExportDate, onlineCutoffDate, export, purge);
            if (traceLog.isEnabled(Level.VERBOSE)) {
                traceLog.log(Level.VERBOSE, strings[9] + entry.getLog() + strings[7] + onlineCutoffDate);
            }
            if (entry.isExportOnly())
            {
                // Stores the cutoff as the next start date, so the following export-only run
                // continues where this one ended instead of exporting the same rows again.
                jdbcTemplate.update(strings[6], new Object[]{TimestampHelper.normalize(onlineCutoffDate), entry.getLog().ordinal()});
            }

            // Write the log
            DateFormat df = DateFormat.getDateTimeInstance();
            // Success is audited with the log type and the formatted start and cutoff dates.
            auditLog.logSystemEvent(AMSystemActionKey.ARCHIVE_LOG, Result.SUCCESS, null, new String[] {entry.getLog().toString(),
                df.format(lastExportDate), df.format(onlineCutoffDate)});
        }
        finally {
            // Closed even when the export fails, so the file is released before the exception
            // reaches startBatchJob.
            archiveWriter.closeWriter();
        }
    }

    public boolean requireTransaction()
    {
        return true;
    }

    public void cleanup() throws Exception
    {
        // N/A
    }

    public void exportAndPurge(Date startDate, Date endDate, boolean export, boolean purge)
    {
        traceLog.log(Level.INFO, strings[1] + startDate + strings[5] + endDate);

        // Normalize the dates
        Object[] dates = new Object[]{TimestampHelper.normalize(startDate), TimestampHelper.normalize(endDate)};

        // Both dates are normalized once and bound in the same order for the select and the
        // delete.
        if (export)
        {
            // Set on the shared template before each query.
            jdbcTemplate.setFetchSize(fetchSize);
            String selectStatement = strings[3] + tableName + strings[0];
            // Calls rowHandler.processRow once for each returned row; the rows are not collected
            // in memory.
            jdbcTemplate.query(selectStatement, dates, rowHandler);
        }

        // Runs only after the whole export has finished, with the same bound dates; when export is
        // off it runs alone.
        if (purge)
        {
            String deleteStatement = strings[4] + tableName + strings[2];
            jdbcTemplate.update(deleteStatement, dates);
        }
    }

    /**
     * Messages, names and SQL fragments used by this class, built at class load through xorChars
     * and decodeString with this class's keys.
     */
    private static String[] strings = new String[] {
        decodeString(xorChars("")),  //0
        decodeString(xorChars("")), //1
        decodeString(xorChars("")), //2
        decodeString(xorChars("")), //3
        decodeString(xorChars("")), //4
        decodeString(xorChars("")), //5
        decodeString(xorChars("")), //6
        decodeString(xorChars("")), //7
        decodeString(xorChars("")), //8
        decodeString(xorChars("")), //9
        decodeString(xorChars("")), //10
        decodeString(xorChars("")), //11
        decodeString(xorChars("")), //12
        decodeString(xorChars("")), //13
        decodeString(xorChars("")), //14
        decodeString(xorChars("")), //15
        decodeString(xorChars("")), //16
        decodeString(xorChars("")), //17
        decodeString(xorChars("")), //18
        decodeString(xorChars("")), //19
        decodeString(xorChars("")), //20
        decodeString(xorChars("")), //21
        decodeString(xorChars("")), //22
        decodeString(xorChars("")), //23
        decodeString(xorChars("")), //24
    
};

    /**
     * Same scheme as in the row handlers, with this class's key for one-character inputs.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
           chars[0] ^= 's';
        return chars;
    }

    /**
     * Position-based key cycling every five characters, as in the row handlers but with different
     * keys.
     */
    private static String decodeString(char[] chars) {
        int len = chars.length;
        for (int i=0;i<len;i++) {
            chars[i] ^= i % 5 == 0 ? 'E' : i % 5 == 1 ? 3 : i % 5 == 2 ? 'e' : i % 5 == 3 ? 'f' : 's';
        }
        return new String(chars).intern();
    }
}
