/*
 * Lists the remote principals linked to one trusted user group as RemotePrincipalDTO values.
 * Executive rejects a null or empty group GUID and asks the trusted user group service for the
 * principals. It converts each one with the remote principal converter in array order and stores
 * the result on the command for getPrincipals. Service exceptions are rewrapped as command-layer
 * exceptions, and a GUID of unknown type becomes an InvalidArgumentException with key
 * TRUSTED_USER_GROUP_BAD_GUID.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.remoteprincipalmgt.converter.Converter;
import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

public final class ListTrustedPrincipalsForTrustedUserGroupsCommand extends TargetableCommand
{
	
	/**
	 * Input: the GUID string of the group whose principals are listed.
	 */
	protected String groupGuid;
	/**
	 * Output: null until execution succeeds, and an empty array when the group has no principals.
	 */
	private RemotePrincipalDTO[] principals = null;
	
	public ListTrustedPrincipalsForTrustedUserGroupsCommand()
   	{
   		super();
   	}
	
	public ListTrustedPrincipalsForTrustedUserGroupsCommand(String groupGuid)
   	{
   		super();
   		setGroupGuid(groupGuid);
   	}
	
	protected byte getCmdCategory()
	{
		return 66;
	}
	
	protected byte getTxOption()
	{
		return 0;
	}
	
	protected void performExecute() throws InvalidArgumentException,
		InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException
	{
		Executive.execute(this);
	}
	
	protected boolean isReadyToCallExecute()
	{
		// An empty string passes this check, but Executive rejects it.
		return this.groupGuid != null;
	}
	
	public void reset()
 	{
 		groupGuid = null;
 		principals = null;
 	}
	
	public void setGroupGuid(String guid)
	{
		this.groupGuid = guid;
	}
	
	public String getGroupGuid()
	{
		return this.groupGuid;
	}
	
	public void setPrincipals(RemotePrincipalDTO[] list)
	{
		this.principals = list;
	}
	
	public RemotePrincipalDTO[] getPrincipals()
 	{
 		return this.principals;
 	}
	
	private static final class Executive
	{
		public static void execute(ListTrustedPrincipalsForTrustedUserGroupsCommand command)
  			throws InvalidArgumentException, InsufficientPrivilegeException,
  			DataNotFoundException, ObjectInUseException
  		{
			// This check runs before any bean lookup, so a blank GUID causes no service call.
			if(command.groupGuid == null || command.groupGuid.length() == 0)
				throw new InvalidArgumentException("No agent GUID found.", "TRUSTED_USER_GROUP_GUIDS_NOT_FOUND", new Object[0]);
     			
			try
			{
				TrustedUserGroupAdministration	tugAdmin =
					(TrustedUserGroupAdministration)ComponentUtils.getBean("TrustedUserGroupAdministration");
				// If parse reports an unknown GUID type, the catch below rewraps it with key
				// TRUSTED_USER_GROUP_BAD_GUID.
				RemotePrincipal []principals = tugAdmin.searchRemotePrincipalsByTrustedUserGroupID(GUID.parse(command.getGroupGuid()));
				
				RemotePrincipalDTO	dtos[] = new RemotePrincipalDTO[principals.length];
				
				SecurityDomainAdministration secAdmin =
					(SecurityDomainAdministration)ComponentUtils
						.getBean("SecurityDomainAdministration");
				
				// dtos[i] is the conversion of principals[i], so the order follows the service's
				// result.
				for(int i = 0; i < principals.length; i++)
				{
					dtos[i] = Converter.convertDalDTO2CmdDTO(principals[i]);
				}
				// The array is set only after all conversions succeed; a failure leaves the
				// previous principals value untouched.
				command.setPrincipals(dtos);
			} 
			catch (com.rsa.common.InsufficientPrivilegeException e)
			{
				throw new InsufficientPrivilegeException(e);
			}
			catch (com.rsa.common.DataNotFoundException e)
			{
				throw new DataNotFoundException(e);			
			}catch (GUID.UnknownGUIDTypeException e)
			{
				throw new InvalidArgumentException(e.getMessage(), "TRUSTED_USER_GROUP_BAD_GUID", (Object[]) null); 		
			}
			catch (com.rsa.common.InvalidArgumentException e)
			{
				// The message and key are kept; the arguments are dropped.
				throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
			}
  		}
		
		/**
		 * Maps a domain GUID to its name. A null GUID yields "<unassigned>", a domain the service
		 * cannot find yields "<unknown>", and other exceptions propagate.
		 */
		private static String getSecurityDomainName(SecurityDomainAdministration secAdmin, GUID guid)
		{
    			String	name = new String("");

    			try
    			{
    				if (guid != null)
    					name = secAdmin.getSecurityDomainName(guid);
    				else
    					name = "<unassigned>";
    			}
    			catch (com.rsa.common.DataNotFoundException e)
    			{
    				name = "<unknown>";
    			}

    			return name; 
		}
	}
}
