/*
 * Checks a submitted PIN or code against the principal's static password. It uses either a plain
 * string comparison or, for WP codes, a WpcodeMatcher bound to the agent's address. The
 * constructor builds the matcher only for WP-code contexts, and matchWpCode and
 * getPackedWpcodeByteArray depend on it. With pinCheck, non-WP input is compared ignoring case,
 * and WP codes are tried against the lowercased stored PIN and then against the stored PIN as
 * typed. Without pinCheck, the bytes are matched exactly. The error messages are decoded at class
 * load.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.authmethod.context.RuntimeAuthnContext;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.tcgen.ctx.NetAddressContext;
import com.rsa.tcgen.matcher.WpcodeMatcher;

import java.security.GeneralSecurityException;

public class WpCodeAuthenticator
{
	private static final TraceLog traceLog = TraceLog.getTraceLogger(WpCodeAuthenticator.class);
	private static final AuditLog auditLog = AuditLogFactory.getLog(WpCodeAuthenticator.class);

	/**
	 * Null unless the context was a WP code at construction. The matcher's WP time is reset before
	 * each verify.
	 */
	private WpcodeMatcher matcher = null;
	private RuntimeAuthnContext authContext = null;

	/*
	 * Error Messages
	 */
	private static final String errMsgMatcherNotDefined = decodeString(decodeChars(""));
	private static final String errMsgMatcherInitFailed = decodeString(decodeChars(""));

	WpCodeAuthenticator(RuntimeAuthnContext authContext)
	{
		if (authContext.isWpCode())
		{
			// Create a matcher only for WP Codes
			try
			{
				matcher = new WpcodeMatcher(authContext.getCredentialType(),
						new NetAddressContext(authContext.getAgentAddress()));
			}
			catch (GeneralSecurityException e)
			{
				// A failure to create the matcher is audited as a system event and rethrown as an
				// unchecked SystemException, so construction fails.
				auditLog.logSystemEvent(AMSystemActionKey.INIT_WPCODE_MATCHER, Result.FAIL,
						ReasonKey.UNEXPECTED_EXCEPTION, e, new String[] {});
				throw new SystemException(errMsgMatcherInitFailed);
			}
		}
		this.authContext = authContext;
	}

	/**
	 * @param pinCheck
	 *            true to compare against the lowercased static password as well
	 */
	protected boolean authenticate(byte[] goodPinBytes, boolean pinCheck)
	{
		if (traceLog.isEnabled(Level.VERBOSE))
		{
			traceLog.traceEnter();
		}
		boolean result = false;
		String svrAuthnPin = authContext.getAuthmgrPrincipal().getStaticPassword();

		if (pinCheck)
		{
			// For non-WP input the submitted bytes are also lowercased, so "AbC" matches a stored
			// "abc". WP-code bytes are left as given.
			String svrAuthnPinLowerCase = svrAuthnPin.toLowerCase();
			if (!authContext.isWpCode())
			{
				goodPinBytes = new String(goodPinBytes).toLowerCase().getBytes();
			}
			result = authenticateWithFallback(goodPinBytes, svrAuthnPinLowerCase, svrAuthnPin);
		}
		else if (authContext.isWpCode())
		{
			result = matchWpCode(goodPinBytes, svrAuthnPin);
		}
		else
		{
			result = matchPassword(goodPinBytes, svrAuthnPin);
		}
		if (traceLog.isEnabled(Level.VERBOSE))
		{
			traceLog.traceExit(new Boolean(result));
		}
		return result;
	}

	/**
	 * @return boolean indicating if the password is valid or not.
	 */
	private boolean authenticateWithFallback(byte[] pinInBytes, String svrAuthnPin, String svrAuthnNewPin)
	{
		boolean result = false;

		if (authContext.isWpCode())
		{
			// The lowercased stored PIN is tried first, and the PIN as typed only if that fails,
			// so at most two verify calls run.
			result = matchWpCode(pinInBytes, svrAuthnPin);
			if (!result)
			{
				// the lowercased PIN did not match, try the PIN as stored
				result = matchWpCode(pinInBytes, svrAuthnNewPin);
			}
		}
		else
		{
			// Non-WP input gets a single comparison, against the lowercased stored PIN passed in
			// as svrAuthnPin.
			result = matchPassword(pinInBytes, svrAuthnPin);
		}
		return result;
	}

	private boolean matchPassword(byte[] pinBytes, String pinString)
	{
		if (traceLog.isEnabled(Level.VERBOSE))
		{
			traceLog.traceEnter();
		}
		boolean matchFlag = false;
		String pinFromStore = null;
		// Ignore everything from the first NUL character on
		int indexOfNull = new String(pinBytes).indexOf(0);
		if (indexOfNull > 0)
		{
			pinFromStore = new String(pinBytes).substring(0, indexOfNull);
		}
		else
		{
			pinFromStore = new String(pinBytes);
		}

		// Don't use pinFromStore.matches(pinString) - Its pattern would not have been a straight
		// match e.g '*'
		matchFlag = pinFromStore.equals(pinString);
		
		
		if (traceLog.isEnabled(Level.VERBOSE))
		{
			traceLog.traceExit(new Boolean(matchFlag));
		}
		return matchFlag;
	}

	public byte[] getPackedWpcodeByteArray() {
		// Throws when no matcher was built, that is, when the context was not a WP code at
		// construction.
		if (matcher == null)
		{
			throw new IllegalStateException(errMsgMatcherNotDefined);
		}
		if (authContext.isWpCode()) {
			return matcher.getPackedWpcodeByteArray();
		} 
		return new byte[0];
	}

	private boolean matchWpCode(byte[] codeBytes, String codeString)
	{
		if (traceLog.isEnabled(Level.VERBOSE))
		{
			traceLog.traceEnter();
		}
		boolean matchFlag = false;
		// The WP time is copied from the context before each verify, since the matcher was created
		// with only the agent address.
		matcher.setWpTime(authContext.getWpTime());
		matchFlag = matcher.verify(codeBytes, codeString.getBytes());
		if (traceLog.isEnabled(Level.VERBOSE))
		{
			traceLog.traceExit(new Boolean(matchFlag));
		}
		return matchFlag;
	}
	/**
	 * Uses the same scheme as the decoder in AuthContextFactory but with its own keys. A
	 * one-character input gets an extra XOR here.
	 */
	private static char[] decodeChars(final String input)
	{
		final char[] arr = input.toCharArray();
		if (arr.length == 1)
		{
			arr[0] ^= 0x1D; // short input gets an extra XOR on its first character
		}
		return arr;
	}

	private static String decodeString(final char[] input)
	{
		for (int i = 0, len = input.length; i < len; i++)
		{
			// XORs each char in place with a key chosen by its index modulo 5, then interns the
			// result.
			input[i] ^= (i % 5 == 0) ? 0x6A : // 1101010
			(i % 5 == 1) ? 0x6A : // 1101010
			(i % 5 == 2) ? 0x4A : // 1001010
			(i % 5 == 3) ? 0x3A : // 0111010
					0x1D; // 0011101
		}
		return new String(input).intern();
	}
}
