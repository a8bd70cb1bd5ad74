/*
 * Dispatches each request to a handler chosen by request type, and reports online only when every
 * configured handler reports online. The handler array must be set before either call, or the
 * loops dereference a null array. Array order decides which handler wins when several declared
 * types accept the same request.
 */
package com.rsa.authmgr.internal.adjudicator;

public class AdjudicatorImpl implements Adjudicator {
	private static final long serialVersionUID = 3874510864549467751L;
	
	private AdjudicatorRequestHandler[] requestHandlers = null;

	public void setAdjudicatorRequestHandlers(AdjudicatorRequestHandler[] handlers) {
		requestHandlers = handlers;
	}
	
	public boolean isOnline() 
	throws AdjudicatorFailureException {
		for (int i = 0; i < requestHandlers.length; i++) {
			if (!requestHandlers[i].isOnline()) {
				return false;
			}
		}
		
		return true;
	}
	
	public AdjudicatorResponse adjudicate(AdjudicatorRequest request)
	throws AdjudicatorFailureException {
		AdjudicatorRequestHandler handler = getHandler(request);									   
		if (handler == null) {
			throw new AdjudicatorFailureException("Unsupported request type."
					+ request.getClass());
		} else {
			return handler.process(request);
		}		
	}
	
	private AdjudicatorRequestHandler getHandler(AdjudicatorRequest request) {
		for (int i = 0; i < requestHandlers.length; i++) {
			// isInstance also accepts subclasses, so a handler declaring a supertype catches every
			// subtype listed after it.
			if (requestHandlers[i].getRequestType().isInstance(request)) {
				return requestHandlers[i];
			}
		}
		
		return null;
	}
}
