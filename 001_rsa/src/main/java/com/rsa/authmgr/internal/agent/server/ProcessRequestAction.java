/*
 * A PrivilegedAction whose run method calls the handler's processRequest on the task's request and
 * returns null.
 */
package com.rsa.authmgr.internal.agent.server;

import java.security.PrivilegedAction;

class ProcessRequestAction implements PrivilegedAction<Void> {
	
	final RequestTask task;
	
	ProcessRequestAction(RequestTask aTask) {
		task = aTask;
	}

    @SuppressWarnings("synthetic-access")
	public Void run() {
    	task.handler.processRequest(task.request);
        return null;
    }

}
