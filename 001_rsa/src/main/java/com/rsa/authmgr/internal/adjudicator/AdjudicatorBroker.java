/*
 * Resolves a definition into a usable Adjudicator and may fail with AdjudicatorFailureException.
 */
package com.rsa.authmgr.internal.adjudicator;

public interface AdjudicatorBroker {
	public Adjudicator getAdjudicator(AdjudicatorDefinition definition)
	throws AdjudicatorFailureException;
}
