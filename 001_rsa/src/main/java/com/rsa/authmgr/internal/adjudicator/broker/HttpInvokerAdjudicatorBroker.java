/*
 * Builds Spring HTTP invoker proxies for remote adjudicators and caches one per definition. A
 * single request executor, and so a single HTTP client, is shared by every proxy, so its timeouts
 * apply to all remote calls. Lookup and creation happen under the map's lock, so each definition
 * gets exactly one proxy.
 */
package com.rsa.authmgr.internal.adjudicator.broker;

import com.rsa.authmgr.internal.adjudicator.Adjudicator;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorBroker;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorDefinition;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientInterceptor;

/**
 * HTTP invoker adjudicator broker.
 *
 */
public class HttpInvokerAdjudicatorBroker
	implements AdjudicatorBroker
{
	/**
	 * Shared by every proxy, so changes made through getHttpClient affect all cached adjudicators.
	 */
	private final CommonsHttpInvokerRequestExecutor executor;
	private final Map<AdjudicatorDefinition, Adjudicator> adjudicators = new HashMap<AdjudicatorDefinition, Adjudicator>();


	public HttpInvokerAdjudicatorBroker()
	{
		executor = new CommonsHttpInvokerRequestExecutor();
		// Both timeouts are set once here and apply to every proxy built afterwards.
		HttpClientParams params = executor.getHttpClient().getParams();
		// The total idle socket timeout.
		params.setSoTimeout( 30000 ); // 30 seconds.
		// The connection manager timeout.
		params.setConnectionManagerTimeout( 20000 ); // 20 seconds.
	}


	/**
	 * Returns the HttpClient used by the request executor.
	 *
	 * @return the HttpClient
	 */
	protected HttpClient getHttpClient()
	{
		return executor.getHttpClient();
	}


	public Adjudicator getAdjudicator( AdjudicatorDefinition theDefinition )
		throws AdjudicatorFailureException
	{
		try
		{
			synchronized (adjudicators)
			{
				Adjudicator adjudicator = adjudicators.get( theDefinition );

				if (adjudicator == null)
				{
					// The URL comes from HessianAdjudicatorDefinition, so only that definition
					// type is usable here.
					String url = ((HessianAdjudicatorDefinition)theDefinition).getUrl();

					HttpInvokerClientInterceptor interceptor = new HttpInvokerClientInterceptor();
					interceptor.setServiceUrl( url );
					interceptor.setServiceInterface( Adjudicator.class );
					interceptor.setHttpInvokerRequestExecutor( executor );

					// The proxy sends each Adjudicator method call through the interceptor as an
					// HTTP request to the service URL.
					adjudicator = (Adjudicator)ProxyFactory.getProxy( Adjudicator.class, interceptor );
					// Cached only after the proxy is built, so a failed build leaves no entry and
					// the next call tries again.
					adjudicators.put( theDefinition, adjudicator );
				}

				return adjudicator;
			}
		}
		catch (Exception exception)
		{
			// Every failure, including a wrong definition type, is reported as an invalid
			// definition.
			throw new AdjudicatorFailureException( "Invalid definition", exception );
		}
	}
}
