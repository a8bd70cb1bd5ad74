/*
 * Returns one configured local adjudicator for every request, ignoring the definition it is given.
 */
package com.rsa.authmgr.internal.adjudicator.broker;

import com.rsa.authmgr.internal.adjudicator.Adjudicator;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorBroker;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorDefinition;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;

/**
 * Local adjudicator broker.  Implements the broker pattern 
 * as a pass-through for local adjudicator.
 *
 */
public class LocalAdjudicatorBroker
	implements AdjudicatorBroker
{
	private Adjudicator localAdjudicator = null;

	public Adjudicator getAdjudicator( AdjudicatorDefinition theDefinition )
		throws AdjudicatorFailureException
	{
		// Returns null until setLocalAdjudicator has been called.
		return localAdjudicator;
	}

	public void setLocalAdjudicator( Adjudicator theLocalAdjudicator )
	{
		localAdjudicator = theLocalAdjudicator;
	}
}
