/*
 * Defines an error built with no arguments whose message is this package's InternalError prefix
 * followed by a fixed class-wide text, computed once at class initialisation.
 */
package com.rsa.authmgr.internal.agent.server;

/**
 * Indicates that an internal error occurred when handling a datagram.
 */
public class DuplicateResponse extends InternalError {

	
	static final long serialVersionUID = -5055904318863819362L;
	
	public DuplicateResponse() {
		super(message);
	}


	private static String message = UNSCRAMBLE(SCRAMBLE(""));

	private static char[] SCRAMBLE(String s) {
		char[] cc = s.toCharArray();
		if (cc.length == 1) {
			cc[0] = (char) (cc[0] ^ 0x3c);
		}
		return cc;
	}

	/**
	 * Uses the same position-keyed XOR as its sibling classes, with keys 0x64, 0x69, 0x74, 0x2f,
	 * 0x3c.
	 */
	private static String UNSCRAMBLE(char[] s) {
		int len = s.length;
		for (int i = 0; i < len; i++) { 
			s[i] = (char) (s[i] ^ (i % 5 == 0 ? 0x64 : (i % 5 == 1 ? 0x69 : (i % 5 == 2 ? 0x74 : (i % 5 == 3 ? 0x2f : 0x3c)))));
		}
		return new String(s).intern();
	}

}
