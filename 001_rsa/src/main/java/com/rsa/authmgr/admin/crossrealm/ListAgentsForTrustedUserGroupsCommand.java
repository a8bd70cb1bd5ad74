/*
 * Lists the agents linked to one trusted user group as ListAgentDTO rows, each carrying its
 * security domain name. Executive rejects a null or empty group GUID and asks the trusted user
 * group service for the agents. It converts each agent with the agent management converter, then
 * looks up the domain name through the security domain service. The finished array is stored on
 * the command for getAgents. A missing domain does not fail the listing, because
 * getSecurityDomainName turns that case into a placeholder name.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.ListAgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

public final class ListAgentsForTrustedUserGroupsCommand extends TargetableCommand
{
	private static final long serialVersionUID = 6436964115975677725L;
	
	/**
	 * Input: the GUID string of the group whose agents are listed.
	 */
	protected String groupGuid;
	/**
	 * Output: null until execution succeeds, and an empty array when the group has no agents.
	 */
	private ListAgentDTO[] agents = null;
	
	public ListAgentsForTrustedUserGroupsCommand()
   	{
   		super();
   	}
	
	public ListAgentsForTrustedUserGroupsCommand(String groupGuid)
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
		// An empty string passes here but is rejected by Executive.
		return this.groupGuid != null;
	}
	
	public void reset()
 	{
 		groupGuid = null;
 		agents = null;
 	}
	
	public void setGroupGuid(String guid)
	{
		this.groupGuid = guid;
	}
	
	public String getGroupGuid()
	{
		return this.groupGuid;
	}
	
	public void setAgents(ListAgentDTO[] list)
	{
		this.agents = list;
	}
	
	public ListAgentDTO[] getAgents()
 	{
 		return this.agents;
 	}
	
	private static final class Executive
	{
		public static void execute(ListAgentsForTrustedUserGroupsCommand command)
  			throws InvalidArgumentException, InsufficientPrivilegeException,
  			DataNotFoundException, ObjectInUseException
  		{
			if(command.groupGuid == null || command.groupGuid.length() == 0)
				throw new InvalidArgumentException("No agent GUID found.", "TRUSTED_USER_GROUP_GUIDS_NOT_FOUND", new Object[0]);
     			
			try
			{
				TrustedUserGroupAdministration	tugAdmin =
					(TrustedUserGroupAdministration)ComponentUtils.getBean("TrustedUserGroupAdministration");
				// If parse reports an unknown GUID type, the catch below rewraps it with key
				// TRUSTED_USER_GROUP_BAD_GUID.
				Agent []agents = tugAdmin.searchAgentsByTrustedUserGroupID(GUID.parse(command.getGroupGuid()));
				
				ListAgentDTO	dtos[] = new ListAgentDTO[agents.length];
				
				SecurityDomainAdministration secAdmin =
					(SecurityDomainAdministration)ComponentUtils
						.getBean("SecurityDomainAdministration");
				
				// dtos[i] corresponds to agents[i]. The domain name is set on the DTO right after
				// the converter builds it.
				for(int i = 0; i < agents.length; i++)
				{
					dtos[i] = Converter.convertToListAgentDTO(agents[i]);
					dtos[i].setSecurityDomainName(getSecurityDomainName(secAdmin, agents[i].getSecurityDomainId()));
				}
				// Results are published only after every row is built, so a failure midway leaves
				// the previous agents value in place.
				command.setAgents(dtos);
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
				throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
			}
  		}
		
		/**
		 * Resolves a domain GUID to its name. A null GUID gives "<unassigned>", a domain the
		 * service cannot find gives "<unknown>", and other exceptions are not caught here.
		 */
		private static String getSecurityDomainName(SecurityDomainAdministration secAdmin, GUID guid)
		{
    			// This empty initial value is replaced on every path that returns normally.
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
