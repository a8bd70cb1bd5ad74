/*
 * Checks that a trusted user group has a name and a security domain id, handing each check to an
 * AdministrationBase helper. Message keys and the trace logger name are decoded at class load by a
 * position-keyed XOR with this class's own key cycle.
 */
package com.rsa.authmgr.internal.admin.crossrealm.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * 
 * Validate a TrustedUserGroup object.
 * 
 */
public class TrustedUserGroupValidator {

	private static String[] messageKeys = new String[] { xorDecode(xorToChars("")),
			xorDecode(xorToChars("")), xorDecode(xorToChars("")),
			xorDecode(xorToChars("")) };

	protected static TraceLog log = TraceLog.getTraceLogger(xorDecode(xorToChars("")));

	protected TrustedUserGroupValidator() {
	}

	/**
	 * The name is checked before the security domain, so a group missing both fails with the name
	 * error; value itself must not be null.
	 */
	static void validate(TrustedUserGroup value) throws InvalidArgumentException {
		AdministrationBase.validateRequiredString(value.getName(), messageKeys[0], messageKeys[2]);

		AdministrationBase.validateRequiredGuidParameter(value.getSecurityDomainId(),
				messageKeys[3], messageKeys[1]);
	}

	/**
	 * Each char is XORed with one of five keys chosen by index modulo 5; index 3, for example,
	 * uses the F key.
	 */
	private static String xorDecode(char[] c) {
		for (int i = 0, len = c.length; i < len; i++) {
			char k;
			switch (i % 5) {
			case 0:
				k = 'w';
				break;
			case 1:
				k = '\b';
				break;
			case 2:
				k = '=';
				break;
			case 3:
				k = 'F';
				break;
			default:
				k = '\\';
				break;
			}
			c[i] ^= k;
		}
		return new String(c).intern();
	}

	private static char[] xorToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= (byte) 92;
		}
		return chars;
	}
}
