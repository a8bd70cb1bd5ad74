/*
 * Hands out Burlap client proxies for remote adjudicators and caches one per definition. The cache
 * lives in this broker instance, and lookups and inserts happen while holding its lock.
 */
package com.rsa.authmgr.internal.adjudicator.broker;

import com.caucho.burlap.client.BurlapProxyFactory;
import com.rsa.authmgr.internal.adjudicator.Adjudicator;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorBroker;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorDefinition;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Burlap adjudicator broker.
 *
 */
public class BurlapAdjudicatorBroker
	implements AdjudicatorBroker
{
	private final BurlapProxyFactory proxyFactory;
	/**
	 * Keyed by definition equality, so definitions with equal fields share one proxy.
	 */
	private Map<AdjudicatorDefinition, Adjudicator> adjudicators = new HashMap<AdjudicatorDefinition, Adjudicator>();


	public BurlapAdjudicatorBroker()
	{
		proxyFactory = new BurlapProxyFactory();
		// With overloading disabled, calls are sent by plain method name.
		proxyFactory.setOverloadEnabled( false );
	}


	/**
	 * Returns the BurlapProxyFactory used to create adjudicator proxies.
	 *
	 * @return the BurlapProxyFactory
	 */
	protected BurlapProxyFactory getBurlapProxyFactory()
	{
		return proxyFactory;
	}


	public Adjudicator getAdjudicator( AdjudicatorDefinition theDefinition )
		throws AdjudicatorFailureException
	{
		try
		{
			// Holding the lock across lookup and creation stops two threads from building separate
			// proxies for the same definition.
			synchronized (adjudicators)
			{
				Adjudicator adjudicator = adjudicators.get( theDefinition );

				if (adjudicator == null)
				{
					// Any definition that is not a HessianAdjudicatorDefinition fails here with an
					// unchecked ClassCastException, which the catch below does not wrap.
					String url = ((HessianAdjudicatorDefinition)theDefinition).getUrl();
					adjudicator = (Adjudicator)proxyFactory.create( Adjudicator.class, url );
					adjudicators.put( theDefinition, adjudicator );
				}

				return adjudicator;
			}
		}
		catch (MalformedURLException exception)
		{
			// A malformed URL from the definition surfaces as an adjudicator failure.
			throw new AdjudicatorFailureException( "Invalid definition", exception );
		}
	}
}
