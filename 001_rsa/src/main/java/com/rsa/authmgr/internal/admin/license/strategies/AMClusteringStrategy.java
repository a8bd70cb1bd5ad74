/*
 * Decides whether clustering is licensed by scanning the strategies passed to it: the first
 * strategy whose data holds a true flag under one key passes the check, and if none does, the
 * check fails with a warning. Metrics are a fixed map built from the evaluator's name, id and
 * string constants. All strings, including the logger's category, are built once in the static
 * initializer from two XOR helpers, so that block must finish before any method runs.
 */
package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.common.GUID;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseStrategyEvaluator;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Strategy (evaluator) for the AM Clustering license.
 */
public final class AMClusteringStrategy implements LicenseStrategyEvaluator
{

	/**
	 * Filled once by the static initializer; indices 0 to 9 serve as map keys, values and log
	 * messages.
	 */
	private static String[] strings;

	/**
	 * The name, id, version and tracing logger of this evaluator.
	 */
	private static final String version;
	private static final String id;
	private static final String name;
	private static TraceLog logger;

	/**
	 * {@inheritDoc}
	 * @see LicenseStrategyEvaluator#getName()
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * {@inheritDoc}
	 * @see LicenseStrategyEvaluator#getId()
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * {@inheritDoc}
	 * @see LicenseStrategyEvaluator#getVersion()
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * {@inheritDoc}
	 * @see LicenseStrategyEvaluator#evaluateStrategy(com.rsa.common.GUID,String,String,List)
	 */
	public LicenseCheckResult evaluateStrategy(GUID requestId, String resourceName, String resourceType, List strategies)
		throws LicenseStrategyException
	{
		try
		{
			// A result of 0 is a pass; it is kept when the loop breaks on a true flag.
			LicenseCheckResult result = new LicenseCheckResult(0);

			boolean isClusteringLicensed = false;
			Iterator it = strategies.iterator();

			while (true)
			{
				if (it.hasNext())
				{
					Strategy s = (Strategy) it.next();
					Map strategyData = s.getData();
					// Boolean.parseBoolean yields true only for "true" in any case; a missing key
					// gives null and so false, and the scan goes on.
					isClusteringLicensed = Boolean.parseBoolean((String) strategyData.get(strings[9]));
					if (isClusteringLicensed == true)
					{
						break;
					}
				}
				else
				{
					// Reached only when no strategy carries a true flag, including an empty list;
					// a result of 1 is a failure.
					if (logger.isEnabled(Level.WARN))
					{
						logger.log(Level.WARN, strings[8]);
					}
					result = new LicenseCheckResult(1);
					break;
				}
			}

			return result;
		}
		catch (Exception e)
		{
			if (logger.isEnabled(Level.ERROR))
			{
				logger.log(Level.ERROR, strings[7]);

			}
			// Runtime errors such as a null list or a non-String flag value end here; only the
			// message is carried into the new exception.
			throw new LicenseStrategyException(e.getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 * @see LicenseStrategyEvaluator#generateMetrics(com.rsa.common.GUID,String,String,List)
	 */
	public Map generateMetrics(GUID requestId, String resourceName, String resourceType, List strategies)
		throws LicenseStrategyException
	{
		try
		{
			// The strategies argument is not read, so every call returns an equal map.
			Map strategyData = new HashMap();
			strategyData.put(strings[4], name);
			strategyData.put(strings[0], id);
			strategyData.put(strings[5], strings[3]);
			strategyData.put(strings[2], strings[1]);
			strategyData.put(strings[3], strings[3]);
			strategyData.put(strings[1], strings[6]);

			return strategyData;
		}
		catch (Exception e)
		{
			throw new LicenseStrategyException(e.getMessage());
		}
	}

	/**
	 * Only a one-character input is XORed with 62; any other length passes through unchanged.
	 */
	private static char[] toXorChars(String str)
	{
		char[] chars = str.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 62;
		}

		return chars;
	}

	private static String decodeString(char[] chars)
	{
		int n1 = chars.length;
		int n2 = n1;
		// Position i modulo 5 picks one of five XOR values, so the pattern repeats every five
		// characters; intern returns the canonical String instance.
		for (int i = 0; n2 > i; i++)
		{
			switch (i % 5)
			{
				case 0:
					chars[i] ^= 1;
					break;
				case 1:
					chars[i] ^= 44;
					break;
				case 2:
					chars[i] ^= 127;
					break;
				case 3:
					chars[i] ^= 78;
					break;
				default:
					chars[i] ^= 62;
					break;
			}
			n2 = n1;
		}
		return new String(chars).intern();
	}

	static
	{
		// Sized 10 to cover index 9, the highest index read by evaluateStrategy.
		String[] values = new String[10];
		name = decodeString(toXorChars(""));
		version = decodeString(toXorChars(""));
		id = decodeString(toXorChars(""));
		values[0] = decodeString(toXorChars(""));
		values[1] = decodeString(toXorChars(""));
		values[2] = decodeString(toXorChars(""));
		values[3] = decodeString(toXorChars(""));
		values[4] = decodeString(toXorChars(""));
		values[5] = decodeString(toXorChars(""));
		values[6] = decodeString(toXorChars(""));
		values[7] = decodeString(toXorChars(""));
		values[8] = decodeString(toXorChars(""));
		values[9] = decodeString(toXorChars(""));
		strings = values;
		logger = TraceLog.getTraceLogger(decodeString(toXorChars("")));
	}
}
