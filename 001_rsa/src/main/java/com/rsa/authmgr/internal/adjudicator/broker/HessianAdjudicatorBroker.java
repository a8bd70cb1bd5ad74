/*
 * Hands out Hessian client proxies for remote adjudicators and caches one per definition. A single
 * proxy factory with fixed settings creates all of them, and both lookup and creation run under
 * the map's lock.
 */
package com.rsa.authmgr.internal.adjudicator.broker;

import com.caucho.hessian.client.HessianProxyFactory;
import com.rsa.authmgr.internal.adjudicator.Adjudicator;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorBroker;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorDefinition;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Hessian adjudicator broker.
 *
 */
public class HessianAdjudicatorBroker
	implements AdjudicatorBroker
{
	private final HessianProxyFactory proxyFactory;
	/**
	 * Keyed by definition equality; entries are never removed, so each proxy lasts as long as the
	 * broker.
	 */
	private Map<AdjudicatorDefinition, Adjudicator> cachedAdjudicators = new HashMap<AdjudicatorDefinition, Adjudicator>();


	public HessianAdjudicatorBroker()
	{
		proxyFactory = new HessianProxyFactory();
		// With overloading disabled, calls are sent by plain method name.
		proxyFactory.setOverloadEnabled( false );
		// Read timeout of 5000 ms, that is 5 seconds, applied to every proxy this factory creates.
		proxyFactory.setReadTimeout( 5000 );
	}


	/**
	 * Returns the HessianProxyFactory used to create adjudicator proxies.
	 *
	 * @return the HessianProxyFactory
	 */
	protected HessianProxyFactory getHessianProxyFactory()
	{
		return proxyFactory;
	}


	public Adjudicator getAdjudicator( AdjudicatorDefinition theDefinition )
		throws AdjudicatorFailureException
	{
		try
		{
			// Holding the lock across lookup and creation means only one proxy is ever built per
			// definition.
			synchronized (cachedAdjudicators)
			{
				Adjudicator adjudicator = cachedAdjudicators.get( theDefinition );

				if (adjudicator == null)
				{
					// Only HessianAdjudicatorDefinition is accepted; any other definition type
					// causes a ClassCastException that is not wrapped.
					String url = ((HessianAdjudicatorDefinition)theDefinition).getUrl();
					adjudicator = (Adjudicator)proxyFactory.create( Adjudicator.class, url );
					cachedAdjudicators.put( theDefinition, adjudicator );
				}

				return adjudicator;
			}
		}
		catch (MalformedURLException exception)
		{
			throw new AdjudicatorFailureException( "Invalid definition", exception );
		}
	}
}
