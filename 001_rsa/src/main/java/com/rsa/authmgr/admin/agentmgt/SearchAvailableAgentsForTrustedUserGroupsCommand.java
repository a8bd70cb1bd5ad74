/*
 * Searches the agents that are available for a given trusted user group and returns them as
 * ListAgentDTO rows labelled with their security domain names. The group GUID is required, while
 * filter, search base, search scope and limit are handed on to the locator. performExecute passes
 * the command to the nested Executive, which checks that the group GUID is non-empty, calls
 * AgentLocator.searchAvailableAgentsByTrustedUserGroupID, converts each Agent, resolves its domain
 * name and stores the array through setAgents. reset returns every input to its initial value, and
 * lower-layer exceptions are rethrown as command-layer ones.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.ListAgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command for search available agents for User Group
 */
public final class SearchAvailableAgentsForTrustedUserGroupsCommand extends TargetableCommand {

	private static final long serialVersionUID = 4317808704628021339L;
	/**
	 * Trusted user group GUID in text form; the only input the readiness check looks at.
	 */
	protected String groupGuid;
	private ListAgentDTO[] agents = null;
	/**
	 * Defaults to Filter.empty(), so a command built with only a group GUID still passes a
	 * non-null filter to the search.
	 */
	private Filter filter = Filter.empty();
	private int limit = 0;
	private String searchBase;
	private String searchScope;
	/**
	 * Constructor.
	 */
	public SearchAvailableAgentsForTrustedUserGroupsCommand() {
	}
	
        public SearchAvailableAgentsForTrustedUserGroupsCommand(String guid){
            this();
            this.setGroupGuid(guid);
        }
        

	protected void performExecute() throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException {
		
		Executive.execute(this);
	}
	
	protected byte getCmdCategory() {
		return(66);
	}

	protected byte getTxOption() {
		return(0);
	}

	protected boolean isReadyToCallExecute() {
		// Only the group GUID is checked; filter and limit go to the locator as stored, and an
		// empty GUID is rejected later by Executive.
		return(this.groupGuid != null ? true : false);
	}	

	/**
	 * Unlike SearchAgentsCommand, this also clears searchBase and searchScope, returning the
	 * command to its freshly constructed state.
	 */
	public void reset() {
		this.groupGuid = null;
		this.agents = null;
		this.searchBase = null;
		this.searchScope = null;
		this.filter = Filter.empty();
		this.limit = 0;
	}
	/**
	 * @return Returns the groupGuid.
	 */
	public String getGroupGuid() {
		return groupGuid;
	}
	/**
	 * @param groupGuid The groupGuid to set.
	 */
	public void setGroupGuid(String groupGuid) {
		this.groupGuid = groupGuid;
	}
	/**
	 * @return Returns the agents.
	 */
	public ListAgentDTO[] getAgents() {
		return agents;
	}
	/**
	 * @param agents The agents to set.
	 */
	public void setAgents(ListAgentDTO[] agents) {
		this.agents = agents;
	}
	/**
	 * @param filter The filter to set.
	 */
	public void setFilter(Filter filter) {
		this.filter = filter;
	}


	/**
	 * @return Returns the filter.
	 */
	public Filter getFilter() {
		return this.filter;
	}


	/**
	 * @param limit The limit to set.
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}


	/**
	 * @return Returns the limit.
	 */
	public int getLimit() {
		return this.limit;
	}


	/**
	 * @param scope The searchScope to set.
	 */
	public void setSearchScope(String scope) {
		this.searchScope = scope;
	}


	/**
	 * @return Returns the searchScope.
	 */
	public String getSearchScope() {
		return this.searchScope;
	}


	/**
	 * @param searchBase The searchBase to set.
	 */
	public void setSearchBase(String searchBase) {
		this.searchBase = searchBase;
	}


	/**
	 * @return Returns the searchBase.
	 */
	public String getSearchBase() {
		return this.searchBase;
	}
	/**
	 * Executive actually performs the search for available agents.
	 */
	private static final class Executive {
		
		public static void execute(
			SearchAvailableAgentsForTrustedUserGroupsCommand cmd) 
			throws InvalidArgumentException, InsufficientPrivilegeException,
				DataNotFoundException, ObjectInUseException {
			
			// Null and empty group GUIDs both reach the else branch, which throws before any bean
			// is fetched.
			if((cmd.groupGuid != null) && (cmd.groupGuid.length() != 0)) {
				
				try {
					
					AgentLocator agentLocator = 
						(AgentLocator)ComponentUtils.getBean("AgentLocator");
					
					// The parsed group GUID and the four search settings are passed unchanged.
					Agent[] agents = 
						agentLocator.searchAvailableAgentsByTrustedUserGroupID(GUID.parse(cmd.getGroupGuid()),
							cmd.getFilter(),
							cmd.getSearchBase(),
							cmd.getSearchScope(),
							cmd.getLimit());	
					
					// Sized to the result, so no available agents gives a zero-length array, not
					// null.
					ListAgentDTO[] cmdAgents = 
						new ListAgentDTO[agents.length];
					
					// Fetched once and reused for every row's domain-name lookup.
					SecurityDomainAdministration sdAdmin = (SecurityDomainAdministration)
						ComponentUtils.getBean("SecurityDomainAdministration");
					for (int i = 0; i < agents.length; i++) {
						cmdAgents[i] = Converter.convertToListAgentDTO(agents[i]);
						cmdAgents[i].setSecurityDomainName(getSecurityDomainName(sdAdmin, agents[i].getSecurityDomainId()));
					}					
					cmd.setAgents(cmdAgents);
				}
				catch(com.rsa.common.InsufficientPrivilegeException e) {
					throw(new InsufficientPrivilegeException(e));
				}
				catch(com.rsa.common.DataNotFoundException e) {
					throw(new DataNotFoundException(e));
				}
				catch (GUID.UnknownGUIDTypeException e) {
					// A group GUID of an unrecognised form is reported under
					// TRUSTED_USER_GROUP_BAD_GUID.
					throw(new InvalidArgumentException(e.getMessage(), "TRUSTED_USER_GROUP_BAD_GUID", (Object[])null));
				}
				catch (com.rsa.common.InvalidArgumentException e) {
					// Keeps the lower layer's message and key without passing the original
					// exception on.
					throw(new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[])null));
				}
			}
			else {
				throw(new InvalidArgumentException("No agent GUID found.", "TRUSTED_USER_GROUP_GUIDS_NOT_FOUND", new Object[0]));
			}
		}
		/**
		 * Same mapping as in SearchAgentsCommand: a null id gives "<unassigned>", a domain the
		 * service cannot find gives "<unknown>", and otherwise the service's own name is returned.
		 */
		private static String getSecurityDomainName(SecurityDomainAdministration sdAdmin,
				com.rsa.common.GUID securityDomainId) {
			String name = new String("");
			if (securityDomainId != null) {
			try{
				name = sdAdmin.getSecurityDomainName(securityDomainId);
			} catch (com.rsa.common.DataNotFoundException e){
				name = "<unknown>";
			}
			}else{
			name = "<unassigned>";
			}
			return name;
			}
		
}
	
}
