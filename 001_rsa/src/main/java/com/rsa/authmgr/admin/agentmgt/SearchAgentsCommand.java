/*
 * Searches agents matching a filter and returns ListAgentDTO rows, each labelled with its security
 * domain name. Filter, search base, search scope and a result limit are set on the command, and
 * isReadyToCallExecute needs a non-null filter and a non-negative limit. The nested Executive
 * passes these to AgentLocator.searchAgents, converts each Agent through Converter and asks
 * SecurityDomainAdministration for the domain name, falling back to placeholder names. The result
 * array is taken over from another instance through copyResult, and lower-layer exceptions are
 * rethrown as command-layer ones.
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
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

public final class SearchAgentsCommand extends TargetableCommand {
	
	static final long 	serialVersionUID 	= 6379934134735300351L;

	private ListAgentDTO[]			agentDTOs ;
	/**
	 * Starts as Filter.empty() rather than null, so a freshly built command passes the readiness
	 * check.
	 */
	private Filter 					filter		= Filter.empty();
	/**
	 * Result cap passed straight to searchAgents; a negative value makes the command not ready,
	 * and zero is passed on unchanged.
	 */
	private int 					limit		= 0;
	private String 					searchBase;
	private String 					searchScope;
	
	/**
	 * Constructor.
	 */
	public SearchAgentsCommand() {
	}
	
	public SearchAgentsCommand(Filter filter, String searchScope, 
				String searchBase, 
				int limit) {
		// Goes through the setters, so a null filter or negative limit given here is stored and
		// only caught by isReadyToCallExecute.
		setFilter(filter);
		setSearchScope(searchScope);
		setSearchBase(searchBase);
		setLimit(limit);
	}

	protected byte getCmdCategory() {
		return(66);
	}

	protected byte getTxOption() {
		return(0);
	}

	protected boolean isReadyToCallExecute() {
		if(this.filter == null || limit < 0) {
			return(false);
		}
		return(true);			
	}

	protected void performExecute() 
		throws com.rsa.command.exception.InsufficientPrivilegeException, 
			com.rsa.command.exception.DataNotFoundException,
			com.rsa.command.exception.InvalidArgumentException {

		Executive.execute(this);
	}
	
	protected void copyResult(TargetableCommand c) {
		SearchAgentsCommand cmd = (SearchAgentsCommand)c;
		this.agentDTOs = cmd.agentDTOs;
	}	
	
	public void setAgents(ListAgentDTO[] agentDTOs) {
		this.agentDTOs = agentDTOs;
	}
	
	public ListAgentDTO[] getAgents() {
		return(this.agentDTOs);
	}

	/**
	 * Restores filter and limit to their initial values and drops the result; searchBase and
	 * searchScope keep whatever was last set.
	 */
	public void reset() {
		this.filter		= Filter.empty();
		this.limit		= 0;
		this.agentDTOs 	= null;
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

	private static final class Executive {
	
		protected Executive() {
		}
	
		public static void execute(SearchAgentsCommand cmd) 
			throws com.rsa.command.exception.InsufficientPrivilegeException,
				com.rsa.command.exception.DataNotFoundException,
				com.rsa.command.exception.InvalidArgumentException {
	
			AgentLocator 	locatorMgr 	= null;
			Agent[]			agents		= null;
	
			try {
				
				// Get handles to beans needed.
				locatorMgr = (AgentLocator)
							ComponentUtils.getBean("AgentLocator");
	
				// Base and scope are passed exactly as stored, including null.
				agents = locatorMgr.searchAgents(cmd.getFilter(),
							cmd.getSearchBase(),
							cmd.getSearchScope(),
							cmd.getLimit());
				
				// One DTO per returned agent, in the order searchAgents returned them.
				cmd.agentDTOs = new ListAgentDTO[agents.length];
				// The domain bean is fetched once per execution and reused for every row.
				SecurityDomainAdministration sdAdmin = (SecurityDomainAdministration)
					ComponentUtils.getBean("SecurityDomainAdministration");
				for (int i = 0; i < agents.length; i++) {
					cmd.agentDTOs[i] = Converter.convertToListAgentDTO(agents[i]);
					cmd.agentDTOs[i].setSecurityDomainName(getSecurityDomainName(sdAdmin, agents[i].getSecurityDomainId()));
				}
				
			}
			catch(com.rsa.common.InsufficientPrivilegeException e) {
				throw(new InsufficientPrivilegeException(e));
			}
			catch(com.rsa.common.DataNotFoundException e) {
				throw(new DataNotFoundException(e));
			}
			catch(com.rsa.common.InvalidArgumentException e) {
				// Any InvalidArgumentException from the search is reported under the INVALID_GUID
				// key, with the original message kept.
				throw(new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[])null));
			}
		}
		/**
		 * Resolves a display name: a null id gives "<unassigned>", an id the domain service cannot
		 * find gives "<unknown>", and otherwise the service's own name is returned.
		 */
		private static String getSecurityDomainName(SecurityDomainAdministration sdAdmin,
											com.rsa.common.GUID securityDomainId) {
			String name = new String("");
			if (securityDomainId != null){
				try{
					name = sdAdmin.getSecurityDomainName(securityDomainId);
				} catch(com.rsa.common.DataNotFoundException e){
					name = "<unknown>";
				}
				
			}else{
				name = "<unassigned>";
			}
			return name;
			
		}
	}
}
