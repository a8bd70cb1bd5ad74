/*
 * Runs as Spring before-advice on a call whose first argument is a realm GUID, and deletes every
 * token scoped to that realm before the advised method goes ahead. It looks up the token and
 * replacement data-access beans by name. For each token it unlinks any replacement pairing by
 * resetting the partner token's mode to 0, writing it back and removing the pairing rows, and then
 * deletes the token. The handled per-token exceptions are audited and counted, so one bad token
 * does not stop the rest. The count shows up only in verbose trace output.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenReplacementAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import org.springframework.aop.MethodBeforeAdvice;

public class PreDeleteTokenAdvice implements MethodBeforeAdvice {

	public static AuditLog auditLog = AuditLogFactory.getLog(PreDeleteTokenAdvice.class);

	public static TraceLog traceLog = TraceLog.getTraceLogger(PreDeleteTokenAdvice.class);

	/* (non-Javadoc)
	 * @see org.springframework.aop.MethodBeforeAdvice#before(java.lang.reflect.Method, java.lang.Object[], java.lang.Object)
	 */
	public void before(Method method, Object[] args, Object target) throws Throwable {
		// Only the first argument is read. If it is not a GUID the cast throws, and because this
		// is before-advice the advised method then never runs.
		GUID realmID = (GUID) args[0];
		
		// The data-access beans are fetched by name from the strings table on every call rather
		// than held in fields.
		final TokenAccess tokenAccess = (TokenAccess) ComponentUtils.getBean(strings[0]);
		final TokenReplacementAccess tokenReplacementAccess = (TokenReplacementAccess) ComponentUtils
                .getBean(strings[6]);
		
		// An empty filter matches all tokens, so only the realm and the scope in strings[5] limit
		// the search. A null or empty result skips everything below.
		Collection tokens=tokenAccess.searchScoped(Filter.empty(), realmID, strings[5], 0);
		
		int errorCount = 0;
		Token token;
		if (tokens != null) {
			if (tokens.size() > 0) {
				Iterator iter = tokens.iterator();
				// The loop bound comes from size() and the iterator moves once per pass, so each
				// token is visited once as long as the collection is not changed during the loop.
				for (int x = 0; x < tokens.size(); x++) {
					token = (Token) iter.next();
					try {
						traceLog.log(Level.VERBOSE, strings[4]+token.getId().toString());
						// delete enablement (replacing authenticators)
						// If this token replaced
						if (token.getReplacementMode() == 1) {
							Token replacedToken = tokenReplacementAccess.findReplacementFor(token);
							replacedToken.setReplacementMode(0);
							tokenAccess.insert(replacedToken);
							// Delete this enablement
							tokenReplacementAccess.deleteReplacement(token);
						}
						// If this token is to be replaced: need to delete the 'replaced by' from
						// the row(s) where 'replaced by' is this token
						if (token.getReplacementMode() == 2) {
							Token replacingToken = tokenReplacementAccess.findReplacedBy(token);
							replacingToken.setReplacementMode(0);
							tokenAccess.insert(replacingToken);
							// Delete the enablement(s) (could be more than one row where
							// 'replaced by' is this token)
							tokenReplacementAccess.deleteReplacementsFor(token);
						}

						// Delete token
						tokenAccess.delete(token);
						// The admin audit event is written only after delete returns, so a token
						// that fails leaves just the failure record from its catch.
						auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, token
								.getSimpleDomainObjectDetails());
					} catch (ObjectInUseException e) {
						// Each handled exception type adds one to the count and audits the token
						// ID with its own reason key, then the loop moves on. Any other exception
						// leaves before and stops the advised method.
						errorCount++;
						auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, Result.FAIL,
								AMReasonKey.AUTHMGR_REALM_PREDELETE_TOKEN_INUSE, e, token.getId().toString());

					} catch (DataNotFoundException e) {
						errorCount++;
						auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, Result.FAIL,
								AMReasonKey.DATA_NOT_FOUND_EXCEPTION, e, token.getId().toString());
					} catch (ConcurrentUpdateException e) {
						errorCount++;
						auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, Result.FAIL,
								AMReasonKey.CONCURRENT_UPDATE_FKEY, e, token.getId().toString());
					} catch (DuplicateDataException e) {
						errorCount++;
						auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, Result.FAIL,
								AMReasonKey.DUPLICATE_DATA_EXCEPTION, e, token.getId().toString());
					} catch (InvalidArgumentException e) {
						errorCount++;
						auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, Result.FAIL,
								AMReasonKey.INVALID_ARGUMENT_EXCEPTION, e, token.getId().toString());
					}
				}

				// With 10 tokens and 2 failures, verbose trace gets the realm line and then a line
				// that carries the number 2. With no failures only the realm line is written.
				if (traceLog.isEnabled(Level.VERBOSE)) {
					traceLog.log(Level.VERBOSE, strings[3]+ realmID.toString());
					if (errorCount != 0) {
						traceLog.log(Level.VERBOSE, strings[2]+errorCount+strings[1]);
					}
				}

			}
		}

	}
	
	/**
	 * Returns the characters of s. A one-character string is XOR-ed with 0x74, and any other
	 * length passes through unchanged.
	 */
	private static char[] SCRAMBLE(String s) {
		char[] cc = s.toCharArray();
		if (cc.length == 1) {
			cc[0] = (char) (cc[0] ^ 0x74);
		}
		return cc;
	}

	/**
	 * XORs each character in place with a key picked by position modulo 5 (0x18, 0x41, 0x32, 0x30,
	 * 0x74), so position 7 uses 0x32. The result is interned.
	 */
	private static String UNSCRAMBLE(char[] s) {
		int len = s.length;
		for (int i = 0; i < len; i++) { 
			s[i] = (char) (s[i] ^ (i % 5 == 0 ? 0x18 : (i % 5 == 1 ? 0x41 : (i % 5 == 2 ? 0x32 : (i % 5 == 3 ? 0x30 : 0x74)))));
		}
		return new String(s).intern();
	}

	/**
	 * Holds the bean names, the search scope and the trace text, indexed throughout before. Class
	 * initialisation builds it before any call to before can read it.
	 */
	private static String[] strings = { UNSCRAMBLE(SCRAMBLE("")), UNSCRAMBLE(SCRAMBLE("")), UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")), UNSCRAMBLE(SCRAMBLE("")),
			UNSCRAMBLE(SCRAMBLE("")), UNSCRAMBLE(SCRAMBLE(""))};

}
