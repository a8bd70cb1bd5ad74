/*
 * Fetches the adjudicator from the Spring application context by bean name on every request
 * instead of caching a proxy. Both the context and the bean name must be set before getAdjudicator
 * is called. The definition argument is ignored.
 */
package com.rsa.authmgr.internal.adjudicator.broker;

import com.rsa.authmgr.internal.adjudicator.Adjudicator;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorBroker;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorDefinition;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Implements AdjudicatorBroker by looking up the adjudicator proxy
 * bean in the Spring application context when an adjudicator is
 * requested, rather than holding a proxy created in advance.
 */
public class SpringLazyAdjudicatorBroker
	implements ApplicationContextAware, AdjudicatorBroker
{
	/**
	 * Static, so it is shared by all instances of this broker.
	 */
	private static Log logger = LogFactory.getLog(SpringLazyAdjudicatorBroker.class);
	private ApplicationContext cxt;
	/**
	 * Name of the bean to look up; it must name a bean that implements Adjudicator.
	 */
	private String adjudicatorProxy;

	public Adjudicator getAdjudicator(AdjudicatorDefinition theDefinition) throws AdjudicatorFailureException
	{
		Adjudicator adjudicator;

		try
		{
			// Resolved on every call, so a singleton bean comes back as the same object each time,
			// and a prototype bean as a new one.
			adjudicator = (Adjudicator) cxt.getBean(adjudicatorProxy);
		}
		catch (BeansException e)
		{
			// Logged before being rethrown, so the failure is recorded even if the caller swallows
			// the exception.
			logger.warn("failed to initialize adjudicator proxy");
			throw new AdjudicatorFailureException("failed to initialize adjudicator proxy", e);
		}

		return adjudicator;
	}

	public void setAdjudicatorProxy(String proxyName)
	{
		this.adjudicatorProxy = proxyName;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
		// Called by Spring when the bean is initialised; getAdjudicator depends on it having run
		// first.
		this.cxt = applicationContext;
	}
}
