/*
 * Loads legacy log messages into the migration context during the LOG_MIGRATION phase. execute()
 * opens the deserializer filtered to table 20. processRecord casts each record to LogMessage and
 * stores it in the context's legacy log message map under its message ID. isApplicable reads
 * records through processRecord, so calling it also fills that map. This class keeps its own
 * logger and message table apart from the base class.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.LogMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashSet;
import java.util.Set;

public class LegacyLogMigrationTask extends AbstractMigrationTask {

	/**
	 * Instance logger, separate from the base class's private static one.
	 */
	private TraceLog log2 = TraceLog
			.getTraceLogger(LegacyLogMigrationTask.class);
	
	/**
	 * Returned by getTaskNameKey, which the base class puts into its start and finish log lines.
	 */
	public static final String taskNameKey = decodeString(xorToChars(""));
	
	/**
	 * Hides the base class array within this class; entries 0 to 2 make up the verbose record
	 * line, and entries 3 and 4 frame isApplicable.
	 */
	private static String[] encodedStrings =  new String[] {
	  decodeString(xorToChars("")),
	  decodeString(xorToChars("")), 
	  decodeString(xorToChars("")), 
	  decodeString(xorToChars("")),
	  decodeString(xorToChars(""))
	};
	
	/**
	 * Same scheme as the base class but with 105 as the single-character value.
	 */
	private static char[] xorToChars(String str) {
        char[] cs = str.toCharArray();
        if (cs.length == 1) cs[0] ^= 105;
        return cs;
    }
	/**
	 * XORs characters in place using 58, 70, 26, 57, or 105 for index mod 5 equal to 4; for
	 * example, index 7 uses 26.
	 */
	private static String decodeString(char[] c) {
        int length = c.length;
        char[] cs = c;
        
        for (int i = 0; i < length; i++) {
            char[] cs2 = cs;
            int i2 = i;
            char c2 = cs2[i2];
                int num = 105;
            switch (i % 5) {
                case 0: 
                    num = 58;
                    break;
                case 1: 
                    num = 70;
                    break;
                case 2: 
                    num = 26;
                    break;
                case 3: 
                    num = 57;
                    break;
            }
            cs2[i2] = (char) (c2 ^ num);
        }
        return new String(cs).intern();
    }

	/** {@inheritDoc} */
	@Override
	public void execute() {
		getMigrationOutputAdmin().startTask(this);
		Set<Integer> tableFilter = new HashSet<Integer>();
		// Limits the deserializer to records from table 20; the filter must be set before open().
		tableFilter.add(Integer.valueOf(20));
		getDeserializer().setTableFilter(tableFilter);
		getDeserializer().open();
	}

	/** {@inheritDoc} */
	@Override
	public boolean isApplicable(int siteId) throws AceMigrationException {

		int count = 0;

		boolean result = false;
		TypedRecord rec = null;
		log2.log(Level.INFO, this.encodedStrings[4]);

		// The do-while always reads at least one record, even when siteId is 0 or negative, and
		// here siteId serves as the most records to read. For example, with siteId 3 and five
		// records, three are read and the result is true; with only two records, the third read
		// gives null and the result is false.
		do {
			rec = getDeserializer().getNextRecord();
			// A null record is passed on too, and processRecord ignores it.
			processRecord(rec);
			count++;
		} while ((count < siteId) && (rec != null));

		if (rec != null) {
			result = true;
		}
		log2.log(Level.INFO, this.encodedStrings[3]);
		return result;

	}

	/** {@inheritDoc} */
	@Override
	protected void processRecord(TypedRecord record) throws AceMigrationException {
		if (record != null) {
			// The cast assumes the table filter set in execute() makes every record a LogMessage.
			LogMessage msg = (LogMessage) record;
			migrationContext.getLegacyLogMessageMap().put(msg.getLogMsgId(),
					msg);
			if (log2.isEnabled(Level.VERBOSE)) {
				log2.log(Level.VERBOSE, this.encodedStrings[0] + msg.getLogMsgId()
						+ this.encodedStrings[1] + msg.getLongmsg() + this.encodedStrings[2]);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean isTaskRequired() {
		// In any other phase, executeInChain skips processing and only forwards the context down
		// the chain.
		return getPhase() == Phase.LOG_MIGRATION;
	}

	@Override
	public String getTaskNameKey() {
		return taskNameKey;
	}

}
