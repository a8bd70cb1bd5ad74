/*
 * Deletes one generated server configuration, identified by a GUID string held in fileId, through
 * the ServerConfigGenerator bean. The command is ready only when fileId is non-empty.
 * performExecute hands itself to the nested Executive, which parses the id, calls
 * deleteServerConfig, and rethrows common-layer failures as command exceptions. No result is
 * returned.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerator;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

public class DeleteServerConfigCommand extends TargetableCommand {
	

	private static final long serialVersionUID = 7324387606596948175L;
	/**
	 * GUID string of the configuration to delete; reset sets it back to null.
	 */
	private String fileId;
	
	public DeleteServerConfigCommand() {
		super();
	}


	public DeleteServerConfigCommand(final String fileId) {
		super();
		this.fileId = fileId;
	}

	@Override
	public void execute()  throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, CommandException, SystemException{
		super.execute();
	}
	
	@Override
	public void execute(CommandTarget target) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, CommandException, SystemException{
		super.execute(target);
	}
	
	@Override
	protected void performExecute() throws InsufficientPrivilegeException,
			InvalidArgumentException, DataNotFoundException {
		Executive.execute(this);	
	}

	@Override
	public void reset() {
		fileId = null;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// StringUtils.isEmpty treats both null and a zero-length string as missing, so either one
		// makes the command not ready.
		return !StringUtils.isEmpty(fileId);
	}

	@Override
	protected boolean hasReturnResult() {
		return false;
	}
	
	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	private static final class Executive {
		public static void execute(DeleteServerConfigCommand command) 
				throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
			
		
			// The generator is looked up by bean name outside the try block, so problems during
			// lookup are not translated by the catches below.
			ServerConfigGenerator manager = (ServerConfigGenerator)ComponentUtils.getBean("ServerConfigGenerator");	
						
			try {
				// A fileId that is not a valid GUID fails at parse time, before the generator is
				// asked to delete anything.
				manager.deleteServerConfig(GUID.parse(command.getFileId()));
			} catch (com.rsa.common.InsufficientPrivilegeException e) {				
				// Privilege and not-found failures keep their meaning as command exceptions, and a
				// bad GUID becomes INVALID_GUID.
				throw new InsufficientPrivilegeException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}
		}
	}
}
