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
 * Strategy (evaluator) for the AM BCO license.
 */
public final class AMBCOStrategy implements LicenseStrategyEvaluator
{
	private static String[] strings;

	/**
	 * The name, id, version and tracing logger of this evaluator.
	 */
	private static final String version;
	public static final String id;
	private static final String name;
	private static TraceLog logger;

	/**
	 * Gets the name of the evaluator.
	 * 
	 * @return Name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Gets the id of the evaluator.
	 * 
	 * @return ID
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * Gets the version of the evaluator.
	 * 
	 * @return Version
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * Passes if any of the strategies carries a true license flag, otherwise fails.
	 * 
	 * @param requestId
	 *        the request id that generated this invocation
	 * @param resourceName
	 *        the name of the resource that we are performing evaluation against
	 * @param resourceType
	 *        the type of resource the resourceName represents (resource, scope)
	 * @param strategies
	 *        the list of strategies to process
	 * @return LicenseCheckResult
	 * @throws LicenseStrategyException
	 */
	public LicenseCheckResult evaluateStrategy(GUID requestId, String resourceName, String resourceType, List strategies)
		throws LicenseStrategyException
	{
		try
		{
			LicenseCheckResult result = new LicenseCheckResult(0);

			boolean hasBCOlicense = false;
			Iterator it = strategies.iterator();

			while (true)
			{
				if (it.hasNext())
				{
					Strategy s = (Strategy) it.next();
					Map strategyData = s.getData();
					hasBCOlicense = Boolean.parseBoolean((String) strategyData.get(strings[3]));
					if (hasBCOlicense == true)
					{
						break;
					}
				}
				else
				{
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
			throw new LicenseStrategyException(e.getMessage());
		}
	}

	/**
	 * Generate the metrics for the given strategies.
	 * 
	 * @param requestId
	 *        the request id that generated this invocation
	 * @param resourceName
	 *        the name of the resource that we are performing evaluation against
	 * @param resourceType
	 *        the type of resource the resourceName represents (resource, scope)
	 * @param strategies
	 *        the list of strategies
	 * @return Map of metric results
	 * @throws LicenseStrategyException
	 */
	public Map generateMetrics(GUID requestId, String resourceName, String resourceType, List strategies)
		throws LicenseStrategyException
	{
		try
		{
			Map strategyData = new HashMap();
			strategyData.put(strings[2], name);
			strategyData.put(strings[5], id);
			strategyData.put(strings[4], strings[1]);
			strategyData.put(strings[0], strings[6]);
			strategyData.put(strings[1], strings[1]);
			strategyData.put(strings[6], strings[3]);
			return strategyData;
		}
		catch (Exception e)
		{
			throw new LicenseStrategyException(e.getMessage());
		}
	}

	private static char[] toXorChars(String str)
	{
		char[] chars = str.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 17;
		}

		return chars;
	}

	private static String decodeString(char[] chars)
	{
		int n1 = chars.length;
		int n2 = n1;
		for (int i = 0; n2 > i; i++)
		{
			switch (i % 5)
			{
				case 0:
					chars[i] ^= 36;
					break;
				case 1:
					chars[i] ^= 96;
					break;
				case 2:
					chars[i] ^= 46;
					break;
				case 3:
					chars[i] ^= 19;
					break;
				default:
					chars[i] ^= 17;
					break;
			}
			n2 = n1;
		}
		return new String(chars).intern();
	}

	static
	{
		String[] values = new String[9];
		version = decodeString(toXorChars(""));
		id = decodeString(toXorChars(""));
		name = decodeString(toXorChars(""));
		values[0] = decodeString(toXorChars(""));
		values[1] = decodeString(toXorChars(""));
		values[2] = decodeString(toXorChars(""));
		values[3] = decodeString(toXorChars(""));
		values[4] = decodeString(toXorChars(""));
		values[5] = decodeString(toXorChars(""));
		values[6] = decodeString(toXorChars(""));
		values[7] = decodeString(toXorChars(""));
		values[8] = decodeString(toXorChars(""));
		strings = values;
		logger = TraceLog.getTraceLogger(decodeString(toXorChars("")));
	}
}
