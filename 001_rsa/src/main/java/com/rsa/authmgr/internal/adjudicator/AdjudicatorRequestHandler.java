/*
 * Serves one request type; AdjudicatorImpl matches getRequestType against each request with
 * Class.isInstance.
 */
package com.rsa.authmgr.internal.adjudicator;

public interface AdjudicatorRequestHandler {
	public boolean isOnline() throws AdjudicatorFailureException;
	
	public Class getRequestType();	
	
	public AdjudicatorResponse process(AdjudicatorRequest request)
	throws AdjudicatorFailureException;
}
