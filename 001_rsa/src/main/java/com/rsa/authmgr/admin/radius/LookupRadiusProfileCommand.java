package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Use this command to lookup a {@link com.rsa.authmgr.admin.radius.data.RadiusProfileDTO
 * RadiusProfileDTO}. When this command is executed it will lookup a
 * RadiusProfile with the given guid.
 */
public class LookupRadiusProfileCommand extends TargetableCommand {

    private static final long serialVersionUID = -1972536660363648901L;

    // parameters
    /**
	 * The GUID value of the RadiusProfile to look up.
	 */
    private String guid;
    
    /**
	 * The GUID value of the security domain.
	 */
    private String securityDomain;
    
    // results
    private RadiusProfileDTO dto;
    
    protected byte getCmdCategory()
    {
        // Same category value that the other RADIUS commands in this package return.
        return 66;
    }
	
	protected boolean hasReturnResult(){
		return true;
	}
	
	protected void copyResult(TargetableCommand command){
		// Only dto is copied from the executed command; the input GUIDs stay as the caller set
		// them.
		dto = ((LookupRadiusProfileCommand)command).getDto();
	}

	/**
	 * Clears inputs and result so the instance can be reused.
	 */
	public void reset(){
		dto = null;
		guid = null;
		securityDomain = null;
	}
    
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute(this);
    }

    /**
     * The RadiusProfileDTO for this command.
     * This can be used after the execution of the command.
     * @return the dto
     */
    public RadiusProfileDTO getDto() {
        return dto;
    }
    
    /**
     * @param dto the dto to set
     */
    public void setDto(RadiusProfileDTO dto) {
        this.dto = dto;
    }

    /**
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }
    
    /**
     * @param guid the guid to set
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
		 * This method will perform Lookup profile operation.
		 * 
		 * @param command
		 *            LookupRadiusProfileCommand
		 * 
		 * @throws InvalidArgumentException
		 *             if LookupRadiusProfileCommand is invalid
		 * @throws InsufficientPrivilegeException
		 *             if Insufficient Privilege to Lookup profile
		 * @throws DataNotFoundException
		 * 
		 */
        public static void execute(LookupRadiusProfileCommand command) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException
        {
            // The component is fetched by name and cast; a different registered type gives a
            // ClassCastException.
            RadiusProfileAdministration bean = (RadiusProfileAdministration) ComponentUtils.getBean("RadiusProfileAdministration");
            try {
            	// Both GUIDs are validated before parsing, and before the backend lookup runs.
            	RadiusValidators.validateGUIDs(new String[]{command.guid, command.securityDomain});
            	// dto is set only on a successful lookup; any exception leaves its earlier value
            	// in place.
            	command.dto = bean.lookupRadiusProfile(GUID.parse2(command.guid), GUID.parse2(command.securityDomain));
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
            	// Backend exceptions are rewrapped one to one into the command-layer types
            	// declared by execute.
            	throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
            	throw new InvalidArgumentException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
            	// An unreadable GUID is reported under the RADIUS_INVALID_GUIDS key with no
            	// message arguments.
            	throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS", (Object[]) null);
            } catch (com.rsa.common.DataNotFoundException e) {
            	throw new DataNotFoundException(e);
            }
        }
	}
}
