package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.admin.remoteprincipalmgt.converter.Converter;
import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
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
 * Finds the remote principals available to one trusted user group, narrowed by filter, search
 * base, scope and limit, and returns them as DTOs.
 */
public final class SearchAvailableTrustedPrincipalsForTrustedUserGroupsCommand extends TargetableCommand {
	private static final long serialVersionUID = 5257377769448272839L;
	
	//guid of trustedUserGroup which need to be verified
	protected String groupGuid;			
	
	/** RemotePrincipals found */
	private RemotePrincipalDTO[] principals = null;
	
	/** Filter specifying which RemotePrincipals to find **/
	private Filter filter = Filter.empty();
	
	/** Limit on number of objects to return */
	private int limit = 0;
	
	/** Specifies the context for the search results **/
	private String searchBase;
	
	/** Specifies the range of items for the search */
	private String searchScope;
	
	public SearchAvailableTrustedPrincipalsForTrustedUserGroupsCommand() {}
	
	public SearchAvailableTrustedPrincipalsForTrustedUserGroupsCommand(String aGroupGuid) {
		setGroupGuid(aGroupGuid);
	}
	
	@Override
	protected void performExecute() throws  InvalidArgumentException,
											InsufficientPrivilegeException,
											DataNotFoundException,
											ObjectInUseException	{	
		
		Executive.execute(this);
	}
	
	/** 
	 * Returns the operation category of this command, used to dispatch it.
	 */
	@Override
	protected byte getCmdCategory() {
		// Same category value as the other remote principal commands here (0x42 is 66).
		return (byte) 66;
	}
	
	/**
	 * Returns the transaction option of this command.
	 */
	@Override
	protected byte getTxOption() {
		return 0;
	}
	
	@Override
	protected boolean isReadyToCallExecute()
	{
		// Only null is refused here. An empty group GUID passes this check and is rejected in
		// execute with TRUSTED_USER_GROUP_GUIDS_NOT_FOUND.
		return (groupGuid != null);
	}
	
	@Override
	public void reset() {
		// Restores the same defaults as the field initialisers: an empty filter and a limit of 0.
		groupGuid = null;
		principals = null;
		searchBase = null; 
		searchScope = null;
		filter = Filter.empty();
		limit = 0;
	}
	
	/**
	 * Sets the filter
	 * @param filter filter to set
	 */	
	public void setFilter(Filter filter) 	{ 
		this.filter = filter; 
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
	
	/**
	 * Gets the trusted user group GUID.
	 * @return the group GUID.
	 */
	public String getGroupGuid() {
		return groupGuid;
	}
	
	/**
	 * Sets the trusted user group GUID.
	 * @param aGroupGuid the group GUID.
	 */
	public void setGroupGuid(String aGroupGuid) {
		this.groupGuid = aGroupGuid;
	}
	
	/**
	 * Gets the found RemotePrincipal objects.
	 * @return the found principals
	 */
	public RemotePrincipalDTO[] getPrincipals() {
		return principals;
	}
	
	/**
	 * Sets the found RemotePrincipal objects.
	 * @param d1 the found principals
	 */
	public void setPrincipals(RemotePrincipalDTO[] d1) {
		this.principals = d1;
	}
	
	/**
	 * The <code>Executive</code> class.  
	 */
	private static final class Executive
	{
		/**
		 * Performs the given command by executing actual business logic. 
		 * @param cmd the command containing the search parameters
		 * @exception com.rsa.command.exception.InsufficientPrivilegeException
		 * @exception com.rsa.command.exception.DataNotFoundException
		 * @exception com.rsa.command.exception.InvalidArgumentException
		 * @exception com.rsa.command.exception.ObjectInUseException
		 */
		public static void execute(final SearchAvailableTrustedPrincipalsForTrustedUserGroupsCommand cmd)
		throws InvalidArgumentException, 
				InsufficientPrivilegeException, 
				DataNotFoundException, 
				ObjectInUseException {
			
			// This repeats the readiness check and adds the empty-string case, which
			// isReadyToCallExecute lets through.
			if ((cmd.groupGuid == null) || (cmd.groupGuid.length() == 0)) {
				throw new InvalidArgumentException("No agent GUID found.", "TRUSTED_USER_GROUP_GUIDS_NOT_FOUND", new Object[0]);
			}
			
			try {
				RemotePrincipalAdministration bean = (RemotePrincipalAdministration) ComponentUtils.getBean("RemotePrincipalAdministration");
				
				// The filter, base, scope and limit are passed to the bean unchanged, so a null
				// filter set through setFilter reaches the bean as null.
				RemotePrincipal[] daoPrinciples = bean.searchAvailableRemotePrincipalsByTrustedUserGroupID(
										GUID.parse(cmd.getGroupGuid()),
										cmd.getFilter(),
										cmd.getSearchBase(),
										cmd.getSearchScope(),
										cmd.getLimit());				
			
				// The DTO array has exactly one slot per result, so an empty search result yields
				// an empty array, not null.
				RemotePrincipalDTO dtoPrinciples[] = new RemotePrincipalDTO[daoPrinciples.length];
					
				SecurityDomainAdministration adminSecurityDomain = (SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration");
				
				for(int i=0;i<daoPrinciples.length;i++) {					
					dtoPrinciples[i] = Converter.convertDalDTO2CmdDTO(daoPrinciples[i]);
				}
				
				// The result is stored only after every conversion has succeeded. If a conversion
				// throws, the previous principals remain in place.
				cmd.setPrincipals(dtoPrinciples);
				
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// An unparseable group GUID gets its own key. An invalid argument raised by the
				// bean keeps the bean's message and message key.
				throw new InvalidArgumentException(e.getMessage(), "TRUSTED_USER_GROUP_BAD_GUID", (Object[]) null);
			}  catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
			}
		}
		
		private static String getSecurityDomainName(final SecurityDomainAdministration admin, GUID domainId) {
			
			String domainName="";			
			
			if (domainId != null) {
				try {
					domainName = admin.getSecurityDomainName(domainId);
				} catch (com.rsa.common.DataNotFoundException e) {
					domainName = "<unknown>";
				}
			}
			else {
				domainName = "<unassigned>";
			}
			
			return domainName;
		}
	}
}
