/*
 * Chooses the accept and next-PRN window sizes for a token from its login state, the request
 * version and the bootstrap recovery settings. Every path assigns both fields, so the initial
 * values 3 and 7 never survive a completed constructor.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenBootstrapSettings;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.WindowSettings;

import java.util.Date;

public class TokenBasedWindow implements WindowSettings
{
	private int acceptWindow = 3;
	private int nextPrnWindow = 7;
	private static final int DEFAULT_ACCEPT_WINDOW = 0;

	public TokenBasedWindow(int version, Date serverDate, Token token, int previousFailedCounter,
			int currentFailedCounter, int nextFailedCounter, TokenBootstrapSettings tokenBootstrapSettings,
			boolean next)
	{
		// Recovery applies only while recovery mode is on and serverDate lies strictly between the
		// start and end dates. The token must also have no last login, be on its first login, or
		// have last logged in before the start.
		if (tokenBootstrapSettings.isBootstrapDBRecoveryMode()
				&& serverDate.after(tokenBootstrapSettings.getBootstrapDBRecoveryStartOn())
				&& serverDate.before(tokenBootstrapSettings.getBootstrapDBRecoveryEndOn())
				&& (token.getLastLoginDate() == null || token.isFirstLogin()
						|| token.getLastLoginDate().before(tokenBootstrapSettings.getBootstrapDBRecoveryStartOn())))
		{
			// Version 102 ignores the counters: both windows are 1 when a PIN is added and 0
			// otherwise.
			if (version == 102)
			{
				if (token.isPinAdded())
				{
					acceptWindow = 1;
				}
				else
				{
					acceptWindow = DEFAULT_ACCEPT_WINDOW;
				}
				nextPrnWindow = acceptWindow;
			}
			else
			{
				acceptWindow = previousFailedCounter;
				int eventTokenMaximumCounter = token.getEventTokenMaximumCounter();
				// A non-zero event maximum on the token overrides the recovery limit from the
				// settings.
				if (eventTokenMaximumCounter != 0)
				{
					nextPrnWindow = eventTokenMaximumCounter;
				}
				else
				{
					nextPrnWindow = tokenBootstrapSettings.getBootstrapDBRecoveryLimit(next);
				}
			}
		}
		else
		{
			// Outside recovery, the first matching case wins. No prior login uses
			// currentFailedCounter; next-tokencode mode with version 100, or new-PIN mode, uses
			// nextFailedCounter. Otherwise version 102 uses the PIN rule and any other version
			// uses the previous and next counters.
			if (token.getLastLoginDate() == null || token.isFirstLogin() == true)
			{
				acceptWindow = currentFailedCounter;
				nextPrnWindow = acceptWindow;
			}
			else if ((token.isNextTokenCodeMode() && version == 100) || token.isNewPinMode())
			{
				nextPrnWindow = nextFailedCounter;
				acceptWindow = nextPrnWindow;
			}
			else
			{
				if (version == 102)
				{
					if (token.isPinAdded())
					{
						acceptWindow = 1;
					}
					else
					{
						acceptWindow = DEFAULT_ACCEPT_WINDOW;
					}
					nextPrnWindow = acceptWindow;
				}
				else
				{
					acceptWindow = previousFailedCounter;
					nextPrnWindow = nextFailedCounter;
				}
			}
		}
	}

	/**
	 * @see WindowSettings#getAcceptWindow()
	 */
	public int getAcceptWindow()
	{
		return acceptWindow;
	}

	/**
	 * @see WindowSettings#getNextPrnWindow()
	 */
	public int getNextPrnWindow()
	{
		return nextPrnWindow;
	}
}
