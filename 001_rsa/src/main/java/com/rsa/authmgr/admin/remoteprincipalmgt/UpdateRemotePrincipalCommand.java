/*
 * Saves changes to an existing remote principal described by a command DTO. isReadyToCallExecute
 * requires the DTO and its GUID, and the nested Executive further requires a non-empty trust ID,
 * login name and security domain ID. Executive loads the stored record by GUID and keeps a clone
 * of it as the prior state. It then converts the DTO onto the stored record and passes the new and
 * old records to update. No result is returned, and lower-layer exceptions are rethrown as the
 * matching command exceptions.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.admin.remoteprincipalmgt.converter.Converter;
import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class UpdateRemotePrincipalCommand extends TargetableCommand {
	private static final long serialVersionUID = 2040360763511341250L;

	private RemotePrincipalDTO remotePrincipalDTO;
	
	public UpdateRemotePrincipalCommand() {}
	
	public UpdateRemotePrincipalCommand(RemotePrincipalDTO argRemotePrincipalDTO) {
		this.remotePrincipalDTO = argRemotePrincipalDTO;
	}
	
	protected boolean hasReturnResult()	{
	    return false;
	}

	// Methods
	@Override
	protected boolean isReadyToCallExecute()
	{
		// Only the presence of the DTO and its GUID is checked here; the field checks in Executive
		// run later and report INSUFFICIENT_DATA.
		if (remotePrincipalDTO != null && remotePrincipalDTO.getGuid() != null)	
			return true;
		
		return false;
	}

	@Override
	protected void performExecute() throws CommandException, SystemException,
			InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, 
			DuplicateDataException, ConcurrentUpdateException {
		Executive.execute(this);
	}
	
	// Functions
	public void reset() {
		remotePrincipalDTO = null;
	}
	
	// Accessor methods
	public RemotePrincipalDTO getRemotePrincipal () {
		return this.remotePrincipalDTO;
	}
		
	public void setRemotePrincipal(RemotePrincipalDTO argRemotePrincipalDTO){
		this.remotePrincipalDTO = argRemotePrincipalDTO;
	}
	
	private static final class Executive {
		public static void execute(UpdateRemotePrincipalCommand cmd) 
		throws CommandException, SystemException,
		InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, 
		DuplicateDataException, ConcurrentUpdateException {
			RemotePrincipalAdministration remotePrincipalAdministration=(RemotePrincipalAdministration)ComponentUtils.getBean("RemotePrincipalAdministration");
			
			RemotePrincipalDTO cmdDTO = cmd.getRemotePrincipal();
			// Each of the three fields must be non-null and non-empty, with compareTo returning 0
			// against the empty string meaning empty. For example, a DTO with an empty login name
			// fails even if its GUID is set. The GUID itself is not rechecked here.
			if(cmdDTO == null || 
				(cmdDTO != null &&
					(cmdDTO.getTrustID() == null || cmdDTO.getTrustID().compareTo("") == 0 ||
					cmdDTO.getLoginName() == null || cmdDTO.getLoginName().compareTo("") == 0 ||
					cmdDTO.getSecurityDomainId() == null || cmdDTO.getSecurityDomainId().compareTo("") == 0))) {
				throw new InvalidArgumentException("Insufficient arguments found.", "INSUFFICIENT_DATA", (Object[]) null); 
			}
			try {
				RemotePrincipal fromDB = remotePrincipalAdministration.lookup(GUID.parse(cmdDTO.getGuid()));
				
				// The clone is made before fromDB is handed to the converter, so the old copy
				// reflects the stored record whatever the conversion does to fromDB.
				RemotePrincipal oldDto = Converter.cloneForUpdate(fromDB);
				
				remotePrincipalAdministration.update(Converter.convertCmdDTO2DalDTO(cmdDTO, fromDB), oldDto);

			} catch (GUID.UnknownGUIDTypeException e) {
				// A GUID string whose type GUID.parse does not recognise is reported with the
				// INVALID_GUID key and the parser's message.
				throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new  InvalidArgumentException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new  InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.ConcurrentUpdateException e) {
				throw new ConcurrentUpdateException(e);
			} catch (com.rsa.common.DuplicateDataException e) {
				throw new DuplicateDataException(e);
			}
			
		}
	}
}
