/*
 * Scans type-4 attribute records during data migration and reports any key that occurs more than
 * once within the same domain object. isApplicable reads records in batches, and each key is
 * counted in keyCounts. The counts are flushed whenever the domain object number changes and once
 * more in onFinished. Each duplicated key is logged and appended to the migration context's HTML
 * output. execute must run first, since it sets the type filter and rewinds the deserializer.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.PreMigrationScanner;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class DuplicateOtpCheckTask extends AbstractMigrationTask implements MigrationTask {

	private final static TraceLog logger = TraceLog.getTraceLogger(DuplicateOtpCheckTask.class);
	/**
	 * Zero means nothing has been counted yet, so the first record never triggers a flush.
	 */
	private int previousDomainObjectNum = 0;
	public final static String taskNameKey = decodeString(xorToChars(""));
	/**
	 * Counts per key for the current domain object only; cleared on every flush.
	 */
	private Map<String, Integer> keyCounts = new HashMap<String, Integer>();

	public DuplicateOtpCheckTask() {
		super();
	}

	/**
	 * Reads and counts up to batchSize records. It returns true after a full batch and false once
	 * the deserializer yields null. Example: batchSize 100 with 40 records left counts 40 records
	 * and returns false.
	 */
	@Override
	public boolean isApplicable(int batchSize)
			throws AceMigrationException {
		boolean isApplicable = true;
		int itemsRead = 0;

		TypedRecord rec = null;
		do {
			rec = this.getDeserializer().getNextRecord();
			if (rec == null) {
				isApplicable = false;
				break;
			}
			processRecord(rec);
			itemsRead++;
		} while (itemsRead < batchSize && rec != null);

		return isApplicable;
	}

	@Override
	protected void processRecord(TypedRecord record)
			throws AceMigrationException {

		Attribute2 attr = (Attribute2) record;
		
		// only attributes of type 4 are counted
		if (attr.getType() == 4) {
			// Counting relies on records arriving grouped by domain object number, since a change
			// flushes the previous object's counts before this record is counted. Example: keys A,
			// A and B for object 7, followed by a record for object 8, report A with count 2 and
			// clear the map.
			if (this.previousDomainObjectNum > 0 && this.previousDomainObjectNum != attr.getDomainObjectNum()) {

				this.flushDuplicates();
			}
			

			final String key = attr.getKey();
			
			if (!keyCounts.containsKey(key)) {
				keyCounts.put(key, 1);
			} else {
				Integer count = keyCounts.get(key);
				keyCounts.put(key, count + 1);
			}

			this.previousDomainObjectNum = attr.getDomainObjectNum();
		}
	}

	@Override
	protected void onFinished() {
		// Flushes the last domain object's counts, which no later record would trigger.
		super.onFinished();
		this.flushDuplicates();
	}

	private void flushDuplicates() {
		
		for (String key : keyCounts.keySet()) {
			Integer i = keyCounts.get(key);

			// Only counts above one are reported; keys seen once are dropped when the map is
			// cleared.
			if (i > 1) {
				this.logger.log(Level.INFO,strings[0] + key + strings[1]);
				this.migrationContext.appendHtmlOutput(key);
			}
		}
		keyCounts.clear();
	}
	
	public void execute() {
		this.getMigrationOutputAdmin().startTask(this);
		Set<Integer> filterTypes = new HashSet<Integer>();
		filterTypes.add(4); // only records of type 4 are read from the source

		// On failure the error is logged as fatal and written to the migration output with the job
		// id, then rethrown so execute does not complete normally.
		try {
			PreMigrationScanner.setTableFilterAndRewind(this
					.getMigrationContext(), this.getDeserializer(),
					filterTypes);
		} catch (AceMigrationSystemException ace) {
			logger.log(Level.FATAL, ace.getMessage(), ace);
			this.getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR,
					ace.getMessageKey(), new Object[] { this.getMigrationContext()
							.getMigationParams().getMjobid() });

			throw ace;
		}

	}

	public boolean isTaskRequired() {
		return this.getPhase() == Phase.DATA_MIGRATION;
	}

	public String getTaskNameKey() {
		return DuplicateOtpCheckTask.taskNameKey;
	}
	
	
	private static char []  xorToChars(String s) {
		int [] intArray = new int[] {56};
        char[] charArray = s.toCharArray();
        
        if (charArray.length == 1)
            charArray[0] ^= intArray[0];
        
        return charArray;
	}
	
	/**
	 * XORs each char in place with a five-value key, cycled by index modulo 5, and returns the
	 * interned string.
	 */
	private static String decodeString(char[] chars) {
        int length = chars.length;
        
        int [] intArray = new int[] {55,3,18,45,56};
        
        for(int i = 0; i < length; i++) {
        	chars[i] ^= intArray[i%5];
        }
        
        return new String(chars).intern();
	}		
	
	private static String[] strings = new String[]{
		decodeString(xorToChars("")), 		//0
		decodeString(xorToChars("")) 		//1
	};

}
