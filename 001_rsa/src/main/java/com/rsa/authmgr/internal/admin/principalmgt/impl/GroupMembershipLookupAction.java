/*
 * Fetches the groups a principal belongs to within an identity source by calling
 * getMemberOfGroupsForPrincipal on the owner's groupAdministration, with false as the third
 * argument. It is built as a privileged action so PrincipalAdminImpl can run it under another
 * subject. Both expected failures are traced through PrincipalAdminImpl.traceLog when WARN is
 * enabled. A privilege failure is rethrown unchanged, while a not-found failure is replaced by a
 * new DataNotFoundException carrying the principal and identity source ids as message arguments.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.logging.Level;

import java.security.PrivilegedExceptionAction;

class GroupMembershipLookupAction implements PrivilegedExceptionAction {
	final GUID identitySourceId;
	final GUID principalId;
	final PrincipalAdminImpl owner;
	
	GroupMembershipLookupAction(PrincipalAdminImpl owner, final GUID identitySourceGuid, final GUID principalGuid)
			throws DataNotFoundException, InsufficientPrivilegeException {
		this.owner = owner;
		identitySourceId = identitySourceGuid;
		principalId = principalGuid;
	}
	
	public Object run() throws InsufficientPrivilegeException, DataNotFoundException {
		try {
			return owner.groupAdministration.getMemberOfGroupsForPrincipal(identitySourceId, principalId, false);
		} catch (com.rsa.common.InsufficientPrivilegeException e) {
			if (PrincipalAdminImpl.traceLog.isEnabled(Level.WARN)) {
				PrincipalAdminImpl.traceLog.log(Level.INFO, encodedStrings[1]);
			}
			throw e;
		} catch (com.rsa.common.DataNotFoundException e) {
			if (PrincipalAdminImpl.traceLog.isEnabled(Level.WARN)) {
				PrincipalAdminImpl.traceLog.log(Level.INFO, encodedStrings[2]);
			}
			// The new exception does not keep the original as its cause, and its arguments put the
			// principal id first, then the identity source id. Both GUIDs are dereferenced here,
			// so a null one gives a NullPointerException in place of the not-found error.
			throw new com.rsa.common.DataNotFoundException(encodedStrings[2], encodedStrings[0],
					new Object[] { principalId.getId(), identitySourceId.getId() });
		}
	}

	/**
	 * Only a one-character string has its first character XORed with 'N' before decoding.
	 */
	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 'N';
		return chars;
	}

	/**
	 * XORs each character in place with a key chosen by its index modulo 5, then interns the
	 * resulting string.
	 */
	private static String decodeString(final char[] chars) {
		for (int i = 0, ln = chars.length; i < ln; ++i) {
			switch (i % 5) {
			case 0:
				chars[i] ^= ':';
				break;

			case 1:
				chars[i] ^= '7';
				break;

			case 2:
				chars[i] ^= '?';
				break;

			case 3:
				chars[i] ^= 'R';
				break;

			default:
				chars[i] ^= 'N';
				break;
			}
		}
		return new String(chars).intern();
	}
	
	private static String encodedStrings[] = { decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")) };
}
