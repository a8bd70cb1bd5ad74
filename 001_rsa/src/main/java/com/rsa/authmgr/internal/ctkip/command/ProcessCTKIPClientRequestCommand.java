/*
 * Wraps one CTKIP client request as a targetable command. The caller sets the request and calls
 * execute, which hands control to the base class. When performExecute runs, it looks up the
 * CTKIPServerService bean and stores that bean's response. copyResult and hasReturnResult let the
 * base class move that response onto the caller's instance, and reset clears both request and
 * response.
 */
package com.rsa.authmgr.internal.ctkip.command;

import com.rsa.authmgr.internal.ctkip.CTKIPServerService;
import com.rsa.authmgr.internal.ctkip.common.CTKIPClientRequest;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServerResponse;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public final class ProcessCTKIPClientRequestCommand extends TargetableCommand {

	private static final long serialVersionUID = 7072467839938625608L;
	
	private CTKIPClientRequest clientRequest;
	private CTKIPServerResponse serverResponse;
	
	protected byte getCmdCategory() 
	{
		return 65;
	}

	public void execute() throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException,
			CommandException, SystemException {
		super.execute();
	}

	public void execute(CommandTarget target) throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException,
			CommandException, SystemException {
		super.execute(target);
	}

	
	protected void performExecute() throws InsufficientPrivilegeException,
		InvalidArgumentException {
		
		try {
			
			// The service is looked up by bean name on every run, so the name must match the
			// registered component.
			CTKIPServerService server = (CTKIPServerService) ComponentUtils.getBean("CTKIPServerService");
			serverResponse = server.processRequest(clientRequest);
			

		} catch (com.rsa.common.InsufficientPrivilegeException e) {
			throw new InsufficientPrivilegeException(e);
		} catch (com.rsa.common.InvalidArgumentException e) {
			throw new InvalidArgumentException(e);
		} catch (SystemException e) {
			throw new com.rsa.common.SystemException(e);
		}

	}

	/**
	 * Ready only once a request has been set; a null request reports not ready.
	 */
	protected boolean isReadyToCallExecute() {
		return clientRequest != null;
	}

	/**
	 * Copies only the response. The cast assumes the other command is of this class, and any other
	 * class throws ClassCastException.
	 */
	protected void copyResult(TargetableCommand command) {
		serverResponse = ((ProcessCTKIPClientRequestCommand)command).serverResponse;
		
	}

	protected boolean hasReturnResult() {
		return serverResponse != null;
	}

	public void reset() {
		clientRequest = null;
		serverResponse = null;
	}
	
	public CTKIPClientRequest getRequest()
	{
		return clientRequest;
	}
	
	public void setRequest(CTKIPClientRequest request)
	{
		clientRequest = request;
	}
	
	public CTKIPServerResponse getResponse()
	{
		return serverResponse;
	}
	
	public void setResponse(CTKIPServerResponse response)
	{
		serverResponse = response;
	}

}
