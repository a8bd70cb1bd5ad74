/*
 * Base for principal visitors in the migration. It holds three collaborators that are injected
 * through setters before visit runs: the principal administration service, a generic-map migrator
 * and a staging map access object. It also offers searchPrincipals to subclasses. That method asks
 * the principal administration for principals matching a UID within one identity source. If no
 * data is found, the failure is written to the migration output under the caller's message key and
 * rethrown as an unchecked migration system exception. An invalid-argument failure is handled the
 * same way but uses this class's own keys.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.GenericMapMigrator;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput;
import com.rsa.authmgr.internal.admin.acemigrate61.PrincipalMigrationState;
import com.rsa.authmgr.internal.admin.acemigrate61.PrincipalVisitor;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMapAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public abstract class AbstractPrincipalTask implements PrincipalVisitor {
	private static final TraceLog logger = TraceLog
			.getTraceLogger(AbstractPrincipalTask.class);
	/**
	 * Set through setPrincipalAdministration. searchPrincipals dereferences it with no null check,
	 * so it must be set before any search or a NullPointerException follows.
	 */
	private PrincipalAdministration principalAdministration = null;
	/**
	 * Built once at class load by passing each literal through decodeChars and then decodeString.
	 * Index 0 is the output message for an invalid argument, index 1 prefixes that exception's
	 * text, and index 2 is the message of the not-found exception.
	 */
	private static String[] messageKeys = {
		decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
		decodeString(decodeChars(""))};
	private GenericMapMigrator genericMapHelper = null;
	private AMMigrationGenericMapAccess genericMapAccess = null;

	public AbstractPrincipalTask() {
	}

	public void setAmMigrationGenericMapAccess(
			AMMigrationGenericMapAccess genericMapAccess) {
		this.genericMapAccess = genericMapAccess;
	}

	public AMMigrationGenericMapAccess getAmMigrationGenericMapAccess() {
		return this.genericMapAccess;
	}

	public void setPrincipalAdministration(PrincipalAdministration pA) {
		this.principalAdministration = pA;
	}

	public PrincipalAdministration getPrincipalAdministration() {
		return this.principalAdministration;
	}

	public GenericMapMigrator getGenericMapHelper() {
		return this.genericMapHelper;
	}

	public void setGenericMapHelper(GenericMapMigrator helper) {
		this.genericMapHelper = helper;
	}

	/**
	 * Subclasses do their per-principal work here. The signature lets any checked exception reach
	 * the caller.
	 */
	public abstract void visit(PrincipalMigrationState state)
			throws Exception;

	/**
	 * continueSearch is passed straight to trustedSearchByUID. errMsgKey and msgArgs are used only
	 * when the search finds no data. On success the array returned by the service is passed back
	 * unchanged.
	 */
	protected Principal[] searchPrincipals(String uid, GUID identitySourceID,
			boolean continueSearch, String errMsgKey,
			MigrationOutput migrOutAdmin, Object... msgArgs) {
		logger.traceEnter(new Object[] { uid, identitySourceID,
				Boolean.valueOf(continueSearch) });
		Principal[] retrievedUsers = null;
		try {
			retrievedUsers = getPrincipalAdministration().trustedSearchByUID(
					uid, identitySourceID, continueSearch);
		} catch (DataNotFoundException dnfo) {
			// The error goes to the migration output before tracing and rethrowing, so the run
			// report keeps the caller's key and arguments. The new exception carries
			// messageKeys[2] as its message, plus errMsgKey and msgArgs.
			migrOutAdmin.logMessage(MessageSeverity.ERROR, errMsgKey, msgArgs);
			logger.log(Level.FATAL, dnfo);
			logger.traceExit(dnfo);
			
			throw new AceMigrationSystemException(messageKeys[2], errMsgKey, msgArgs);

		} catch (InvalidArgumentException iaE) {
			migrOutAdmin.logMessage(MessageSeverity.ERROR, messageKeys[0], 
					new Object[] { iaE });
			logger.log(Level.FATAL, iaE);
			logger.traceExit(iaE);
			// The exception message is messageKeys[1] followed by the cause's text. The cause is
			// attached, and its text is passed again as the only message argument.
			throw new AceMigrationSystemException(messageKeys[1] + iaE.toString(),
					messageKeys[0], iaE, new Object[] { iaE.toString() });
		}

		logger.traceExit(retrievedUsers);
		return retrievedUsers;
	}
	
	// first step of the string constant decoding
	private static char[] decodeChars(String str) {
		char[] ch = str.toCharArray();
		// Only a one-character input gets this extra XOR with ')' before the rolling key is
		// applied. Empty and longer inputs pass through untouched.
		if (ch.length == 1) {
			ch[0] ^= ')';
		}
		return ch;
	}
	// XOR-decodes a string constant with a five-value rolling key
	private static String decodeString(char[] ch) {

		// Each position i uses key slot i % 5. For example, index 7 gives slot 2 and is XORed with
		// 'w'. The array passed in is changed in place.
		for (int i = 0, kl = ch.length; i < kl; i++) {
			switch (i % 5) {
			case 0: {
				ch[i] ^= '$';
				break;
			}
			case 1: {
				ch[i] ^= 'B';
				break;
			}
			case 2: {
				ch[i] ^= 'w';
				break;
			}
			case 3: {
				ch[i] ^= 'X';
				break;
			}
			default:
				ch[i] ^= ')';
			}
		}
		String str = new String(ch);
		// Interning makes equal decoded keys share one String instance.
		return str.intern();
	}
	
}
