package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Looks up one RADIUS client by its GUID within a security domain; the client found is left in
 * dto.
 */
public class LookupRadiusClientCommand extends TargetableCommand
{
    private static final long serialVersionUID = -1955191276592531930L;
    
    // parameters
    /**
	 * string representation of GUID
	 */
    private String guid;
    
    /**
	 * string representation of GUID
	 */
    private String securityDomain;
    
    // results
    private RadiusClientDTO dto;
    
    protected byte getCmdCategory()
    {
        // Same category value that the other RADIUS commands in this package return.
        return 66;
    }
	
	protected boolean hasReturnResult(){
		// Returns true because this command yields a result (dto), which copyResult carries
		// across.
		return true;
	}
	
	protected void copyResult(TargetableCommand command){
		// Only dto is copied from the executed command; guid and securityDomain keep the values
		// the caller set.
		dto = ((LookupRadiusClientCommand)command).getDto();
	}

	/**
	 * Clears inputs and result so the same instance can be filled in and executed again.
	 */
	public void reset(){
		dto = null;
		guid = null;
		securityDomain = null;
	}
    
    /*
 	 * (non-Javadoc)
 	 * 
 	 * @see com.rsa.command.TargetableCommand#execute()
 	 */
	/**
	 * Executes a Lookup Client command
	 * 
	 * @throws InvalidArgumentException
	 *             if Lookup Client command is invalid
	 * @throws InsufficientPrivilegeException
	 *             Insufficient Privilege for Lookup Client
	 * @throws DataNotFoundException
	 * @throws com.rsa.command.CommandException
	 * @throws com.rsa.common.SystemException
	 */
	@Override
	public void execute() throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, CommandException, SystemException
	{
		super.execute();
	}

	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
	 */
	@Override
	public void execute(CommandTarget target)throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, CommandException, SystemException{
		super.execute(target);
	}
	
	protected void performExecute() throws CommandException, SystemException
	{
		Executive.execute(this);
	}

	/**
	 *
	 * Returns the dto
	 * 
	 * @return dto
	 */
	public RadiusClientDTO getDto() {
		return dto;
	}
	
	/**
	*
	* Sets the dto
	* 
	* @param dto
	*            as dto object value
	*/
	public void setDto(RadiusClientDTO dto) {
		this.dto = dto;
	}

	/**
	 *
	 * Returns the guid
	 * 
	 * @return guid
	 */
	public String getGuid() {
		return guid;
	}
	
	/**
	 *
	 * Sets the guid
	 * 
	 * @param guid
	 *            as guid object value
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getSecurityDomain() {
		return securityDomain;
	}

	public void setSecurityDomain(String securityDomain) {
		this.securityDomain = securityDomain;
	}
	
	/**
	 * Returns true if the command is ready to be executed. This does not guarantee that there will not be any errors.
	 * 
	 * @return true if command is ready to be executed.
	 */
	protected boolean isReadyToCallExecute()
	{
		// Returns false when either securityDomain or guid is null.
		return !((securityDomain == null || securityDomain!=null && securityDomain.trim().length()==0)
				|| (guid == null || guid!=null && guid.trim().length()<0));
	}
	
	/**
	 * Private static class for all functionality that should not be executed in backend.
	 */
	private static final class Executive
	{
		protected Executive() {}
		
		/**
		 * This method will perform Lookup Client operation.
		 * 
		 * @param command
		 *            LookupRadiusClientCommand
		 * 
		 * @throws InvalidArgumentException
		 *             if LookupRadiusClientCommand is invalid
		 * @throws InsufficientPrivilegeException
		 *             if Insufficient Privilege to Lookup Client
		 * @throws DataNotFoundException
		 * 
		 */
		public static void execute(LookupRadiusClientCommand command) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException
		{
			// The component is fetched by name; a ClassCastException follows if that name maps to
			// some other type.
			RadiusClientAdministration bean = (RadiusClientAdministration) ComponentUtils.getBean("RadiusClientAdministration");
			try {
				// Both GUID strings are validated before either is parsed or the backend is
				// called.
				RadiusValidators.validateGUIDs(new String[]{command.guid, command.securityDomain});
				// dto is assigned only if the lookup returns; on any exception below it keeps its
				// earlier value.
				command.dto = bean.lookupRadiusClient(GUID.parse2(command.guid), GUID.parse2(command.securityDomain));
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				// Each com.rsa.common exception is rewrapped as the command-layer exception of the
				// same name, so callers catch only com.rsa.command.exception types.
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// A GUID string that parse2 cannot read becomes an InvalidArgumentException with
				// the RADIUS_INVALID_GUIDS key and no message arguments.
				throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS", (Object[]) null);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}
		}
	}
}
