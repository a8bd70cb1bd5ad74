/*
 * Forwards a client CTKIP request to a remote command target. The target is injected through
 * setCommandTarget. Each processRequest call builds a fresh ProcessCTKIPClientRequestCommand, runs
 * it against a cacheable form of that target, and returns the response the command brings back.
 */
package com.rsa.authmgr.internal.ctkip.command;

import com.rsa.authmgr.internal.ctkip.common.CTKIPClientRequest;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServerResponse;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;

public final class CTKIPServerProxy {
	
	private CommandTarget remoteEJBTarget;
	
	public final void setCommandTarget(CommandTarget target)
	{
		remoteEJBTarget = target;
	}
	
	public final CTKIPServerResponse processRequest(CTKIPClientRequest request) throws InvalidArgumentException, InsufficientPrivilegeException, CommandException, SystemException {
		ProcessCTKIPClientRequestCommand command = new ProcessCTKIPClientRequestCommand();
		command.setRequest(request);
		// setCommandTarget must be called before this, or remoteEJBTarget is null and this line
		// throws NullPointerException.
		command.execute(remoteEJBTarget.generateCacheableTarget());
		return command.getResponse();
	}
	
}
