/*
 * Holds the PIN handling choice passed to the token replacement methods, starting at
 * PIN_STATUS_PROVIDED (0). setStatus checks the value against a static map filled at class load
 * with only 0 and PIN_STATUS_SYSTEM_GENERATED (1); any other value, such as TokenConstants.NO_PIN
 * (2), throws InvalidArgumentException and leaves the old status unchanged.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.InvalidArgumentException;

import java.util.HashMap;

public class TokenPINStatus {

	private int status = PIN_STATUS_PROVIDED;
	
	public static final int PIN_STATUS_PROVIDED = TokenConstants.PIN_PROVIDED;
	public static final int PIN_STATUS_SYSTEM_GENERATED = TokenConstants.TRANSMIT_SYSTEM_GENERATED;
	
	private static HashMap<Integer, Integer> validStatuses = new HashMap<Integer, Integer>();

	// strings are stored XOR-encoded and decoded when the class is loaded
	private static String[] encodedStrings = {decodeXor(toObfuscatedChars("")), decodeXor(toObfuscatedChars(""))};
	
	static {
		validStatuses.put(new Integer(PIN_STATUS_PROVIDED), 
				new Integer(PIN_STATUS_PROVIDED));
		validStatuses.put(new Integer(PIN_STATUS_SYSTEM_GENERATED),
				new Integer(PIN_STATUS_SYSTEM_GENERATED));
	}
	
	public void setStatus(int status) throws InvalidArgumentException {		
		// Tests membership with a fresh Integer box; HashMap compares keys with equals, so the new
		// box still matches the stored key of the same value.
		if (validStatuses.get(new Integer(status)) == null) {
			throw new InvalidArgumentException(encodedStrings[1],
					encodedStrings[0]);
		}
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}

	private static char[] toObfuscatedChars(String ss) {
		char[] chars = ss.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ (char)0x33);
		}
		return chars;
	}

	private static String decodeXor(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 51;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
