/*
 * A Runnable holding one handler and one request. When run, it processes the request through
 * SecurityContext.doAsSystem by way of ProcessRequestAction.
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.security.SecurityContext;

class RequestTask implements Runnable {
	
	final DatagramHandlerImpl handler;
	protected AuthRequest request;

	
	public RequestTask(final DatagramHandlerImpl aHandler, final AuthRequest aRequest) {
		handler = aHandler;
		request = aRequest;
	}

	public void run() {
		SecurityContext.doAsSystem(new ProcessRequestAction(this));
	}

}
