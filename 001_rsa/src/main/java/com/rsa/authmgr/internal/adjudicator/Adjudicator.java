/*
 * Defines a remotely callable, serializable service that reports whether it can answer and
 * adjudicates requests, failing with AdjudicatorFailureException.
 */
package com.rsa.authmgr.internal.adjudicator;

import java.io.Serializable;
import java.rmi.Remote;

public interface Adjudicator extends Serializable, Remote {
	public boolean isOnline() throws AdjudicatorFailureException;
	
	public AdjudicatorResponse adjudicate(AdjudicatorRequest request)
	throws AdjudicatorFailureException;
}
