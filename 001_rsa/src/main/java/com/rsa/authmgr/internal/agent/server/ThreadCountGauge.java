/*
 * An instrumentation gauge that returns the handler thread group's active count on each get.
 * initSocket registers it only after the group exists.
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.authmgr.internal.common.instrumentation.ValueSource;

class ThreadCountGauge implements ValueSource<Integer> {

	final DatagramHandlerImpl handler;
	
	ThreadCountGauge(final DatagramHandlerImpl aHandler) {
		handler = aHandler;
	}
	
	public Integer get() {
		return handler.threadGroup.activeCount();
	}

}
