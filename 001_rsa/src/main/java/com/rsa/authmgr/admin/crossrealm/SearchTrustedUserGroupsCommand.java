/*
 * Runs a trusted user group search through the TargetableCommand lifecycle and keeps the matches
 * on the command as list DTOs. A caller sets the filter, limit, search base and search scope.
 * isReadyToCallExecute checks the filter and limit, then performExecute hands the command to the
 * nested Executive. Executive reads the criteria back through the getters, asks the
 * TrustedUserGroupAdministration bean to search, converts each result and stores the array with
 * setGroups. copyResult moves that array from another instance of this command, and reset returns
 * every field to its starting value.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.crossrealm.converter.Converter;
import com.rsa.authmgr.admin.crossrealm.data.ListTrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to search Trusted User Groups.
 * 
 */
public final class SearchTrustedUserGroupsCommand extends 
        TargetableCommand
{
    private static final long serialVersionUID = 6228288792374844313L;
    /**
     * Result of the last execution; stays null until Executive stores an array or copyResult
     * copies one in.
     */
    private ListTrustedUserGroupDTO[] groups = null;
    
    /**
     * Starts as Filter.empty() rather than null, so a fresh command passes the readiness check
     * without a filter being set.
     */
    private com.rsa.common.search.Filter filter = com.rsa.common.search.Filter.empty();
    /**
     * Must be zero or greater for the command to be ready; a value such as -1 makes
     * isReadyToCallExecute return false.
     */
    private int limit = 0; 
    
    private String searchBase;
    private String searchScope;
    
    @Override
    protected byte getCmdCategory() 
    {
        return 66;       
    }

    @Override
    protected byte getTxOption() 
    {
        return 0;
    }

    @Override
    protected void performExecute() throws InsufficientPrivilegeException,
            InvalidArgumentException
    {
        Executive.execute(this);
    }

    /**
     * Takes only the groups reference; the cast throws ClassCastException if the given command is
     * any other type.
     */
    protected void copyResult(TargetableCommand command) 
    {
        this.groups = 
            ((SearchTrustedUserGroupsCommand) command).groups;  
    }

    @Override
    protected boolean isReadyToCallExecute() 
    {
        // searchBase and searchScope are not checked here, so null values reach the search as they
        // are.
        if(null != this.filter && this.limit >= 0)
            return true;
        
        return false;
    }

    @Override
    public void reset() 
    {
        // Matches the field initializers, so a reset command is ready again with an empty filter
        // and limit 0.
        this.filter = com.rsa.common.search.Filter.empty();
        this.limit = 0;
        
        this.groups = null;
        this.searchBase = null;
        this.searchScope = null;        
    }

    public int getLimit()
    {
        return this.limit;
    }
    
    public void setLimit(int limit)
    {
        this.limit = limit;
    }
    
    public com.rsa.common.search.Filter getFilter()
    {
        return this.filter; 
    }
    
    public void setFilter(com.rsa.common.search.Filter filter)
    {
        this.filter = filter;
    }
    
    public void setSearchScope(String scope)
    {
        this.searchScope = scope;
    }
    
    public String getSearchScope()
    {
        return this.searchScope;
    }
    
    public void setSearchBase(String base)
    {
        this.searchBase = base;
    }
    
    public String getSearchBase()
    {
        return this.searchBase;
    }
    
    public ListTrustedUserGroupDTO[] getGroups()
    {
        return this.groups;
    }
    
    public void setGroups(ListTrustedUserGroupDTO[] groups)
    {
        this.groups = groups;
    }
    
    private static final class Executive
    {
        protected Executive() {}

        public static void execute(SearchTrustedUserGroupsCommand cmd) 
                throws InsufficientPrivilegeException, InvalidArgumentException 
        {
            try {
                TrustedUserGroup[] groups =
                    ((TrustedUserGroupAdministration) 
                        ComponentUtils.getBean(
                                "TrustedUserGroupAdministration")).search(
                                        cmd.getFilter(), cmd.getSearchBase(), 
                                        cmd.getSearchScope(), cmd.getLimit());
                
                // Same length and order as the search result, so a search with no matches stores
                // an empty array rather than null.
                ListTrustedUserGroupDTO[] dtos = 
                    new ListTrustedUserGroupDTO[groups.length];
                
                for(int i=0; i<groups.length; ++i) {
                    dtos[i] = Converter.convertBizToCmdListObject(groups[i]);
                }
                
                cmd.setGroups(dtos);
                
            } catch(com.rsa.common.InvalidArgumentException ae) {
                // Backend exceptions are rewrapped in the command-layer types of the same name;
                // SystemException is rethrown unchanged.
                throw new InvalidArgumentException(ae);
                
            } catch(com.rsa.common.InsufficientPrivilegeException ipe) {
                throw new InsufficientPrivilegeException(ipe);

            } catch(SystemException s) {
                throw s;
            }
        }
    }
}
