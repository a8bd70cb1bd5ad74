/*
 * Computes the accept window and the next-PRN window from the time since the last login. Every
 * input window is divided by maxTimeSteps, and both results are capped at the scaled limit.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.authmethod.WindowSettings;

import java.util.Date;

public class DateBasedWindow implements WindowSettings
{
	private int acceptWindow = 10;
	private int nextPrnWindow = 10;

	private static final int DEFAULT_VERSION = 1;
	private static final long SECONDS_PER_MONTH = 2628000L;
	private static final long TIME_OFFSET_SECONDS = 120L;

	public DateBasedWindow(int version, Date serverDate, Date maximumLastLogin, Date lastLogin, boolean lastLoginIsGood,
			int maxTimeSteps, int baseAcceptWindow, int accWindowLimit, int prnWindowExtra, int numMonthsTolerance,
			boolean exceedMaximumLogin, boolean maximumLoginEnabled, boolean DBNewerThanClocks)
	{
		// maxTimeSteps must be non-zero. These integer divisions truncate, so 7 / 2 gives 3.
		baseAcceptWindow = baseAcceptWindow / maxTimeSteps;
		accWindowLimit = accWindowLimit / maxTimeSteps;
		prnWindowExtra = prnWindowExtra / maxTimeSteps;

		// If there is no last login, it is older than maximumLastLogin, or any of the listed flags
		// applies, both windows jump straight to the full scaled limit.
		if (lastLogin == null || lastLogin.before(maximumLastLogin) || DBNewerThanClocks
				|| (exceedMaximumLogin && version == 100) || maximumLoginEnabled)
		{
			acceptWindow = accWindowLimit;
			nextPrnWindow = accWindowLimit;
		}
		else
		{
			if (version != 102)
			{

				// The window grows with elapsed time. For example, with maxTimeSteps 2, base 20,
				// limit 60, extra 4, tolerance 0 and 864000 s (10 days) since the last login, 120
				// * 864000 / 2628000 = 39 and 39 / 2 = 19, so accept = 10 + 19 = 29 and next =
				// min(29 + 2, 30) = 30.
				acceptWindow = baseAcceptWindow
						+ (int) ((TIME_OFFSET_SECONDS + numMonthsTolerance)
								* ((serverDate.getTime() - lastLogin.getTime()) / 1000) / SECONDS_PER_MONTH)/ maxTimeSteps;
						acceptWindow = Math.min(acceptWindow, accWindowLimit);
						nextPrnWindow = Math.min(acceptWindow + prnWindowExtra, accWindowLimit);

			}
			else
			{
				if (lastLoginIsGood)
				{
					acceptWindow = 2;
				}
				else
				{
					acceptWindow = 1;
				}
				nextPrnWindow = acceptWindow;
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
