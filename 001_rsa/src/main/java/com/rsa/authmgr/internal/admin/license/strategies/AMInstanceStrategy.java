package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseStrategyEvaluator;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Strategy (evaluator) for the AM Instance license, which compares the number of
 * registered instances with the licensed capacity.
 */
public final class AMInstanceStrategy implements LicenseStrategyEvaluator
{
	private static String[] strings;

	/**
	 * The name, id, version and tracing logger of this evaluator.
	 */
	private static final String registryName;
	private static final String name;
	private static final String id;
	private static final String version;
	private static TraceLog logger;

	private static final String registryKey;
	private RegistrationService registrationService  = null;

	/**
	 * Add the inject Registration Service.
	 * 
	 * @param registrationService Registration Service
	 */
	public void setRegistrationService(RegistrationService registrationService)
	{
		this.registrationService = registrationService;
	}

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
	 * Return a count of how many instances are currently registered.
	 * 
	 * @param requestId
	 *        the request id that generated this invocation
	 * @param resourceName
	 *        the name of the resource that we are performing evaluation against
	 * @param resourceType
	 *        the type of resource the resourceName represents (resource, scope)
	 * @return number of registered instances
	 * @throws LicenseStrategyException
	 */
	protected int countInstances(GUID requestId, String resourceName, String resourceType)
		throws LicenseStrategyException
	{
		int n = 0;

		// look up the registration service bean
		registrationService  = (RegistrationService)ComponentUtils.getBean(strings[13]);

		if (registrationService!=null)
		{
			Instance[] rsi = registrationService.searchInstances(null);

			// a null result is treated as an error
			if (rsi != null)
			{
				n = rsi.length;

				if (logger.isEnabled(Level.ERROR))
				{
					logger.log(Level.INFO, n + strings[12]);
				}
			}
			else
			{
				if (logger.isEnabled(Level.ERROR))
				{
					logger.log(Level.ERROR, strings[17]);
				}
				throw new LicenseStrategyException(strings[14]);
			}
		}
		else
		{
			if (logger.isEnabled(Level.ERROR))
			{
				logger.log(Level.ERROR, strings[16]);
			}
			throw new LicenseStrategyException(strings[15]);
		}

		return n;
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
			// Get the highest capacity of the set of strategies
			int capacity = findMaxCount(strategies);

			// Count instances
			int count = countInstances(requestId, resourceName, resourceType);

			LicenseCheckResult result;

			// Assumes the capacity does not include the 'base' system
			// i.e. in a simple 1 + 1, count = 2, capacity = 1, thus we have a count = capacity + 1 case
			//
			if (count > capacity + 1)
			{
				if (logger.isEnabled(Level.ERROR))
				{
					logger.log(Level.ERROR, strings[9]);
				}
				result = new LicenseCheckResult(1, this.getClass().getName(), strings[8]);
			}
			else if (count == capacity + 1)
			{
				if (logger.isEnabled(Level.WARN))
				{
					logger.log(Level.WARN, strings[11]);
				}
				result = new LicenseCheckResult(2, this.getClass().getName(),
					strings[7]);
			}
			else
			{
				result = new LicenseCheckResult(0);
			}

			return result;
		}
		catch (Exception e)
		{
			if (logger.isEnabled(Level.ERROR))
			{
				logger.log(Level.ERROR, strings[10]);

			}
			throw new LicenseStrategyException(e.getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 * @see LicenseStrategyEvaluator#generateMetrics(com.rsa.common.GUID,String,String,java.util.List)
	 */
	public Map generateMetrics(GUID requestId, String resourceName, String resourceType, List strategies)
		throws LicenseStrategyException
	{
		try
		{
			Map strategyData = new HashMap();
			strategyData.put(strings[6], name);
			strategyData.put(strings[2], id);
			strategyData.put(strings[1], strings[5]);
			strategyData.put(strings[4], strings[3]);

			Integer capacity = new Integer(findMaxCount(strategies));
			Integer count = new Integer(countInstances(requestId, resourceName, resourceType));

			strategyData.put(strings[5], capacity.toString());
			strategyData.put(strings[3], count.toString());
			
			return strategyData;
		}
		catch (Exception e)
		{
			throw new LicenseStrategyException(e.getMessage());
		}
	}

	/**
	 * Find the maximum capacity within all of the strategies.
	 * 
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

			if (strategyValue > count)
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
			chars[0] ^= 44;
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
					chars[i] ^= 57;
					break;
				case 1:
					chars[i] ^= 58;
					break;
				case 2:
					chars[i] ^= 88;
					break;
				case 3:
					chars[i] ^= 123;
					break;
				default:
					chars[i] ^= 44;
					break;
			}
			n2 = n1;
		}
		return new String(chars).intern();
	}

	static
	{
		String[] values = new String[18];
		registryName = decodeString(toXorChars(""));
		name = decodeString(toXorChars(""));
		registryKey = decodeString(toXorChars(""));
		id = decodeString(toXorChars(""));
		version = decodeString(toXorChars(""));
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
		values[12] = decodeString(toXorChars(""));
		values[13] = decodeString(toXorChars(""));
		values[14] = decodeString(toXorChars(""));
		values[15] = decodeString(toXorChars(""));
		values[16] = decodeString(toXorChars(""));
		values[17] = decodeString(toXorChars(""));
		strings = values;
		logger = TraceLog.getTraceLogger(decodeString(toXorChars("")));
	}
}
