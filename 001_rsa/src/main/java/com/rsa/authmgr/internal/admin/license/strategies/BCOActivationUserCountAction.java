/*
 * Privileged action that AMUserCountStrategy.generateMetrics runs under the system subject when
 * UsageCache reports no cached usage. Its run method looks up the LicenseUserLimitChecker bean by
 * a decoded name, calls enforceLimit(true, false) and returns null. That flag pair is the reverse
 * of BCOActivationSMSAction's. Exceptions pass out through doAs and are rethrown by
 * generateMetrics as LicenseStrategyException.
 */
package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.authmgr.internal.admin.license.LicenseUserLimitChecker;
import com.rsa.ims.components.ComponentUtils;

import java.security.PrivilegedExceptionAction;

class BCOActivationUserCountAction implements PrivilegedExceptionAction {
	final AMUserCountStrategy strategy;
	/**
	 * Decoded once at class initialization and shared by every instance.
	 */
	private static String beanName = decodeString(decodeChars(""));

	BCOActivationUserCountAction(AMUserCountStrategy strategy) throws Exception {
		this.strategy = strategy;
	}

	public Object run() throws Exception{
		LicenseUserLimitChecker userLimitChecker = (LicenseUserLimitChecker) ComponentUtils.getBean(beanName);
		userLimitChecker.enforceLimit(true, false);	
		return null;
	}
	/**
	 * A single-character literal is XORed with 0x02 here and then with 0x6c at position 0 in
	 * decodeString, giving a net XOR of 0x6e.
	 */
	private static char[] decodeChars(String arg) {
		char[] chars = arg.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '\002';
		return chars;
	}
	// XORs each character with a key chosen by its position
	private static String decodeString(char[] chars) {
		// Position 7 uses key 7 % 5 = 2, which is 0x58; the array is changed in place before being
		// interned.
		for (int i = 0, j = chars.length; i < j; i++)
		{
			char c = chars[i];
			int switchVar = i % 5;
			switch(switchVar) {
				case 0:
					c ^= 0x6c;
					break;
				case 1:
					c ^= 0x63;
					break;
				case 2:
					c ^= 0x58;
					break;
				case 3:
					c ^= 0x06;
					break;
				default:
					c ^= '\002';
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
}
