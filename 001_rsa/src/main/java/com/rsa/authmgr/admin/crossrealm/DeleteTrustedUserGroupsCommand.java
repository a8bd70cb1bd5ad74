/*
 * Deletes trusted user groups given as GUID strings, with one service call per entry.
 * isReadyToCallExecute only needs the array to be set, while Executive also rejects an empty
 * array. Executive then parses and deletes each entry in array order and maps library exceptions
 * to command-layer ones.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class DeleteTrustedUserGroupsCommand extends TargetableCommand
{
	private static final long	serialVersionUID	= -2141303950792761777L;
	/**
	 * Input GUID strings; this command returns nothing, as hasReturnResult reports.
	 */
	protected String[]		guids;
	
	public DeleteTrustedUserGroupsCommand()
	{
		super();
	}
	
	public DeleteTrustedUserGroupsCommand(String[] guids)
	{
		super();
		setGuids(guids);
	}
	
	protected void performExecute() throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException
	{
		Executive.execute(this);
	}
	
	protected boolean hasReturnResult()
	{
		return false;
	}
	
	protected boolean isReadyToCallExecute()
	{
		return this.guids != null;
	}
	
	public void reset()
	{
		this.guids = null;
	}
	
	public String[] getGuids()
	{
		return guids;
	}
	
	public void setGuids(String[] guids)
	{
		this.guids = guids;
	}
	
	private static final class Executive
	{
		public static void execute(DeleteTrustedUserGroupsCommand command) 
				throws InvalidArgumentException, InsufficientPrivilegeException,
				DataNotFoundException, ObjectInUseException
		{
			// Null and empty arrays both fail here, before the service bean is looked up.
			if(command.guids == null || command.guids.length == 0)
				throw new InvalidArgumentException("No trusted user group GUIDs found to delete.", "TRUSTED_USER_GROUP_GUIDS_NOT_FOUND", new Object[0]);
			
			TrustedUserGroupAdministration tugAdmin =
				(TrustedUserGroupAdministration)ComponentUtils.getBean("TrustedUserGroupAdministration");
			
			try
			{		
				GUID guid;
				// Parsing and deleting are interleaved. With three GUIDs where the second does not
				// parse, the first has already been passed to delete and the third is never
				// reached.
				for(int i = 0; i < command.guids.length; i++)
				{
					guid = GUID.parse(command.guids[i]);
					// A parse that yields null is treated like an unparseable string, with key
					// TRUSTED_USER_GROUP_BAD_GUID.
					if(guid == null)
						throw new InvalidArgumentException("Trusted user Group GUID not valid.", "TRUSTED_USER_GROUP_BAD_GUID", new Object[0]);
					tugAdmin.delete(guid);
				}
			}
			 catch (com.rsa.common.InsufficientPrivilegeException e)
			{
				throw new InsufficientPrivilegeException(e);
			}catch (com.rsa.common.DataNotFoundException e)
			{
				throw new DataNotFoundException(e);			
			}catch (GUID.UnknownGUIDTypeException e)
			{
				throw new InvalidArgumentException(e.getMessage(), "TRUSTED_USER_GROUP_BAD_GUID", (Object[]) null); 		
			}catch(com.rsa.common.ObjectInUseException e)
			{
				throw new ObjectInUseException(e);
			}catch(com.rsa.common.InvalidArgumentException e)
			{
				// The message and message key are kept; the arguments are dropped.
				throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
			}
		}
	}
}
