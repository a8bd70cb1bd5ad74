/*
 * Creates one trusted user group from a TrustedUserGroupDTO and hands back the GUID that the
 * administration service assigns to it. performExecute delegates to the nested Executive, which
 * converts the DTO, calls add and writes the new GUID into the guid field. copyResult can then
 * carry that GUID over from another instance of this command. Library exceptions are rewrapped as
 * their command-layer counterparts, and a GUID of unknown type becomes an
 * InvalidArgumentException.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.crossrealm.converter.Converter;
import com.rsa.authmgr.admin.crossrealm.data.TrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class AddTrustedUserGroupCommand	extends TargetableCommand
{
	private static final long serialVersionUID = 1L;
	/**
	 * Input: the group to add. It stays null until a constructor or the setter supplies it.
	 */
	private TrustedUserGroupDTO		trustedUserGroupDTO;
	/**
	 * Output: the typed GUID of the created group. It is null until execution succeeds, and again
	 * after reset.
	 */
	protected String				guid;
	
	public AddTrustedUserGroupCommand()
	{
		super();
	}
	public AddTrustedUserGroupCommand(TrustedUserGroupDTO data)
	{
		super();
		setTrustedUserGroupDTO(data);
	}
	
	protected void performExecute() throws DuplicateDataException,
			InvalidArgumentException, InsufficientPrivilegeException,
			DataNotFoundException, ConcurrentUpdateException
	{
		Executive.execute(this);
	}
	
	protected boolean isReadyToCallExecute()
	{
		// Only a non-null DTO with a name counts as ready; other fields are left for the converter
		// and service to judge.
		if(trustedUserGroupDTO != null && trustedUserGroupDTO.getName() != null)
			return true;
		else
			return false;
	}
	
	protected void copyResult(TargetableCommand cmd)
	{
		// The cast throws ClassCastException if cmd is any other command type.
		guid = ((AddTrustedUserGroupCommand)cmd).getGuid();
	}
	
	public void setTrustedUserGroupDTO(TrustedUserGroupDTO data)
	{
		trustedUserGroupDTO = data;
	}
	
	public TrustedUserGroupDTO getTrustedUserGroupDTO()
	{
		return trustedUserGroupDTO;
	}
	
	public void reset()
	{
		trustedUserGroupDTO = null;
		guid = null;
	}
	
	public String getGuid()
	{
		return guid;
	}
	
	public void setGuid(String guid)
	{
		this.guid = guid;
	}
	
	private static final class Executive
	{
		public static void execute(AddTrustedUserGroupCommand command)
				throws DuplicateDataException, InvalidArgumentException,
				InsufficientPrivilegeException, DataNotFoundException
		{		
			TrustedUserGroupAdministration agAdmin = (TrustedUserGroupAdministration)ComponentUtils
			.getBean("TrustedUserGroupAdministration");
			
			String ag = null;
			
			try
			{				
				// Conversion runs before add, and guid is assigned only after add returns, so a
				// failure leaves guid unchanged.
				ag = agAdmin.add(Converter.convertCmdToBizObject(command.getTrustedUserGroupDTO())).getTypedGuid();
				command.guid = ag;
				
			}catch (com.rsa.common.InvalidArgumentException e)
			{
				throw new InvalidArgumentException(e);
			}catch (com.rsa.common.DataNotFoundException e)
			{
				throw new DataNotFoundException(e);
			}catch (com.rsa.common.InsufficientPrivilegeException e)
			{
				throw new InsufficientPrivilegeException(e);
			}catch (com.rsa.common.DuplicateDataException e)
			{
				throw new DuplicateDataException(e);			
			}catch (GUID.UnknownGUIDTypeException e)
			{
				// The unknown-type error keeps its message but gets this fixed key and no
				// arguments.
				throw new InvalidArgumentException(e.getMessage(), "AM_OFFLINE_AUTHN_POLICYMGT_BAD_GUID", new Object[0]); 		
			}
		}
	}
}
