/*
 * Looks up one remote principal by a GUID string and holds the result as a command DTO. The GUID
 * comes from the constructor or setGuid, and isReadyToCallExecute requires it to be non-empty.
 * performExecute hands the command to the nested Executive, which fetches the
 * RemotePrincipalAdministration bean, parses the GUID, looks up the record and stores the
 * converted DTO on the command. copyResult moves that DTO from an executed instance into this one,
 * and reset clears both fields for reuse.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.admin.remoteprincipalmgt.converter.Converter;
import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class LookupRemotePrincipalCommand extends TargetableCommand {
	private static final long serialVersionUID = -4194889429739927844L;
	
	private String guid = null;
	
	private RemotePrincipalDTO remotePrincipalDTO;
	
	public LookupRemotePrincipalCommand() {};
	
	public LookupRemotePrincipalCommand(String argGUID) {
		this.guid = argGUID; 
	}
	
	// Methods
	protected byte getCmdCategory() { 
		return 0x42; 
	}
	
	protected byte getTxOption() { 
		return 0; 
	}
	
	/**
	 * Only the DTO is copied, so this instance's GUID stays as it is; the cast throws
	 * ClassCastException if srcCmd is another command type.
	 */
	protected void copyResult(TargetableCommand srcCmd) {
		LookupRemotePrincipalCommand cmd = (LookupRemotePrincipalCommand) srcCmd;
		this.remotePrincipalDTO = cmd.getRemotePrincipalDTO(); 
	}
	
	protected void performExecute() 
	throws CommandException, SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
		Executive.execute(this);
	}
	
	public void reset() {
		guid = null;
		remotePrincipalDTO = null;
	}
	
	public RemotePrincipalDTO getRemotePrincipalDTO() {
		return remotePrincipalDTO;
	}
	
	public void setRemotePrincipalDTO(RemotePrincipalDTO argRemotePrincipalDTO) {
		this.remotePrincipalDTO = argRemotePrincipalDTO;
	}
	
	protected boolean isReadyToCallExecute() {
		// Whitespace-only text passes this check and is left for GUID.parse to handle at
		// execution.
		if (guid != null && ! guid.equalsIgnoreCase("")) { 
			return true;
		}
		return false;				
	}
	
	public String getGuid() {
		return guid;
	}
	
	public void setGuid(String argGUID) {
		this.guid = argGUID; 
	}
	
	private static final class Executive
	{
		/**
		 * Looks up the remote principal by the command's GUID and stores it in the command.
		 *
		 * @param cmd
		 * @exception CommandException
		 * @exception SystemException
		 * @exception com.rsa.command.exception.InvalidArgumentException
		 * @exception com.rsa.command.exception.InsufficientPrivilegeException
		 * @exception com.rsa.command.exception.DataNotFoundException
		 */
		public static void execute(LookupRemotePrincipalCommand cmd)
			throws CommandException, SystemException, InsufficientPrivilegeException,
		    	DataNotFoundException, InvalidArgumentException {
				
			try {
				RemotePrincipalAdministration remotePrincipalBean = 
						(RemotePrincipalAdministration) ComponentUtils.getBean("RemotePrincipalAdministration");
				// The DTO is set only after the bean lookup, parsing, lookupProxy and conversion
				// all succeed, so on any exception the previous value stays in place.
				cmd.setRemotePrincipalDTO(Converter.convertDalDTO2CmdDTO(remotePrincipalBean.lookupProxy(GUID.parse(cmd.getGuid()))));
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// An unknown GUID type and a lower-layer invalid argument both surface with the
				// INVALID_GUID key, so callers cannot tell the two apart.
				throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", new Object[] { null });
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", (Object[]) null);
			}
			
		}
	}
	
}
