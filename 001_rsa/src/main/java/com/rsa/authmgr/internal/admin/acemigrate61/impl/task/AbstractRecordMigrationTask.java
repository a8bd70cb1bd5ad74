/*
 * Base for migration tasks that read Attribute2 records from a deserializer and process them one
 * at a time. isApplicable pulls up to batchSize records and hands each one to processRecord from
 * the parent class. It returns whether the source still had records left. When a single record
 * fails, the run either stops or logs the failure and goes on, depending on the stop-on-error
 * parameter. A system failure always propagates. reportRecord writes one record's outcome to the
 * migration output as an entity change, a message and an entity entry. rewindTable limits the
 * deserializer to one table and rewinds it. The task is required only in the data migration phase.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.PreMigrationScanner;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractRecordMigrationTask extends AbstractMigrationTask {
   
	
	private static final TraceLog logger = TraceLog
			.getTraceLogger(AbstractRecordMigrationTask.class);
	
	/**
	 * Decoded once at class load. It is the output message key logged with the job id when a
	 * record failure stops the run.
	 */
	private static String
			 errorMessageKey = decodeString(xorToChars(""));

	public AbstractRecordMigrationTask() {
		super();
	}

	@Override
	public boolean isApplicable(int batchSize) throws AceMigrationException {
		logger.traceEnter(new Object[] { Integer.valueOf(batchSize) });
		// Starts as true and becomes false only when the deserializer returns null. A full batch
		// leaves it true, so the caller can ask for more. With batchSize 0 the loop never runs and
		// true is returned.
		boolean dataToMigrate = true;
		for (int i = 0; i < batchSize; i++) {
			Attribute2 record 
			= null;
			record = (Attribute2) getDeserializer()
					.getNextRecord();
			if (record == null) {
				dataToMigrate = false;
				break;
			}
			try {
				processRecord(record);
			} catch (AceMigrationException me) {
				// With stop-on-error set, the job id is logged under errorMessageKey and the
				// record exception is rethrown. This ends the batch early.
				if (getMigrationContext().getMigationParams().isStopOnError()) {
					getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR,
							errorMessageKey,
							new Object[] { getMigrationContext().getMigationParams().getMjobid()});
					logger.log(Level.ERROR, me.getMessage(), me);
					logger.traceExit(me);
					throw me;
				} else {
					// Without stop-on-error, the failure is only recorded, and the loop moves on
					// to the next record.
					getMigrationOutputAdmin().logException(me);
				}
			} catch (AceMigrationSystemException msE) {
				// A system exception is rethrown whatever the stop-on-error setting is.
				logger.log(Level.FATAL, msE.getMessage(), msE);
				logger.traceExit(msE);
				throw msE;
			}
		}
		logger.traceExit(Boolean.valueOf(dataToMigrate));
		return dataToMigrate;
	}

	protected void reportRecord(Attribute2 gRole, MigrationAction act,
			MessageSeverity sev, String msg, MigrationEntity entity) {
		// The success flag is true only for INFO severity. The display value concatenates key and
		// data through joinNonEmpty, and the domain object number identifies the record. After
		// this, a message and an entity entry are logged for the same record, in that order.
		getMigrationOutputAdmin().logEntityChange(this, entity, act,
				sev == MessageSeverity.INFO ? true : false, false,
				gRole.getDomainObjectNum(), null,
				gRole.getKey(),
				joinNonEmpty( gRole.getKey(),gRole.getData()),
				null );

		getMigrationOutputAdmin().logEntityMessage(this, entity, sev,  msg, gRole.getKey(), gRole.getData(), Integer.valueOf(gRole.getDomainObjectNum()));

		getMigrationOutputAdmin().logEntity(this, entity, act);
	}
	protected String joinNonEmpty(String A,  String B) {
		
		// Concatenates the non-empty arguments with A first. For example, (null, "x") gives "x",
		// ("k", "d") gives "kd", and two empty arguments give an empty string.
		StringBuffer combinedName = new StringBuffer();
		if (!StringUtils.isEmpty(A)) {
			combinedName.append(A);
		}
		if (!StringUtils.isEmpty(B)) {
			if (StringUtils.isEmpty(combinedName.toString())) {
				combinedName.append(B);
			} else {
				combinedName = combinedName.append("").append(B);
			}
		}

		return combinedName.toString();
	}
	public boolean isTaskRequired() {
		// Any other phase makes the task not required.
		return getPhase() == Phase.DATA_MIGRATION;
	}
	
	protected void rewindTable(int tableId) {
		// The task is reported as started before the rewind, so a rewind failure is logged against
		// a task that has already begun.
		getMigrationOutputAdmin().startTask(this);
		Set tableIds = new HashSet();
		// The int is autoboxed to Integer in this raw Set. The scanner receives a filter holding
		// this single table id.
		tableIds.add(tableId);
		try {
			PreMigrationScanner.setTableFilterAndRewind(getMigrationContext(),
					getDeserializer(), tableIds);
		} catch (AceMigrationSystemException amSe) {
			logger.log(Level.FATAL, amSe.getMessage(), amSe);
			// The exception's own message key is logged with the job id, then the exception is
			// rethrown to the caller.
			getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR,
					amSe.getMessageKey(), new Object[] { getMigrationContext().getMigationParams().getMjobid() });
			throw amSe;
		}
	}
	
	
	
	
	// first step of the string constant decoding
	private static char[] xorToChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length == 1) {
			// A one-character input gets an extra XOR with 98, which is the same value as key slot
			// 4.
			ch[0] ^= 98;
		}
		return ch;
	}
	// XOR-decodes a string constant with a five-value rolling key
	private static String decodeString(char[] ch) {

		// The key slot is i % 5. For example, index 3 is XORed with 110 and index 9 with 98.
		for (int i = 0, kl = ch.length; i < kl; i++) {
			switch (i % 5) {
			case 0: {
				ch[i] ^= 77;
				break;
			}
			case 1: {
				ch[i] ^= 36;
				break;
			}
			case 2: {
				ch[i] ^= 108;
				break;
			}
			case 3: {
				ch[i] ^= 110;
				break;
			}
			default:
				ch[i] ^= 98;
			}
		}
		String str = new String(ch);
		return str.intern();
	}

}
