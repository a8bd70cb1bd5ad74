/*
 * Scans every record the deserializer yields for unsupported characters and writes reportable ones
 * into an HTML report. isApplicable reads a batch of records and hands each to processRecord,
 * which sets the pre-migration flag and writes a section per qualifying record. The reported flag
 * ties the steps together: the report is opened on the first section and finished in onFinished
 * only if it was opened. The task runs only when rejecting or replacing such records is requested,
 * in the pre-migration or data migration phase.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public class UnsupportedCharactersTask extends AbstractMigrationTask
{
	private TraceLog log = TraceLog.getTraceLogger(UnsupportedCharactersTask.class);
	public static final String taskNameKey;
	public static final int order = 170;
	
	/**
	 * Set once the report has been opened, so writeHtmlReport runs at most once per task instance.
	 */
	private boolean reported = false;

	// decoded string constants
	private static String[] strings;

	static
	{
		String[] decoded = new String[3];
		taskNameKey = unmask(toChars(""));
		decoded[0] = unmask(toChars(""));
		decoded[1] = unmask(toChars(""));
		decoded[2] = unmask(toChars(""));
		strings = decoded;
	}

	public boolean isTaskRequired()
	{
		return (migrationContext.getMigationParams().isRejectUnsupportedCharRecords() || migrationContext
				.getMigationParams().isReplaceUnsupportedCharRecords())
				&& (getPhase() == Phase.PRE_MIGRATION || getPhase() == Phase.DATA_MIGRATION);
	}

	public void execute()
	{
		getMigrationOutputAdmin().startTask(this);
		getDeserializer().setTableFilter(null);
		// The deserializer must be open before isApplicable reads records from it.
		getDeserializer().open();
	}
	
	@Override
	public boolean isApplicable(final int cycleSize) throws AceMigrationException
	{
		log.log(Level.INFO, strings[2]);
		int count = 0;
		TypedRecord record = null;
		// Because this is a do-while, one record is read even when cycleSize is zero or less; a
		// null record at the end is also passed to processRecord, which ignores it.
		do
		{
			// read the next record
			record = this.getDeserializer().getNextRecord();
			// only process each record for a possible character encoding error.
			processRecord(record);
		} while (++count < cycleSize && record != null);
		// True means the last read returned a record, so more may remain; e.g. cycleSize 2 reads
		// r1 and r2 and returns r2 != null.
		boolean applicable = (record != null);
		log.log(Level.INFO, strings[1]);
		return applicable;
	}

	@Override
	protected void processRecord(TypedRecord tag) throws AceMigrationException
	{
		// Records that are not a MigrationRecordHandler, and null, are skipped without a report.
		if (tag != null && tag instanceof MigrationRecordHandler)
		{
			MigrationRecordHandler record = (MigrationRecordHandler) tag;
			if(record.isUnsupportedCharactersReported() && isReportable(record))
			{
				// mark that unsupported characters were found
				migrationContext.getPreMigrationContext().setUnsupportedCharactersFound(true);
				reportUnsupportedRecord(record);
			}
		}
	}

	/**
	 * Checks whether the record is to be reported. Attributes of type 6, and
	 * attributes of type 4 whose key starts with the configured prefix, are not.
	 */
	private boolean isReportable(MigrationRecordHandler record)
	{
		boolean isNotReportable = false;
		if (record instanceof Attribute2)
		{
			Attribute2 attr = (Attribute2) record;
			if (attr.getType() == 6
					|| (attr.getType() == 4 && attr.getKey() != null && attr
							.getKey().startsWith(strings[0])))
				isNotReportable = true;
		}

		return !isNotReportable;
	}

	private void reportUnsupportedRecord(MigrationRecordHandler record)
	{
		// The report is opened lazily so that no report is written when no record qualifies.
		if(!reported)
		{
			// start reporting
			this.getMigrationOutputAdmin().writeHtmlReport();
			reported = true;
		}
		// report all unsupported characters
		this.getMigrationOutputAdmin().writeSection(record.getKeyValueForRecordIdentification(),
				record);
	}


	@Override
	protected void onFinished() {
		super.onFinished();
		// Finishing only when started keeps finishReport paired with the earlier writeHtmlReport.
		if(reported) {
			// stop reporting
			this.getMigrationOutputAdmin().finishReport();
		}
	}

	public String getTaskNameKey()
	{
		return taskNameKey;
	}

	/**
	 * Turns a string constant into its masked characters.
	 */
	private static char[] toChars(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x2a;
		}
		return chars;
	}

	/**
	 * Decodes masked characters of a string constant.
	 */
	private static String unmask(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The XOR key cycles every five characters; e.g. index 7 uses the key for 7 % 5 = 2,
			// which is 123.
			switch (i % 5)
			{
				case 0:
					key = 110;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
