/*
 * Builds the token-code context that fits an authentication request's credential type, and copies
 * the packed WP code from a validator's matcher into the request. The trace message is decoded
 * once at class load by decodeChars and then decodeString.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.tcgen.MatcherHolder;
import com.rsa.tcgen.TokencodeCalculator;
import com.rsa.tcgen.ctx.Context;
import com.rsa.tcgen.ctx.NetAddressContext;
import com.rsa.tcgen.ctx.SessionContext;
import com.rsa.tcgen.matcher.WpcodeMatcher;

public class AuthContextFactory
{
	private static final TraceLog traceLog = TraceLog.getTraceLogger(AuthContextFactory.class);
	/*
	 * Log Messages
	 */

	private static final String logMessage = decodeString(decodeChars(""));

	public static Context createContext(AuthnRequestContext authRequestContext)
	{
		Context context = null;
		// Only EAP32, EAP32_RESUME, WP_ALGOR2 and WP_ALGOR5 produce a context. Any other type is
		// logged at verbose level and null is returned, so callers must handle null.
		switch (authRequestContext.getCredentialType())
		{
		case EAP32: case EAP32_RESUME:
			// Unlike WP codes, EAP context needs username, guid etc
			context = new SessionContext(authRequestContext.getSessionId(),
					new RSAPrincipal(authRequestContext.getBrokerContext().getPrincipalId(),
							authRequestContext.getBrokerContext().getPrincipal().getGuid(), null, null));
			break;

		case WP_ALGOR2 : case WP_ALGOR5:
			context = new NetAddressContext(authRequestContext.getAgentAddress(), authRequestContext.getWpTime());
			break;

		default:
			traceLog.log(Level.VERBOSE, logMessage);
		}
		return context;
	}

	public static void applyPackedWpCode(AuthnRequestContext authRequestContext, TokencodeCalculator validator)
	{
		// Assumes the validator is a MatcherHolder whose matcher is a WpcodeMatcher; otherwise one
		// of the casts throws ClassCastException.
		WpcodeMatcher matcher = (WpcodeMatcher) ((MatcherHolder) validator).getMatcher();
		authRequestContext.setPackedWpCodeBytes(matcher
				.getPackedWpcodeByteArray());
	}

	/**
	 * A one-character input gets one extra XOR here before decodeString applies its own keys.
	 */
	private static char[] decodeChars(final String input)
	{
		final char[] arr = input.toCharArray();
		if (arr.length == 1)
		{
			arr[0] ^= 0x78;// short input gets an extra XOR on its first character
		}
		return arr;
	}

	private static String decodeString(final char[] input)
	{
		for (int i = 0, len = input.length; i < len; i++)
		{
			// Each char is XORed in place with a key chosen by its index modulo 5, so the keys
			// repeat every five chars. The result is interned.
			input[i] ^= (i % 5 == 0) ? 0x62 : // 1100010
			(i % 5 == 1) ? 0x16 : // 0010110
			(i % 5 == 2) ? 0x73 : // 1110011
			(i % 5 == 3) ? 0x3D : // 0111101
					0x78; // 1111000
		}
		return new String(input).intern();
	}
}
