/*
 * Privileged action that AMUserCountStrategy.getRegisteredUserCount runs under the system subject
 * to read the deployment's configuration map. Its run method looks up the ConfigurationService
 * bean by the first decoded name and requests the configuration named by the second, for
 * IMSGUID.DEPLOYMENT_ID. The caller then requires that map to hold the registered user count as an
 * Integer.
 */
package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;

import java.security.PrivilegedExceptionAction;
import java.util.Map;

class UserCountConfigurationFetchAction implements PrivilegedExceptionAction {
	final AMUserCountStrategy strategy;

	/**
	 * Decoded once at class initialization. Index 0 is the bean name and index 1 the configuration
	 * name, the reverse of SMSConfigurationFetchAction.
	 */
	private static String[] encodedNames = {
			decodeString(decodeChars("")), decodeString(decodeChars(""))
	};

	UserCountConfigurationFetchAction(AMUserCountStrategy strategy) throws DataNotFoundException, InsufficientPrivilegeException {
		this.strategy = strategy;
	}

	public Object run() throws Exception {
		ConfigurationService configService = (ConfigurationService) ComponentUtils.getBean(encodedNames[0]);
		Map configMap =  configService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), encodedNames[1]);
		return configMap;
	}

	/**
	 * A single-character literal is XORed with 'i' (0x69) here and then with 0x7e at position 0 in
	 * decodeString, giving a net XOR of 0x17.
	 */
	private static char[] decodeChars(String arg) {
		char[] chars = arg.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 'i';
		return chars;
	}

	// XORs each character with a key chosen by its position
	private static String decodeString(char[] chars) {
		// Position 4 takes the default key 'i', and position 9 does as well, since 9 % 5 = 4; the
		// array is changed in place before being interned.
		for (int i = 0, j = chars.length; i < j; i++)
		{
			char c = chars[i];
			int switchVar = i % 5;
			switch(switchVar) {
				case 0:
					c ^= 0x7e;
					break;
				case 1:
					c ^= 0x4e;
					break;
				case 2:
					c ^= 0x22;
					break;
				case 3:
					c ^= 0x28;
					break;
				default:
					c ^= 'i';
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
}
