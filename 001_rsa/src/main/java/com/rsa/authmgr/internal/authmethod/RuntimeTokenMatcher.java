package com.rsa.authmgr.internal.authmethod;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.context.RuntimeAuthnContext;
import com.rsa.tcgen.TokenValidator;

/**
 * Matches passcodes against a runtime token.
 */
public interface RuntimeTokenMatcher
	extends TokenValidator
{
	/**
	 * True when the passcode matches this token. passcodeLength gives how many bytes of the array
	 * make up the passcode.
	 */
	boolean matchesPasscode(byte[] passcode, int passcodeLength);
	
	/**
	 * Update the runtime context with matched token.
	 */
	void applyTokenMatch(RuntimeAuthnContext runtimeAuthnContext, Token matchedToken);
}
