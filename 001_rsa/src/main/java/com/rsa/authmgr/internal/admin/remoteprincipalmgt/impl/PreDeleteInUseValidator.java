/*
 * Spring before-advice that refuses to delete a trust while remote principal records still refer
 * to it. Before the advised delete runs, it reads the trust GUID from the first argument and
 * searches the remote principal store for records whose field equals that GUID's id. If any come
 * back, it logs a failed pre-delete validation event and throws ObjectInUseException, so the
 * delete never proceeds. The bean name, search field, message key and debug prefix all come from
 * the decodedStrings table, built once when the class loads.
 */
package com.rsa.authmgr.internal.admin.remoteprincipalmgt.impl;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipalAccess;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.lang.reflect.Method;
import java.util.Collection;

import org.springframework.aop.MethodBeforeAdvice;

public class PreDeleteInUseValidator implements MethodBeforeAdvice {
	
	protected static AuditLog auditLog = AuditLogFactory.getLog(PreDeleteInUseValidator.class);
	/**
	 * How before() uses the entries: 0 is the message key, 1 the debug message prefix, 2 the bean
	 * name of the remote principal access, 3 the name of the searched field.
	 */
	private static String[] decodedStrings;
	
	static {
		decodedStrings = new String[] {
				PreDeleteInUseValidator.decodeFromChars(encodeToChars("")), 
				PreDeleteInUseValidator.decodeFromChars(encodeToChars("")), 
				PreDeleteInUseValidator.decodeFromChars(encodeToChars("")), 
				PreDeleteInUseValidator.decodeFromChars(encodeToChars("")) 
			}; 
	}
	
	PreDeleteInUseValidator() {
		
	}
	
	public void before(Method method, Object[] args, Object target) 
		throws Throwable
	{
		// The advised method's first argument must be a GUID; any other type throws
		// ClassCastException before any lookup.
		GUID guid = (GUID)args[0];
		RemotePrincipalAccess rpAccess = (RemotePrincipalAccess)ComponentUtils.getBean(decodedStrings[2]);
		
		// Only whether the result is empty matters, so a single match is enough to refuse the
		// delete.
		Collection col = rpAccess.search(Filter.equal(decodedStrings[3], guid.getId()), 1);
		
		// An in-use object is reported to the audit log and the delete is refused
		if (col != null && col.size() > 0) {
			String key = decodedStrings[0];
			String dbg = decodedStrings[1] + guid.toString(); 
			ObjectInUseException oie = new ObjectInUseException(dbg, key);
			auditLog.logSystemEvent(
					AMSystemActionKey.AUTHMGR_TRUST_PREDELETE_VALIDATION,
					Result.FAIL,
					AMReasonKey.AUTHMGR_TRUST_PREDELETE_VALIDATION_FAILED,
					oie);
			throw oie;
		}
	}
	
	// First step of the string decoding: flips the first char of short strings
	private static char[] encodeToChars(String s) {
		char[] tmp = s.toCharArray();
		int sLen = tmp.length;
		if (sLen < 2) {
			tmp[0] ^= 20;
		}
		return tmp;
	}
	
	// Second step of the string decoding: XOR with a repeating 5-char key
	private static String decodeFromChars( char[] tmp) {
		for (int i=0, n=tmp.length; i<n; i++) {
			tmp[i] = (char)(tmp[i] ^ (i % 5 == 0 ? '/' : i % 5 == 1 ? 8 : i % 5 == 2 ? 49 : i % 5 == 3 ? 125 : 20));
		}
		return new String(tmp).intern();
	}
}
