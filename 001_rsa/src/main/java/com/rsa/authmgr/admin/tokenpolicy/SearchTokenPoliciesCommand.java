package com.rsa.authmgr.admin.tokenpolicy;

import com.rsa.authmgr.admin.tokenpolicy.converter.Converter;
import com.rsa.authmgr.admin.tokenpolicy.data.ListTokenPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * Search for policies given a set of parameters and return a list of policies.
 * A SearchTokenPoliciesCommand instance may be created, filled with input data (security domain, filter, limit) and executed using the
 * {@link #execute()} method.
 * 
 * @see com.rsa.authmgr.admin.tokenpolicy.data.ListTokenPolicyDTO
 */
public final class SearchTokenPoliciesCommand extends TargetableCommand
{

    /**
     * Changing this value breaks deserialization of previously serialized instances.
     */
    static final long serialVersionUID = -7828086651137809363L;

    // filter
    private String securityDomainGuid;

    private ListTokenPolicyDTO[] tokenPolicyDTOs = null; // search result; null means 'not yet defined'

    /**
     * Defaults to the empty filter, so a freshly built command is ready to execute.
     */
    private Filter filter = Filter.empty();

    /**
     * The readiness check accepts 0. The bean decides what 0 means for the result size.
     */
    private int limit = 0;

    /**
     * Attribute names that callers use when building a Filter for this search.
     */
    public static final String FILTER_NAME = "name";
    public static final String FILTER_LAST_MODIFIED_BY = "lastUpdatedBy";
    public static final String FILTER_LAST_MODIFIED_ON = "lastUpdatedOn";

    public SearchTokenPoliciesCommand()
    {
    }

    /**
     * Construct a fully initialized command.
     * 
     * @param filter
     *            contains search criteria
     * @param limit
     *            maximum number of returned objects
     */
    public SearchTokenPoliciesCommand(Filter filter, int limit)
    {
        setFilter(filter);
        setLimit(limit);

    }

    /**
     * Construct a fully initialized command.
     * 
     * @param string
     *            contains the security domain guid to search
     * @param filter
     *            contains search criteria
     * @param limit
     *            maximum number of returned objects
     */
    public SearchTokenPoliciesCommand(String string, Filter filter, int limit)
    {
        // The first argument is the security domain GUID string.
        setSecurityDomainGuid(string);
        setFilter(filter);
        setLimit(limit);
    }

    // Command Methods

    protected byte getCmdCategory()
    {
        return 66;
    }

    protected byte getTxOption()
    {
        return 0;
    }

    /**
     * Ready for execute if both filter and limit are set.
     * 
     * @return filter != null && limit>=0
     */
    protected boolean isReadyToCallExecute()
    {
        // The security domain GUID is not required; a null value goes straight to GUID.parse.
        return (this.filter != null && this.limit >= 0);
    }

    protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
    {
        Executive.execute(this);
    }

    protected void copyResult(TargetableCommand command)
    {
        // Shares the result array with the executed command instead of copying it.
        this.tokenPolicyDTOs = ((SearchTokenPoliciesCommand) command).tokenPolicyDTOs;
    }

    /**
     * Null until an execution produces results, or when the search returns null.
     */
    public ListTokenPolicyDTO[] getTokenPolicies()
    {
        return this.tokenPolicyDTOs;
    }

    public void reset()
    {
        // Restores the field initializer values, which leaves the command ready again.
        this.filter = Filter.empty();
        this.limit = 0;
        this.tokenPolicyDTOs = null;
        this.securityDomainGuid = null;
    }

    public void setSecurityDomainGuid(String securityDomainGuid)
    {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getSecurityDomainGuid()
    {
        return this.securityDomainGuid;
    }

    public void setFilter(Filter filter)
    {
        // Passing null makes isReadyToCallExecute return false.
        this.filter = filter;
    }

    public Filter getFilter()
    {
        return this.filter;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public int getLimit()
    {
        return this.limit;
    }

    /**
     * Execute Policy search
     */
    private static final class Executive
    {

        /**
         * Search for policies within the system using the security domain, filter and limit.
         * 
         * @param command
         */
        public static void execute(SearchTokenPoliciesCommand command) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
        {
            // lookup componentized bean
            TokenPolicyAdministration bean = (TokenPolicyAdministration) ComponentUtils.getBean("TokenPolicyAdministration");

            // The bean lookup comes before the try, so failures in it are not converted.
            TokenPolicy tokenPolicies[] = null;
            // invoke policy search
            try
            {
                // convert GUID parameters
                tokenPolicies = bean.search(GUID.parse(command.getSecurityDomainGuid()), command.getFilter(), command.getLimit());

                // convert results
                if (tokenPolicies != null)
                {
                    // The output keeps the search order and length. An empty search result gives
                    // an empty array, not null.
                    command.tokenPolicyDTOs = new ListTokenPolicyDTO[tokenPolicies.length];

                    for (int iLoop = 0; iLoop < tokenPolicies.length; iLoop++)
                    {
                        command.tokenPolicyDTOs[iLoop] = Converter.convertBizToListCmdObject(tokenPolicies[iLoop]);
                    }
                }
            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                // generic handling of I.A.E - convert
                throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                // convert exception
                throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), "TOKEN_POLICYMGT_BAD_GUID", (Object[]) null);
            }

        }

    }

}
