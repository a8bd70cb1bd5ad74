/*
 * Defines this package's InternalError, which extends AceException rather than
 * java.lang.InternalError. It starts every message with a fixed class-wide prefix, and one
 * constructor also keeps the cause.
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.authmgr.internal.protocol.ace.AceException;

/**
 * Indicates that an internal error occurred when handling a datagram.
 */
public class InternalError extends AceException {

	static final long serialVersionUID = -4777543801439802494L;
	
	public InternalError(final String extraData) {
		// Subclasses such as DuplicateResponse come through this constructor, so their messages
		// start with the same prefix.
		super(new String(prefix + extraData));
	}

	public InternalError(final String extraData, final Exception e) {
		super(new String(prefix + extraData), e);
	}

	private static String prefix = UNSCRAMBLE(SCRAMBLE(""));

	private static char[] SCRAMBLE(String s) {
		char[] cc = s.toCharArray();
		if (cc.length == 1) {
			cc[0] = (char) (cc[0] ^ 0x4a);
		}
		return cc;
	}

	private static String UNSCRAMBLE(char[] s) {
		int len = s.length;
		for (int i = 0; i < len; i++) { 
			s[i] = (char) (s[i] ^ (i % 5 == 0 ? 0x0d : (i % 5 == 1 ? 0x1d : (i % 5 == 2 ? 0x60 : (i % 5 == 3 ? 0x0d : 0x4a)))));
		}
		return new String(s).intern();
	}

}
