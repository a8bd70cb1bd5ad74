package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.common.GUID;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseStrategyEvaluator;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Strategy (evaluator) for the AM core license.
 */
public final class AMCoreStrategy implements LicenseStrategyEvaluator
{
	private static String[] strings;
	private PrincipalAdministration principalAdministration = null;

	/**
	 * The name, id, version and tracing logger of this evaluator.
	 */
	private static final String version;
	private static final String id;
	private static final String name;
	private static TraceLog logger;
	
	/**
	 * Set the injected com.rsa.ims.admin.PrincipalAdministration.
	 * 
	 * @param principalAdministration
	 *        com.rsa.ims.admin.PrincipalAdministration to inject
	 */
	public void setPrincipalAdministration(PrincipalAdministration principalAdministration)
	{
		this.principalAdministration = principalAdministration;
	}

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
	 * Checks that the capacities of all strategies can be read; passes if they can.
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
	public LicenseCheckResult evaluateStrategy(GUID requestId, String resourceName, String resourceType,
		List strategies) throws LicenseStrategyException
	{
		try
		{
			findMaxCount(strategies);

			LicenseCheckResult result = new LicenseCheckResult(0);

			return result;
		}
		catch (Exception e)
		{
			if (logger.isEnabled(Level.ERROR))
			{
				logger.log(Level.ERROR, strings[11]);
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
			strategyData.put(strings[10], id);

			Integer maxCount = new Integer(findMaxCount(strategies));
			strategyData.put(strings[6], strings[5]);
			strategyData.put(strings[4], strings[3]);
			
			strategyData.put(strings[5], strings[5]);
			
			if(maxCount.intValue()<100)
			{
				strategyData.put(strings[3], strings[1]);
			}
			else if(maxCount.intValue()==100)
			{
				strategyData.put(strings[3], strings[9]);
			}
			else if(maxCount.intValue()==200)
			{
				strategyData.put(strings[3], strings[8]);
			}
			else if(maxCount.intValue()==300)
			{
				strategyData.put(strings[3], strings[7]);
			}
			else
			{
				strategyData.put(strings[3], maxCount.toString());
			}
			return strategyData;
		}
		catch (Exception e)
		{
			throw new LicenseStrategyException(e.getMessage());
		}
	}

	/**
	 * Find the maximum capacity within all of the strategies.
	 * @param strategies
	 *        the list of strategies
	 * @return highest value
	 * @throws ParseException
	 */
	private int findMaxCount(List strategies) throws ParseException
	{
		int count = 0;

		for (Iterator iterator = strategies.iterator(); iterator.hasNext();)
		{
			Strategy strategy = (Strategy) iterator.next();
			Map strategyData = strategy.getData();
			int strategyValue = (Integer.parseInt((String) strategyData.get(strings[0])));

			if (count < strategyValue)
			{
				count = strategyValue;
			}
		}

		return count;
	}
	
	private static char[] toXorChars(String str)
	{
		char[] chars = str.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 16;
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
					chars[i] ^= 24;
					break;
				case 1:
					chars[i] ^= 105;
					break;
				case 2:
					chars[i] ^= 64;
					break;
				case 3:
					chars[i] ^= 42;
					break;
				default:
					chars[i] ^= 16;
					break;
			}
			n2 = n1;
		}
		return new String(chars).intern();
	}

	static 
	{
		String[] values = new String[12];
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
		values[10] = decodeString(toXorChars(""));
		values[11] = decodeString(toXorChars(""));
		strings = values;
		logger = TraceLog.getTraceLogger(decodeString(toXorChars("")));
	}
}
