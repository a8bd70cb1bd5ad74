package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.admin.remoteprincipalmgt.converter.Converter;
import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * Searches all remote principals by filter, search base, scope and limit, and returns the
 * converted DTOs.
 */
public final class SearchRemotePrincipalsCommand extends TargetableCommand {

	private static final long serialVersionUID = 933349401943978718L;

	private RemotePrincipalDTO[] remotePrincipalDTOs;
	
	/** Filter specifying which objects to find **/
	private Filter filter = Filter.empty();
	
	/** Limit on number of objects to return */
	private int limit = 0;
	
	/** Specifies the context for the search results **/
	private String searchBase;
	
	/** Specifies the range of items for the search */
	private String searchScope;
	
	public SearchRemotePrincipalsCommand() {}
	
	/**
	 * Only the filter and limit are set here. Search base and scope stay null until their setters
	 * are called.
	 */
	public SearchRemotePrincipalsCommand(Filter argFilter, int argLimit) {
		this.setFilter(argFilter);
		this.setLimit(argLimit);
	}
	
	@Override
	protected byte getCmdCategory() { 
		return 0x42; 
	}
	
	@Override
	protected byte getTxOption() { 
		return 0; 
	}
	
	@Override
	protected boolean isReadyToCallExecute() {
		// A null filter or a negative limit makes the command not ready. A limit of 0 is accepted,
		// and a null base or scope is allowed.
		if(filter != null && limit >= 0)
			return true;
		
		return false;
	}
	
	protected void performExecute() throws InsufficientPrivilegeException,
	DataNotFoundException, InvalidArgumentException {
		
		Executive.execute(this);
	}
	
	/**
	 * Copies the array reference, not its elements, so both commands share one result array
	 * afterwards.
	 */
	protected void copyResult(TargetableCommand srcCmd) {
		SearchRemotePrincipalsCommand cmd = (SearchRemotePrincipalsCommand) srcCmd;
		this.remotePrincipalDTOs = cmd.remotePrincipalDTOs;
	}
	
	public RemotePrincipalDTO[] getRemotePrincipals() {
		return this.remotePrincipalDTOs;
	}
	
	public void reset() {
		// Restores the same defaults as the field initialisers.
		filter = Filter.empty();
		limit = 0;
		remotePrincipalDTOs = null;
		searchBase = null; 
		searchScope = null;
	}
	
	/**
	 * Sets the filter
	 * @param argFilter filter to set
	 */	
	public void setFilter(Filter argFilter) 	{ 
		this.filter = argFilter; 
	}
	
	/**
	 * Gets the filter
	 * @return Returns the Filter
	 */	
	public Filter getFilter() 				{ 
		return filter; 
	}
	
	/** 
	 * Sets the search limit
	 * @param limit int search limit to set
	 */
	public void setLimit(int limit)    		{ 
		this.limit = limit; 
	}
	
	/**
	 * Gets the search limit.
	 * @return the limit.
	 */
	public int getLimit()              		{ 
		return limit; 
	}
	
	/**
	 * Sets the search scope. 
	 * @param searchScope the search scope.
	 */
	public void setSearchScope(String searchScope) 	{ 
		this.searchScope = searchScope; 
	}
	
	/**
	 * Gets the search scope.
	 * @return the search scope.
	 */
	public String getSearchScope()                { 
		return searchScope; 
	}
	
	/**
	 * Sets the search base. 
	 * @param searchBase the search base.
	 */
	public void setSearchBase(String searchBase)  { 
		this.searchBase = searchBase; 
	}
	
	/**
	 * Gets the search base.
	 * @return the search base.
	 */
	public String getSearchBase()                 { 
		return searchBase; 
	}
	
	private static final class Executive {
		protected Executive() {}
		
		public static void execute (SearchRemotePrincipalsCommand cmd) 
			throws InsufficientPrivilegeException, 
					DataNotFoundException, 
					InvalidArgumentException {
			try {
				RemotePrincipalAdministration admin = (RemotePrincipalAdministration)ComponentUtils.getBean("RemotePrincipalAdministration");
				
				RemotePrincipal[] daos = null;
				
				daos = admin.search(cmd.getFilter(), cmd.getSearchBase(), cmd.getSearchScope(), cmd.getLimit());
				
				// The array is attached to the command before it is filled. If a conversion
				// throws, the command keeps an array whose later slots are null.
				cmd.remotePrincipalDTOs = new RemotePrincipalDTO[daos.length];
				for (int i = 0; i < daos.length; i++) {
					cmd.remotePrincipalDTOs[i] = Converter.convertDalDTO2CmdDTO(daos[i]);
				}
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
		        // Every invalid argument from the search is reported under the INVALID_GUID key,
		        // keeping only the bean's message.
		        throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
		    }
		}
	}
}
