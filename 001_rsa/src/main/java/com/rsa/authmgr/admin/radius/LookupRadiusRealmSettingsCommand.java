package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusPolicyAdministration;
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
 * Use this command to lookup a {@link com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO
 * RadiusRealmSettingsDTO}. When this command is executed it will lookup the
 * RadiusRealmSettings for a Security domain.
 */
public class LookupRadiusRealmSettingsCommand extends TargetableCommand {
	
	/**
	 * The serial version UID
	 */
	private static final long serialVersionUID = 8107989216980746867L;
	
	/**
	 * A GUID that the lookup does not use.
	 * @deprecated not used by the lookup.
	 */
	@Deprecated
	private String guid;
	
	/**
	 * Security domain GUID.
	 */
	private String securityDomain;
	
	/**
	 * Result of the lookup: the realm settings for securityDomain.
	 */
	private RadiusRealmSettingsDTO dto;
	
	/**
	 * Returns the category of this command.
	 * @return The category of this command.
	 */
	protected byte getCmdCategory() {
		return 66;
	}
	
	/**
	 * The DTO that was retrieved from the lookup.
	 * 
	 * @return The DTO that was retrieved from the lookup.
	 */
	public RadiusRealmSettingsDTO getDto() {
		return dto;
	}
	
	/**
	 * The DTO that was was looked up.
	 * 
	 * @param dto
	 *            The DTO to set.
	 */
	public void setDto(RadiusRealmSettingsDTO dto) {
		this.dto = dto;
	}
	
	/**
	 * Indicates that this command has a return result.
	 * 
	 * @return Returns true to indicate that this command has a return result.
	 */
	protected boolean hasReturnResult() {
		return true;
	}
	
	/**
	 * Copies the data from the command that contains the results.
	 * 
	 * @param command
	 *            The command that contains the results.
	 */
	protected void copyResult(TargetableCommand command) {
		// Only dto is brought back from the executed command; securityDomain and guid are not
		// touched.
		dto = ((LookupRadiusRealmSettingsCommand) command).getDto();
	}
	
	/**
	 * Used to reset any command state information when a command is used again.
	 */
	public void reset() {
		dto = null;
		// guid is still cleared here, although the lookup never reads it.
		guid = null;
		securityDomain = null;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#execute()
	 */
	/**
	 * Executes a Lookup Realm Settings command
	 * 
	 * @throws InvalidArgumentException
	 *             if Lookup Realm Settings command is invalid
	 * @throws InsufficientPrivilegeException
	 *             Insufficient Privilege for Lookup Realm Settings
	 * @throws DataNotFoundException
	 * @throws com.rsa.command.CommandException
	 * @throws com.rsa.common.SystemException
	 */
	@Override
	public void execute() throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException,
			CommandException, SystemException {
		super.execute();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
	 */
	@Override
	public void execute(CommandTarget target)
			throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException,
			CommandException, SystemException {
		super.execute(target);
	}
	
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}
	
	/**
	 * Returns guid
	 * 
	 * @return guid
	 */
	public String getGuid() {
		return guid;
	}
	
	/**
	 * Sets guid
	 * 
	 * @param guid
	 *            The guid to set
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
		// Only securityDomain is required; guid plays no part in readiness.
		return !((securityDomain == null || securityDomain!=null && securityDomain.trim().length()==0));
	}

	/**
	 * Private static class for all functionality that should not be executed in
	 * backend.
	 */
	private static final class Executive {

		protected Executive() {
		}
  
		/**
		 * This method will perform Lookup realmSettings operation.
		 * 
		 * @param command
		 *            LookupRadiusRealmSettingsCommand
		 * 
		 * @throws InvalidArgumentException
		 *             if LookupRadiusRealmSettingsCommand is invalid
		 * @throws InsufficientPrivilegeException
		 *             if Insufficient Privilege to Lookup Realm Settings
		 * @throws DataNotFoundException
		 * 
		 */
		public static void execute(LookupRadiusRealmSettingsCommand command)
				throws InvalidArgumentException,
				InsufficientPrivilegeException, DataNotFoundException {
			// Realm settings are read through RadiusPolicyAdministration; lookupRadiusPolicy
			// supplies the realm settings DTO.
			RadiusPolicyAdministration bean = (RadiusPolicyAdministration) ComponentUtils.getBean("RadiusPolicyAdministration");
			try {
				// Only the security domain GUID is validated and passed on; guid is ignored.
				RadiusValidators.validateGUIDs(new String[]{command.securityDomain});
				// dto is assigned only when the lookup returns normally.
				command.dto = bean.lookupRadiusPolicy(GUID.parse2(command.securityDomain));
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
            	// Each backend exception is rewrapped as the command-layer type of the same name.
            	throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
            	throw new InvalidArgumentException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
            	// An unreadable GUID becomes InvalidArgumentException with key
            	// RADIUS_INVALID_GUIDS.
            	throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS", (Object[]) null);
            } catch (com.rsa.common.DataNotFoundException e) {
            	throw new DataNotFoundException(e);
            }
		}
	}
}
