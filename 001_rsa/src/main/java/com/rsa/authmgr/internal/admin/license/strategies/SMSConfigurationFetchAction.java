/*
 * Privileged action that returns the configuration map of the deployment identified by
 * IMSGUID.DEPLOYMENT_ID. Its run method looks up the ConfigurationService bean by the second
 * decoded name and asks it for the configuration named by the first. This index order is the
 * reverse of UserCountConfigurationFetchAction's, so the two arrays cannot be reused
 * interchangeably.
 */
package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;

import java.security.PrivilegedExceptionAction;
import java.util.Map;

class SMSConfigurationFetchAction implements PrivilegedExceptionAction {
	final AMSMSAuthenticatorCounterStrategy strategy;
	/**
	 * Both names are decoded once at class initialization. Index 1 is the bean name and index 0
	 * the configuration name, so swapping the entries changes which lookup each one feeds.
	 */
	private static String[] encodedNames = {
			decodeString(decodeChars("")), decodeString(decodeChars(""))
	};

	SMSConfigurationFetchAction(AMSMSAuthenticatorCounterStrategy strategy) throws DataNotFoundException, InsufficientPrivilegeException {
		this.strategy = strategy;
	}

	public Object run() throws Exception {
		ConfigurationService configService = (ConfigurationService) ComponentUtils.getBean(encodedNames[1]);
		Map configMap =  configService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), encodedNames[0]);
		return configMap;
	}
	/**
	 * A single-character literal is XORed with 'z' (0x7a) here and then with 0x49 at position 0 in
	 * decodeString, giving a net XOR of 0x33.
	 */
	private static char[] decodeChars(String arg) {
		char[] chars = arg.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 'z';
		return chars;
	}

	// XORs each character with a key chosen by its position
	private static String decodeString(char[] chars) {
		// Position 5 wraps back to key 0x49, since 5 % 5 = 0; the array is changed in place before
		// being interned.
		for (int i = 0, j = chars.length; i < j; i++)
		{
			char c = chars[i];
			int switchVar = i % 5;
			switch(switchVar) {
				case 0:
					c ^= 0x49;
					break;
				case 1:
					c ^= 0x1c;
					break;
				case 2:
					c ^= 0x44;
					break;
				case 3:
					c ^= 0x7f;
					break;
				default:
					c ^= 'z';
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
}
