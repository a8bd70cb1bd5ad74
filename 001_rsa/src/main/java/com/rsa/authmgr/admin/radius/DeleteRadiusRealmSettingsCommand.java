/*
 * Deletes RADIUS realm settings, each named by a GUID string, inside a single security domain by
 * calling the policy administration component's deleteRadiusPolicy for each entry. The caller
 * fills guids and securityDomain and calls execute. isReadyToCallExecute checks that both are
 * present, and performExecute hands the work to the nested Executive. Executive validates all GUID
 * strings, then deletes entries in order and stops at the first delete that reports false, leaving
 * that outcome in status. Library exceptions become the matching command-layer exceptions, and
 * copyResult brings status back from the executed instance.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusPolicyAdministration;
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

public class DeleteRadiusRealmSettingsCommand extends TargetableCommand
	{
	private static final long serialVersionUID = 208816190315178314L;

	/**
	 * Outcome of the last deleteRadiusPolicy call; reset sets it to false, and an empty guids
	 * array leaves it untouched.
	 */
	private boolean status;

	private String[] guids;
	private String securityDomain; // Assume one domain

	/**
	 * @see TargetableCommand#copyResult(TargetableCommand)
	 */
	protected void copyResult(final TargetableCommand c)
		{
		// Only the boolean result crosses over from the executed command.
		status = ((DeleteRadiusRealmSettingsCommand) c).getStatus();
		}

	@Override
    protected boolean hasReturnResult()
	    {
		return true;
	    }

	public boolean getStatus() {
		return status;
	}

	public void setStatus(final boolean status) {
		this.status = status;
	}

	@Override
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

	public void setGuid(final String[] guids)
		{
		this.guids = guids;
		}

	public String getSecurityDomain()
		{
		return securityDomain;
		}
	
	public void setSecurityDomain(final String securityDomain)
		{
		this.securityDomain = securityDomain;
		}

	/*
	 * Execute our command through the CommandTarget and return result to caller
	 */

	/**
	 * @see TargetableCommand#execute()
	 */
	@Override
    public void execute()
		throws InvalidArgumentException, InsufficientPrivilegeException, ConcurrentUpdateException, CommandException, SystemException
		{
		// The behaviour is inherited unchanged; this override declares the exception list shown
		// above for callers.
		super.execute();
		}

	/**
	 * @see TargetableCommand#execute(CommandTarget)
	 */
	@Override
    public void execute(final CommandTarget t)
		throws InvalidArgumentException, InsufficientPrivilegeException, ConcurrentUpdateException, CommandException, SystemException
		{
		// Delegates to the inherited targeted execution with the same declared exceptions.
		super.execute(t);
		}

	/**
	 * @see TargetableCommand#performExecute()
	 */
	@Override
    protected void performExecute()
		throws CommandException, SystemException
		{
		Executive.execute(this);
		}

	/**
	 * @see TargetableCommand#isReadyToCallExecute()
	 */
	@Override
    protected boolean isReadyToCallExecute()
		{
		// Passes whenever guids and securityDomain are non-null, since a length of zero or more
		// holds for every array and string; empty input is not rejected at this point.
		if ((guids != null) && (guids == null || (guids.length >= 0))
				&& (securityDomain != null) && (securityDomain == null || (securityDomain.trim().length() >= 0)))
			{
			return true;
			}
		else
			{
			return false;
			}
		}

	private static final class Executive
		{
		protected Executive()	{}

		/**
		 * The command execution.
		 *
		 * @param cmd the command whose realm settings are deleted
		 */
		public static void execute(final DeleteRadiusRealmSettingsCommand cmd)
			throws InvalidArgumentException,
			InsufficientPrivilegeException,
			ConcurrentUpdateException,
			DataNotFoundException
			{
			// Realm settings are removed through the RadiusPolicyAdministration bean, which is
			// looked up by name on each run.
			final RadiusPolicyAdministration rRealmAdmin = (RadiusPolicyAdministration)ComponentUtils.getBean("RadiusPolicyAdministration");

			try {
				// Validate string GUIDs
				RadiusValidators.validateGUIDs(cmd.guids);
				// The domain is validated as a one-element array, so all validation completes
				// before any deletion starts.
				RadiusValidators.validateGUIDs(new String[]{cmd.securityDomain});
				for(final String dguid : cmd.guids)
					{
					// Each entry is parsed and deleted in array order, and status is overwritten
					// every time. For example, with X, Y, Z and Y returning false, X is deleted, Z
					// is not attempted and status is false.
					cmd.status = rRealmAdmin.deleteRadiusPolicy(GUID.parse(dguid), GUID.parse(cmd.securityDomain));

					if(cmd.status == false)
						{ // No need to proceed further if one of the delete unsuccessfull
						break;
						}
					}

				}
			catch(final com.rsa.common.InsufficientPrivilegeException e)
				{
				throw new InsufficientPrivilegeException(e);
				}
			catch(final com.rsa.common.ConcurrentUpdateException e)
				{
				throw new ConcurrentUpdateException(e);
				}
			catch(final com.rsa.common.InvalidArgumentException e)
				{
				throw new InvalidArgumentException(e);
				}
			catch(final GUID.UnknownGUIDTypeException e)
				{
				// A GUID of unrecognised type is reported as an invalid argument with the
				// RADIUS_INVALID_GUIDS key and no message arguments.
				throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS",(Object[])null);
				}
			catch(final com.rsa.common.DataNotFoundException e)
				{
				throw new DataNotFoundException(e);
				}
			}
		}

	}
