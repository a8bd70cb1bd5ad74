package com.rsa.authmgr.internal.authmethod.context;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

/**
 * Why one token of the principal did not match the passcode of a request.
 */
public class TokenMatchFailureInfo
{
	/** The reasons a token fails to match. */
	public enum Reason
	{
		/** The token is disabled. */
		DISABLED,
		/** The token's lifetime is over. */
		EXPIRED,
		/** The passcode is not one of the token's codes within the window. */
		MISMATCH,
		/** The passcode matched a code that was already used. */
		REUSED
	}

	private final Token token;
	private final Reason reason;

	public TokenMatchFailureInfo(Token token, Reason reason)
	{
		this.token = token;
		this.reason = reason;
	}

	public Token getToken()
	{
		return token;
	}

	public Reason getReason()
	{
		return reason;
	}
}
