/*
 * Makes sure an AM principal record exists for a given GUID. The check-and-create step runs under
 * the system subject, through SecurityContext.doAs with an AMPrincipalEnsureAction that reads this
 * object's ampAdmin. setAmpAdmin must be called before ensureAssociatedAMPrincipalExists, because
 * the action dereferences that field. Any exception from the action is recorded as a failed system
 * event in the class-wide audit log, then rethrown wrapped in a SystemException.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalCreationHelper;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.security.SecurityContext;

public class AMPrincipalCreationHelperImpl implements
		AMPrincipalCreationHelper {
	/**
	 * Package-visible so AMPrincipalEnsureAction can reach it; it stays null until setAmpAdmin is
	 * called.
	 */
	AMPrincipalAdministration ampAdmin;
	
	public void setAmpAdmin(AMPrincipalAdministration ampAdmin) {
		this.ampAdmin = ampAdmin;
	}
	
	public void ensureAssociatedAMPrincipalExists(final GUID guid) {
		AMPrincipalEnsureAction amEnsure = new AMPrincipalEnsureAction(this, guid);
		try {
			SecurityContext.doAs(SecurityContext.getSystemSubject(), amEnsure);
		} catch (Exception e) {
			// A null guid is still audited, with a fixed entry from encodedStrings in place of its
			// text, so building the audit arguments never calls toString on null.
			auditLog
					.logSystemEvent(
							AMSystemActionKey.CREATE_AM_PRINCIPAL,
							Result.FAIL,
							AMReasonKey.AM_UNEXPECTED_PROBLEM_LOCATING_AM_PRINCIPAL_ENTRY,
							new String[] { guid == null ? encodedStrings[1]
									: guid.toString() });
			throw new SystemException(encodedStrings[0], e);
		}
	}

	/**
	 * Returns the characters of s; a one-character input has that character XORed with the same
	 * key decodeString applies at index positions 4, 9 and so on.
	 */
	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= '[';
		}
		return chars;
	}
	
	/**
	 * Rewrites chars in place, XORing each character with one of five keys picked by its index
	 * modulo 5, and returns the interned string; applying the same pass twice restores the input.
	 */
	private static String decodeString(final char[] chars) {
		for (int i = 0, ln = chars.length; i < ln; ++i) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 4;
				break;

			case 1:
				chars[i] ^= 'M';
				break;

			case 2:
				chars[i] ^= 3;
				break;

			case 3:
				chars[i] ^= '0';
				break;

			default:
				chars[i] ^= '[';
				break;
			}
		}
		return new String(chars).intern();
	}

	
	/**
	 * Filled during class initialization, before auditLog below is created.
	 */
	private static String encodedStrings[] = { decodeString(prepareChars("")), decodeString(prepareChars("")) };
	protected static AuditLog auditLog = AuditLogFactory
			.getLog(AMPrincipalCreationHelperImpl.class);
}
