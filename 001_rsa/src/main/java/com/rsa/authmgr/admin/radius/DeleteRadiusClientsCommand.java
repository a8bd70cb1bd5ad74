/*
 * Deletes a batch of RADIUS clients, each given as a GUID string, inside one security domain, and
 * reports the outcome through a boolean status. The caller sets guids and securityDomain with the
 * setters and then calls execute. isReadyToCallExecute decides whether the command may run, and
 * performExecute passes the command to the nested Executive. Executive looks up the
 * RadiusClientAdministration bean, validates every GUID string, and deletes the clients one at a
 * time until one delete fails. Library exceptions are rethrown as their command-layer
 * counterparts, and copyResult moves status from the executed instance back into this one.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class DeleteRadiusClientsCommand
	extends TargetableCommand
	{
	/**
	* Serialization cookie/class version identifier
	*/
	private static final long serialVersionUID = 2869317241606829126L;

	/**
	 * Outcome of the last delete tried. It is false after reset, and it keeps its earlier value
	 * when guids is empty, because the loop then never runs.
	 */
	private boolean status;

	private String guids[];
	private String securityDomain; // Assume one domain
	
	protected void copyResult(TargetableCommand c)
		{
		// Only status is taken from the executed command; guids and securityDomain are not copied
		// back.
		status = ((DeleteRadiusClientsCommand)c).getStatus();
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
	
	public void execute()
		throws InvalidArgumentException, InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, CommandException, SystemException
		{
		super.execute();
		}

	public void execute(CommandTarget t)
		throws InvalidArgumentException, InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, CommandException, SystemException
		{
		super.execute(t);
		}

	protected void performExecute()
		throws CommandException, SystemException
		{
		Executive.execute(this);
		}

	protected boolean isReadyToCallExecute()
		{
		// Returns true exactly when guids and securityDomain are both non-null. The length and
		// trimmed-length tests are at least zero for any value, so an empty array or a blank
		// domain still passes here and goes on to the validation in Executive.
		if( (guids != null) && (guids == null || (guids.length >= 0)) 
		&&  (securityDomain != null) && (securityDomain == null || (securityDomain.trim().length() >= 0)))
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

		public static void execute(DeleteRadiusClientsCommand cmd)
			throws InvalidArgumentException,
			InsufficientPrivilegeException,
			ConcurrentUpdateException,
			DataNotFoundException
			{
			// The administration component is fetched by bean name on every execution.
			final RadiusClientAdministration rClientAdmin = (RadiusClientAdministration)ComponentUtils.getBean("RadiusClientAdministration");

			try {
				// Validate string GUIDs
				RadiusValidators.validateGUIDs(cmd.guids);
				// The single domain string is wrapped in a one-element array so the same array
				// validator can check it; both validations finish before any client is deleted.
				RadiusValidators.validateGUIDs(new String[]{cmd.securityDomain});
				for(String dguid : cmd.guids)
					{
					// Each GUID is parsed and deleted in array order, and status is overwritten on
					// every pass. For example, with GUIDs A, B, C where B's delete returns false,
					// A is deleted, C is never tried and status ends false; if every delete
					// succeeds, status ends true.
					cmd.status = rClientAdmin.deleteRadiusClient(GUID.parse(dguid), GUID.parse(cmd.securityDomain));
					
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
				// A GUID string of unknown type becomes an InvalidArgumentException under the
				// RADIUS_INVALID_GUIDS key, with no message arguments.
				throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS",(Object[])null);
				}
			catch(com.rsa.common.DataNotFoundException e)
				{
				throw new DataNotFoundException(e);
				}
			}
		}

	}
