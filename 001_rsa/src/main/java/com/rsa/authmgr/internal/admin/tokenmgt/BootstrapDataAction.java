/*
 * Fetches the deployment's bootstrap configuration as a Map under system rights.
 * TokenBootstrapSettings passes an instance to SecurityContext.doAsSystem, which calls run; run
 * looks up a ConfigurationService bean and reads the entry for a fixed key at the deployment ID.
 * The bean name, key and error text come from a static table built at class load.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;

import java.security.PrivilegedExceptionAction;
import java.util.Map;

class BootstrapDataAction implements PrivilegedExceptionAction {
	final TokenBootstrapSettings settings;
	private static String[] messages = {
		/* 0 */ xorDecodeString(xorDecodeChars("")),
		/* 1 */ xorDecodeString(xorDecodeChars("")),
		/* 2 */ xorDecodeString(xorDecodeChars("")),
	};

	BootstrapDataAction(TokenBootstrapSettings settings) {
		this.settings = settings;
	}

	@SuppressWarnings("unchecked")
	public Map run() throws Exception {
		ConfigurationService configurationService = (ConfigurationService) ComponentUtils
		        .getBean(messages[1]);
		String key=messages[2];

		try {
			// A missing entry is logged at ERROR, when that level is enabled, and then rethrown
			// unchanged. A privilege failure passes straight through to the caller.
			return configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(),key);
		} catch (DataNotFoundException dnfe) {
			if (TokenBootstrapSettings.logger.isEnabled(Level.ERROR)) {
				TokenBootstrapSettings.logger.log(Level.ERROR,
						messages[0]);
			}
			throw dnfe;
		} catch (InsufficientPrivilegeException ipe) {
			throw ipe;
		}

	}

	private static char[] xorDecodeChars(String str) {
		final char[] chars = str.toCharArray();
	    if (chars.length == 1) {
	    	chars[0] ^= 0x5a;
	    }
	    return chars;
	}

	/**
	 * XORs each character with one of five constants, chosen by index modulo 5; for example, index
	 * 7 uses the third constant. The result is interned.
	 */
	private static String xorDecodeString(final char[] ac) {
		for (int i = 0, j = ac.length; i < j; i++) {
			switch (i%5) {
				case 0: ac[i] ^= 0x61; break;
				case 1: ac[i] ^= 0x7d; break;
				case 2: ac[i] ^= 0x43; break;
				case 3: ac[i] ^= 0x42; break;
				default: ac[i] ^= 0x5a;
			}
		}
		return new String(ac).intern();
	}
}
