package com.rsa.authmgr.internal.util.process.handler.impl;

import com.rsa.authmgr.internal.util.process.handler.ProcessOutputHandler;

/**
 * Prints the output as it is received to the stdout
 */
public class StdoutProcessOutputHandler implements ProcessOutputHandler {
	/**
	 * The string printed before each line
	 */

	private static String prefix = decryptChars(toXorChars(("")));

	/**
	 * @see com.rsa.authmgr.internal.util.process.handler.ProcessOutputHandler#handleLine(String)
	 */
	public void handleLine(String line) {
		System.out.println(prefix+line);
	}



	/** 
	 * Converts an encoded string to characters, XOR-ing a single character with a fixed key.
	 * 
	 * @param intKey encoded string
	 * @return the encoded characters
	 */ 
	private static char[] toXorChars(String intKey) {
		char[] internKey = intKey.toCharArray();
		if (internKey.length == 1) {
			internKey[0] ^= 24;
		}
		return internKey;
	}

	/** 
	 * Decodes the characters by XOR-ing them with a repeating five-value key.
	 * 
	 * @param internKey encoded characters
	 * @return the decoded, interned string
	 */ 
	private static String decryptChars(char[] internKey) {
		int encKeySize = internKey.length;
		char[] encKey = internKey;
		for (int slot = 0; slot < encKeySize; slot++) {
			char encContent = encKey[slot];
			char val;
			switch (slot % 5) {
			case 0:
				val = 127;
				break;
			case 1:
				val = 71;
				break;
			case 2:
				val = 77;
				break;
			case 3:
				val = 30;
				break;
			default:
				val = 24;
			}
			encContent = (char) (encContent ^ val);
			encKey[slot] = encContent;
		}
		String ret = new String(encKey);
		ret = ret.intern();
		return ret;
	}

}
