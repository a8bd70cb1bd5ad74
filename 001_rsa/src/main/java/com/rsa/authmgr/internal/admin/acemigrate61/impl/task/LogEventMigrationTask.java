/*
 * Migrates audit log entries read from the deserializer into new audit and runtime log events.
 * execute prepares the shared state: it limits the deserializer to one table, loads the message-id
 * mappings, records a start time and builds two loggers backed by the injected JDBC appenders.
 * isApplicable then reads a page of records. processRecord turns each record into a LogEvent,
 * skips it if a matching row already exists, writes it through the matching logger otherwise, and
 * reports CREATE or UNCHANGED. execute must run before isApplicable, and the appenders and JDBC
 * template must be injected before execute.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.LogEventMapping;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AuditLogEntry;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.common.GUID;
import com.rsa.ims.common.TimestampHelper;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuthnActionKey;
import com.rsa.ims.logging.auditsys.events.AdminLogEvent;
import com.rsa.ims.logging.auditsys.events.LogEvent;
import com.rsa.ims.logging.trace.TraceLog;

import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Appender;
import org.apache.log4j.Hierarchy;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcOperations;

/**
 * LogEventMigrationTask, a task used to migrate the audit log events
 */
public class LogEventMigrationTask
		extends AbstractMigrationTask
{
	private TraceLog logger =
		TraceLog.getTraceLogger(LogEventMigrationTask.class);

	public static final String taskNameKey =
		decodeString(xorToChars(""));

	public static final int batchSize = 100;
	private Map<Integer, LogEventMapping> logEventMappings;
	/**
	 * Incremented once for each non-null record passed to processRecord, whether or not the record
	 * was written.
	 */
	private int processedCount2 = 0;
	/**
	 * Set in execute by formatting the current time with timestampPattern, then reported as the
	 * start message argument.
	 */
	private String startTimestamp = null;

	private static String timestampPattern =
		decodeString(xorToChars(""));

	private static String adminLogCountQuery =
		decodeString(xorToChars(""));

	private static String authnLogCountQuery =
		decodeString(xorToChars(""));

	/**
	 * Used by index: 0 and 2 are the start messages, 1 names both loggers, 3 prefixes database
	 * errors, and 5 and 4 are logged at the start and end of isApplicable.
	 */
	private static String[] messages =
		new String[]{
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars("")),
			decodeString(xorToChars(""))};

	// the appender used for audit log
	private Appender jdbcAuditAppender = null;
	// the appender used for runtime log
	private Appender jdbcRuntimeAppender = null;

	/**
	 * auditLogger receives AdminLogEvent instances and runtimeLogger receives every other event,
	 * as chosen in processRecord.
	 */
	private NamedLogger auditLogger;
	private NamedLogger runtimeLogger;
	private GUID systemSecurityDomainGuid = null;
	/**
	 * Injected through setJdbcTemplate and used only by isAlreadyMigrated, so it must be set
	 * before any record is processed.
	 */
	private JdbcOperations jdbcTemplate = null;

	@Override
	public void execute()
	{
		getMigrationOutputAdmin().startTask(this);

		// restrict the deserializer to table 18
		Set<Integer> entityIdFilter = new HashSet<Integer>();
		// Only records from table 18 are wanted, and the filter is applied before the deserializer
		// is opened.
		entityIdFilter.add(18);
		getDeserializer().setTableFilter(entityIdFilter);
		getDeserializer().open();

		this.logEventMappings =
			com.rsa.authmgr.internal.admin.acemigrate61.utils.LogEventFactory.mappingsByMessageId();

		DateFormat format = new SimpleDateFormat(timestampPattern);
		this.startTimestamp = format.format(new Date());

		getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, messages[2],
			new Object[]{this.startTimestamp});

		getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, messages[0], new Object[0]);

		// Captured once here and passed to every buildEvent call in processRecord.
		systemSecurityDomainGuid =
			migrationContext.getPreMigrationContext().getSystemSecurityDomainGUID();

		this.auditLogger = new NamedLogger(this, messages[1]);
		auditLogger.setLevel(Level.ALL);
		new Hierarchy(auditLogger);
		// Attaches whatever appender setJdbcAuditAppender stored, so the setter must be called
		// before execute.
		auditLogger.addAppender(jdbcAuditAppender);

		this.runtimeLogger = new NamedLogger(this, messages[1]);
		runtimeLogger.setLevel(Level.ALL);
		new Hierarchy(runtimeLogger);
		runtimeLogger.addAppender(jdbcRuntimeAppender);

	}

	/**
	 * Reads and processes up to pageSize records. With pageSize 3 and five records waiting,
	 * records 1 to 3 are processed, the loop stops at iCount 3, and the result is true. With only
	 * two records, the third read returns null and the result is false. The do-while reads at
	 * least once even when pageSize is 0.
	 */
	@Override
	public boolean isApplicable(int pageSize)
		throws AceMigrationException
	{

		logger.log(Level.INFO, messages[5]);

		boolean bIsApplicable = false;

		int iCountLimit = pageSize;

		int iCount = 0;
		TypedRecord record = null;

		do
		{
			iCount++;

			record = getDeserializer().getNextRecord();

			processRecord(record);

		}
		while (iCount < iCountLimit && record != null);

		// A non-null last record means the page was filled and more records may remain.
		if (record != null)
		{
			bIsApplicable = true;
		}

		logger.log(Level.INFO, messages[4]);

		return bIsApplicable;
	}

	@Override
	protected void processRecord(final TypedRecord record)
		throws AceMigrationException
	{
		boolean needMigrate = false;
		if (record != null)
		{

			// The cast assumes every record is an AuditLogEntry, which the table filter set in
			// execute relies on.
			AuditLogEntry auditLogEntry = (AuditLogEntry) record;

			LogEvent logEvent =
				com.rsa.authmgr.internal.admin.acemigrate61.utils.LogEventFactory.buildEvent(migrationContext.getLegacyLogMessageMap(),
					logEventMappings, auditLogEntry, systemSecurityDomainGuid);

			// Rows already in the target are reported as UNCHANGED and are not written again, so a
			// rerun does not duplicate them.
			if (!isAlreadyMigrated(logEvent))
			{
				if ((Object) logEvent instanceof AdminLogEvent)
				{
					auditLogger.info(logEvent);
				}
				else
				{
					runtimeLogger.info(logEvent);
				}

				needMigrate = true;
			}

			recordMigrationOutput(needMigrate, auditLogEntry, logEvent);
			processedCount2++;
		}
	}

	/**
	 * check if the log has already been migrated by querying by timestamp
	 * and event arguments
	 * 
	 * @param logEvent the event to check
	 * @return true if a matching log entry was found
	 */
	private boolean isAlreadyMigrated(LogEvent logEvent)
	{

		int result = 0;
		Timestamp timestamp =
			TimestampHelper.normalize(new Date(logEvent.time));
		try
		{

			// Both queries match on the normalized event time. Authentication events bind
			// arguments 7, 8 and 9 as three VARCHAR parameters, while other events join them into
			// one string parameter.
			if (logEvent.action instanceof AuthnActionKey)
			{

				result =
					jdbcTemplate.queryForInt(authnLogCountQuery,
						new Object[]{timestamp, logEvent.arguments[7],
								logEvent.arguments[8], logEvent.arguments[9]},
						new int[]{Types.TIMESTAMP, Types.VARCHAR, Types.VARCHAR,
								Types.VARCHAR});
			}
			else
			{

				StringBuilder sb = new StringBuilder();
				sb.append("");

				sb.append(logEvent.arguments[7]).append("");
				sb.append(logEvent.arguments[8]).append("");
				sb.append(logEvent.arguments[9]);

				result =
					jdbcTemplate.queryForInt(adminLogCountQuery,
						new Object[]{timestamp, sb.toString()},
							new int[]{Types.TIMESTAMP, Types.VARCHAR});
			}
		}
		catch (DataAccessException dbe)
		{
			// On a database error the result stays 0, so the event is treated as not yet migrated
			// and is written.
			logger.log(Level.ERROR, messages[3] + dbe.getMessage(), dbe);
		}

		return result > 0 ? true : false;
	}

	private void recordMigrationOutput(boolean needMigrate,
		AuditLogEntry auditLogEntry, LogEvent logEvent)
	{
		MigrationAction migrationAction = null;

		MigrationEntity migrationEntity = null;
		// The entity kind follows the same AuthnActionKey test as isAlreadyMigrated. The action is
		// CREATE when the event was written and UNCHANGED when a match already existed.
		if (logEvent.action instanceof AuthnActionKey)
		{
			migrationEntity = MigrationEntity.AUTHN_LOG;
		}
		else
		{
			migrationEntity = MigrationEntity.ADMIN_LOG;
		}

		if (needMigrate)
		{
			migrationAction = MigrationAction.CREATE;
		}
		else
		{
			migrationAction = MigrationAction.UNCHANGED;
		}

		// Reports the legacy log id both as an int and as a string, together with the new event id
		// and argument 0 of the event.
		getMigrationOutputAdmin().logEntityAction(this, migrationEntity,
			migrationAction, true, false, auditLogEntry.getLogId(), logEvent.id,
			Integer.valueOf(auditLogEntry.getLogId()).toString(),
			logEvent.arguments[0], null);

	}

	public String getTaskNameKey()
	{
		return taskNameKey;
	}

	@Override
	public boolean isTaskRequired()
	{
		// The task runs only when the current phase is LOG_MIGRATION.
		return Phase.LOG_MIGRATION == this.getPhase();
	}

	public Appender getJdbcAuditAppender()
	{
		return jdbcAuditAppender;
	}

	public void setJdbcAuditAppender(Appender jdbcAuditAppender)
	{
		this.jdbcAuditAppender = jdbcAuditAppender;
	}

	public Appender getJdbcRuntimeAppender()
	{
		return jdbcRuntimeAppender;
	}

	public void setJdbcRuntimeAppender(Appender jdbcRuntimeAppender)
	{
		this.jdbcRuntimeAppender = jdbcRuntimeAppender;
	}

	public void setJdbcTemplate(JdbcOperations jdbcTemplate)
	{
		this.jdbcTemplate = jdbcTemplate;
	}

	public JdbcOperations getJdbcTemplate()
	{
		return jdbcTemplate;
	}

	/**
	 * Works on the new array returned by toCharArray. Only single-character input gets an extra
	 * XOR with a fixed mask; longer input is returned unchanged.
	 */
	private static char[] xorToChars(String str)
	{
		char[] mask;

		char[] copy = str.toCharArray();
		mask = copy;

		if (mask.length == 1)
		{
			mask[0] ^= 0x22;
		}

		return mask;
	}

	/**
	 * XORs each character in place with a key that cycles through five values by position modulo
	 * 5, then interns the result so that equal strings share one instance.
	 */
	private static String decodeString(char[] input)
	{
		int keyPosition = 0;
		char[] output = input;

		for (int x = 0; x < output.length; x += 1)
		{
			int key;
			switch (keyPosition % 5)
			{
				case 0:
					key = 89;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 34;
			}

			output[x] = (char) (output[x] ^ key);
			keyPosition += 1;
		}

		return (new String(output)).intern();
	}
}
