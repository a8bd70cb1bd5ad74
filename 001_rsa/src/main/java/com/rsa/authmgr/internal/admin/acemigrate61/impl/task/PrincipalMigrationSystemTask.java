/*
 * Reports each system extension attribute record, type 2, to the migration output as unchanged,
 * attributed to the system identity source named in the pre-migration context, and writes nothing
 * else. execute passes 2 to rewindTable, matching the only record type that processRecord acts on.
 * Records of other types are only traced on entry and exit.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * This task does not perform any migration, but reports the system
 * extension attributes as unchanged.
 *
 */
public class PrincipalMigrationSystemTask extends AbstractRecordMigrationTask {
    
    private static final TraceLog traceLog;
    
    private static String taskNameKey;
    
    private static final String systemKey;
    private static String[] encodedStrings;
    
    static {
        // The local array is filled completely and only then assigned to encodedStrings, so the
        // field never refers to a partly filled array.
        String[] strings = new String[ 2 ];
        systemKey = decodeString(
                xorToChars( "" ) );
        strings[ 0 ] = decodeString(
                xorToChars( "" ) );
        strings[ 1 ] = decodeString(
                xorToChars( "" ) );
        encodedStrings = strings;
        traceLog = TraceLog
                .getTraceLogger(PrincipalMigrationSystemTask.class);
        taskNameKey = decodeString(xorToChars( "" ) );
        
    }
    
    @Override
    protected void processRecord(TypedRecord record)
            throws AceMigrationException {
        
        // The enter and exit traces wrap every record, whatever its type.
        traceLog.traceEnter(new Object[] {record});
        
        Attribute2 ameKeyValueDO = (Attribute2)record;
        
        // record type 2: system extension attribute
        if (ameKeyValueDO.getType() == 2) {
            
            traceLog.log(Level.INFO, encodedStrings[ 1 ] +
                    ameKeyValueDO.getKey() + "" +
                    ameKeyValueDO.getData() + encodedStrings[ 0 ]);
            
            // Uses UNCHANGED with true then false, and passes the system identity source name as
            // the last argument. The key and data are joined for display.
            getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.SYSTEM_EXT,
                    MigrationAction.UNCHANGED, true, false,
                    ameKeyValueDO.getDomainObjectNum(),
                    null, ameKeyValueDO.getKey(),
                    MigrationHelper.joinNonEmpty(ameKeyValueDO.getKey(),
                            ameKeyValueDO.getData()),
                            this.getMigrationContext().getPreMigrationContext().getSystemISName());
        }
        
        traceLog.traceExit();
    }
    
    /**
     * {@inheritDoc}
     */
    public String getTaskNameKey() {
        return taskNameKey;
    }
    
    /**
     * {@inheritDoc}
     */
    public void execute() {
        // The argument 2 matches the type tested in processRecord.
        this.rewindTable(2);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////////////////////////////
    
    
	/**
	 * Converts an encoded string to characters, applying the key to a
	 * single-character string.
	 *
	 * @param input the encoded string
	 * @return the encoded characters
	 */
	private static char[] xorToChars(String input) {
		// Only a one-character input is XORed with the fixed key, and the same key also appears as
		// the case 4 mask below.
		char[] output = input.toCharArray();
		if (output.length == 1) {
			// string with 1 character
			output[0] ^= 0x5D;
		}
		return output;
	}

	/**
	 * Decode a coded string extracted from {@link #xorToChars(String)}.
	 *
	 * @param input all encoding characters
	 * @return an unicode string
	 */
	private static String decodeString(char input[]) {
		// Index i is XORed in place with the mask chosen by i mod 5, so index 6 uses the case 1
		// mask.
		int k = 0;
		for (int i = 0; i < input.length; i++) {
			k %= 5;
			char mask = 0;
			switch (k) {
				case 0:
					mask = 0x50;
					break;
				case 1:
					mask = 0x76;
					break;
				case 2:
					mask = 0x0C;
					break;
				case 3:
					mask = 0x38;
					break;
				case 4:
					mask = 0x5D;
					break;
			}
			input[i] ^= mask;
			k++;
		}
		return new String(input).intern();
	}
}
