/*
 * Deletes a batch of RADIUS profiles, given as GUID strings, within one security domain and
 * records success in a boolean status. The caller sets guids and securityDomain, then runs the
 * command. performExecute delegates to the nested Executive, which fetches the
 * RadiusProfileAdministration bean, validates the profile GUIDs and the domain, and deletes
 * profiles one by one, stopping at the first failure. Library exceptions are converted to
 * command-layer exceptions of the same kind, and copyResult carries status back from the executed
 * copy.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class DeleteRadiusProfilesCommand
	extends TargetableCommand
	{
	/**
	* Serialization cookie/class version identifier
	*/
	private static final long serialVersionUID = -9002564205595020298L;

	/**
	 * Result of the last delete tried; false after reset, and unchanged by a run over an empty
	 * guids array.
	 */
	private boolean status;

	private String guids[];
	private String securityDomain; // Assume one domain
	
	protected void copyResult(TargetableCommand c)
		{
		// Copies only the status; the input fields stay as set on this instance.
		status = ((DeleteRadiusProfilesCommand)c).getStatus();
		}
	
	protected boolean hasReturnResult()
	    {
		return true;
	    }
	
	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void reset()
		{
		status = false;
		guids = null;
		securityDomain = null;
		}
	
	public String[] getGuid()
		{
		return guids;
		}
	
	public void setGuid(String[] guids)
		{
		this.guids = guids;
		}

	public String getSecurityDomain()
		{
		return securityDomain;
		}
	
	public void setSecurityDomain(String securityDomain)
		{
		this.securityDomain = securityDomain;
		}

	/*
	 * Execute our command through the CommandTarget and return result to caller
	 */
	
	protected void performExecute()
		throws CommandException, SystemException
		{
		Executive.execute(this);
		}

	protected boolean isReadyToCallExecute()
		{
		// True whenever both fields are non-null, because the length checks cannot fail, so empty
		// arrays and blank domains reach Executive.
		if( (guids != null) && (guids == null || (guids.length >= 0)) && (securityDomain != null) && (securityDomain == null || (securityDomain.trim().length() >= 0)))
			{
			return true ;
			}
		else
			{
			return false ;
			}
		}

	private static final class Executive
		{
		protected Executive()	{}

		public static void execute(DeleteRadiusProfilesCommand cmd)
			throws InvalidArgumentException,
			InsufficientPrivilegeException,
			ConcurrentUpdateException,
			DataNotFoundException
			{
			final RadiusProfileAdministration rProfileAdmin = (RadiusProfileAdministration)ComponentUtils.getBean("RadiusProfileAdministration");

			try {
				// Validate string GUIDs
				RadiusValidators.validateGUIDs(cmd.guids);
				// The domain goes through the same array validator inside a one-element array, and
				// this happens before the first profile is deleted.
				RadiusValidators.validateGUIDs(new String[]{cmd.securityDomain});
				for(String dguid : cmd.guids)
					{
					// Profiles are deleted in array order. With A, B, C where B's delete returns
					// false, A is removed, C is skipped and status is false.
					cmd.status = rProfileAdmin.deleteRadiusProfile(GUID.parse(dguid), GUID.parse(cmd.securityDomain));
					
					if(cmd.status == false)
						{ // No need to proceed further if one of the delete unsuccessfull
						break;
						}
					}
				
				}
			catch(com.rsa.common.InsufficientPrivilegeException e)
				{
				throw new InsufficientPrivilegeException(e);
				}
			catch(com.rsa.common.ConcurrentUpdateException e)
				{
				throw new ConcurrentUpdateException(e);
				}
			catch(com.rsa.common.InvalidArgumentException e)
				{
				throw new InvalidArgumentException(e);
				}
			catch(GUID.UnknownGUIDTypeException e)
				{
				// An unknown GUID type is reported under the RADIUS_INVALID_GUIDS key without
				// message arguments.
				throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS",(Object[])null);
				}
			catch(com.rsa.common.DataNotFoundException e)
				{
				throw new DataNotFoundException(e);
				}
			}
		}
	
	}
