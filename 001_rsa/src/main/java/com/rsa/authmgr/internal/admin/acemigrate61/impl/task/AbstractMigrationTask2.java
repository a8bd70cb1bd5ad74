/*
 * Writes a single attribute value onto an already migrated principal and turns update failures
 * into outcomes on the MigrationResult. Collaborators are injected through the setters and kept in
 * protected fields for subclasses; updateAttribute needs principalAdministration to be set first.
 * A rejected update is recorded on the result and migration continues, while any other failure is
 * logged and rethrown as an AceMigrationSystemException.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.AttributeMigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.AttributeMigrator;
import com.rsa.authmgr.internal.admin.acemigrate61.IdentitySourceResolver;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationResult;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.AttributeDefinitionAdministration;
import com.rsa.ims.admin.Modification;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public abstract class AbstractMigrationTask2 implements AttributeMigrator {
	protected PrincipalAdministration principalAdministration = null;
	protected IdentitySourceResolver identitySourceLocator = null;
	protected AttributeDefinitionAdministration attributeDefinitionAdministration = null;
	protected AttributeMigrationHelper principalAttributeHelper = null;
	private static final TraceLog log = TraceLog
			.getTraceLogger(AbstractMigrationTask2.class);

	/**
	 * Sends a one-element modification list keyed by the principal's identity source, row version
	 * and GUID, so the update targets the version the result currently holds. The call is logged
	 * before and after, so a missing second log line marks an update that failed.
	 */
	protected void updateAttribute(MigrationResult result,
			String attributeLogicalName, String value) {
		log.traceEnter(new Object[] { attributeLogicalName, value });
		try {
			Modification[] updModListUpd = new Modification[1];

			updModListUpd[0] = new Modification(1,
					attributeLogicalName, value);
			
			log.log(Level.INFO, strings[3]
					+ attributeLogicalName + strings[1] + value);
			
			this.principalAdministration.update(result.getPrincipal()
					.getIdentitySource(), result.getPrincipal().getRowVersion(),
					result.getPrincipal().getGuid(), updModListUpd, true);
			
			log.log(Level.INFO, strings[4]
					+ attributeLogicalName + strings[1] + value);
		} catch (InvalidArgumentException e) {
			// The key is compared ignoring case. Any other key takes the invalid-argument branch,
			// which also stores the attribute name so the failed mapping can be reported later.
			if (e.getMessageKey()
					.equalsIgnoreCase(strings[0])) {
				// principal from read only source so no
				// need to resolve the exception
				result.setPrincipalReadOnlyISSkipped();
			} else {
				result.setPrincipalAttributeInvalidArgumentSkipped();
				result.setFailedMappingLogicalName(attributeLogicalName);
			}
		} catch (Exception e) {
			// this is an exception we cannot do anything about
			result.getMigrationOutputAdmin().logException(e);
			
			// The exception goes to the migration output and the trace log first, and the trace
			// exit is written only on this path. It is then rethrown with the original exception
			// as its cause.
			log.log(Level.FATAL, e);
			log.traceExit(e);
			
			throw new AceMigrationSystemException(strings[5] + e.toString(),
					strings[2], e, new Object[0]);
		}
	}

	public void setPrincipalAdministration(
			PrincipalAdministration principalAdministration) {
		this.principalAdministration = principalAdministration;
	}

	public void setImsAttributeDefinitionAdministration(
			AttributeDefinitionAdministration amAttrDefAdmin) {
		this.attributeDefinitionAdministration = amAttrDefAdmin;
	}

	public void setIdentitySourceLocator(
			IdentitySourceResolver identitySourceLocator) {
		this.identitySourceLocator = identitySourceLocator;
	}

	public void setImsPrincipalAttributeHelper(
			AttributeMigrationHelper amPrincipalAttributeHelper) {
		this.principalAttributeHelper = amPrincipalAttributeHelper;
	}

	/**
	 * Built once when the class loads: each literal passes through xorChars and then xorToString,
	 * and updateAttribute reads the results by index.
	 */
	private static String[] strings = new String[] {
		xorToString(xorChars("")), 		//0
		xorToString(xorChars("")), 		//1
		xorToString(xorChars("")), 		//2
		xorToString(xorChars("")), 		//3
		xorToString(xorChars("")), 		//4
		xorToString(xorChars("")) 		//5
	};
	
	/**
	 * Only a one-character input is changed, by XOR with the single key value. Empty and longer
	 * inputs come back unchanged as char arrays.
	 */
	private static char []  xorChars(String s) {
		int [] intArray = new int[] {20};
        char[] charArray = s.toCharArray();
        
        if ( charArray.length == 1 ){
    			charArray[0] ^= intArray[0];
        }
        
        return charArray;
	}
	
	/**
	 * XORs each char in place with a five-value key, chosen by index modulo 5, and returns the
	 * interned String, so equal results share one instance.
	 */
	private static String  xorToString(char [] chars)  {
        int length = chars.length;

        int [] intArray = new int[] {105,87,87,92,20};
        
        for(int i = 0; i < length; i++) {
        	chars[i] ^= intArray[i%5];
        }
        
        return new String(chars).intern();
	}	
}
