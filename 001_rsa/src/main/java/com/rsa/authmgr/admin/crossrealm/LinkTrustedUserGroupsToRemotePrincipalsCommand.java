/*
 * Links every given remote principal to every given trusted user group. Executive rejects a null
 * or empty array on either side, then parses all principal GUIDs and then all group GUIDs. Only
 * after that does it fetch the administration bean and call linkTrustedUserGroupToRemotePrincipal
 * for each principal and group pair. A malformed GUID in either array therefore ends the command
 * before any link is made, while a service failure ends it at the pair that failed. Nothing is
 * returned; the outcome is reported only through exceptions rewrapped into command-layer types.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class LinkTrustedUserGroupsToRemotePrincipalsCommand
	extends TargetableCommand
{
	private static final long	serialVersionUID	= -8999428850635386140L;
	/**
	 * Trusted user group GUID strings, set through setGroupGuids.
	 */
	protected String[] groups = null;
	/**
	 * Remote principal GUID strings, set through setPrincipalGuids.
	 */
	protected String[] principals = null;
	
	public LinkTrustedUserGroupsToRemotePrincipalsCommand()
	{
		super();
	}
	
	/**
	 * Principal GUIDs come first in the argument list, before group GUIDs.
	 */
	public LinkTrustedUserGroupsToRemotePrincipalsCommand(String[] principalGuids, String[] groupGuids)
	{
		super();
		setPrincipalGuids(principalGuids);
		setGroupGuids(groupGuids);
	}

	protected void performExecute() throws InvalidArgumentException,
		InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, DuplicateDataException
	{
		Executive.execute(this);
	}

	protected boolean hasReturnResult()
	{
		return false;
	}
	
	protected boolean isReadyToCallExecute()
	{
		// Only nullness is checked here; empty arrays pass and are rejected by Executive.
		return this.principals != null && this.groups != null;
	}
	
	public void reset()
	{
		this.principals = null;
		this.groups = null;
	}
	
	public String[] getPrincipalGuids()
	{
		return principals;
	}
	public void setPrincipalGuids(String[] principals)
	{
		this.principals = principals;
	}
	
	public String[] getGroupGuids()
	{
		return groups;
	}
	public void setGroupGuids(String[] groups)
	{
		this.groups = groups;
	}
	
	private static final class Executive
	{
		public static void execute(LinkTrustedUserGroupsToRemotePrincipalsCommand command)
			throws InvalidArgumentException, InsufficientPrivilegeException,
			DataNotFoundException, DuplicateDataException, ConcurrentUpdateException
		{
			if(command.principals == null || command.principals.length == 0)
				throw new InvalidArgumentException("No agent GUID found.", "AGENTMGT_AGENT_HOST_GUID_NOT_FOUND", new Object[0]);
			
			if(command.groups == null || command.groups.length == 0)
				throw new InvalidArgumentException("No agent GUID found.", "TRUSTED_USER_GROUP_BAD_GUID", new Object[0]);
			
			try
			{
				int i;
				// Parsed principals, filled so that index i matches command.principals[i].
				GUID	principalGuids[] = new GUID[command.principals.length];
				for(i = 0; i < command.principals.length; i++)
				{
					try
					{
						principalGuids[i] = GUID.parse(command.principals[i]);
						// A null parse result and an unknown GUID type both end up as key
						// INVALID_GUID.
						if(principalGuids[i] == null)
							throw new InvalidArgumentException("Invalid remote principal GUID found.", "INVALID_GUID", new Object[0]);
					}
					catch(GUID.UnknownGUIDTypeException e)
					{
						throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", new Object[0]);
					}
				}

				GUID	groupGuids[] = new GUID[command.groups.length];
				for(i = 0; i < command.groups.length; i++)
				{
					try
					{
						groupGuids[i] = GUID.parse(command.groups[i]);
						if(groupGuids[i] == null)
							throw new InvalidArgumentException("Invalid group GUID found.", "INVALID_GUID", new Object[0]);
					}
					catch(GUID.UnknownGUIDTypeException e)
					{
						throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", new Object[0]);
					}
				}
				
				TrustedUserGroupAdministration tugAdmin =
					(TrustedUserGroupAdministration)ComponentUtils.getBean("TrustedUserGroupAdministration");
				
				// Principals drive the outer loop. For example, 2 principals and 4 groups give 8
				// calls, with all groups linked to the first principal before the second.
				for(i = 0; i < principalGuids.length; i++)
					for(int j = 0; j < groupGuids.length; j++)
						tugAdmin.linkTrustedUserGroupToRemotePrincipal(principalGuids[i], groupGuids[j]);
			}
			catch (com.rsa.common.InsufficientPrivilegeException e)
			{
				throw new InsufficientPrivilegeException(e);
			}
			catch (com.rsa.common.DataNotFoundException e)
			{
				throw new DataNotFoundException(e);
			}
			catch (com.rsa.common.ConcurrentUpdateException e)
			{
				throw new ConcurrentUpdateException(e);
			}
			catch (com.rsa.common.DuplicateDataException e)
			{
				throw new DuplicateDataException(e);
			}
			catch (com.rsa.common.InvalidArgumentException e)
			{
				// The message and key survive; the arguments are dropped.
				throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
			}
		}
	}
}
