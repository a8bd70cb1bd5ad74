/*
 * Runs a token search for an administration client. The caller sets a filter, an optional search
 * base and scope, a result limit, and whether to match assigned or unassigned tokens; the
 * framework then checks isReadyToCallExecute and calls performExecute. The nested Executive
 * narrows the filter by principalId, asks the TokenAdministration bean for matching Token records,
 * and converts each into a ListTokenDTO stored on the command. copyResult carries that array over
 * from another instance, and getListSecurIDTokens returns it. Errors from the administration layer
 * are rethrown as command exceptions.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * Search for tokens
 * 
 */
public final class SearchTokensCommand extends TargetableCommand
{
    static final long serialVersionUID = 4302729790202446613L;

    /**
     * Result of the last execution, one entry per token found, in search order; null until
     * executed or after reset.
     */
    private ListTokenDTO[] tokenDTOs = null;

    /**
     * Starts as Filter.empty() rather than null, so a command built with the default constructor
     * passes the readiness check on its filter.
     */
    private Filter         filter    = Filter.empty();

    /**
     * Passed unchanged to searchToken; a negative value makes isReadyToCallExecute return false,
     * while zero is accepted.
     */
    private int            limit     = 0;

    /**
     * Defaults to false, so unless it is set the search matches only tokens whose principalId is
     * null.
     */
    private boolean isAssigned = false;

    /**
     * Both search settings are handed straight to searchToken and may stay null; no check is made
     * on them here.
     */
    private String searchBase = null;
    private String searchScope = null;


    /**
     * Constructor of SearchTokensCommand
     */
    public SearchTokensCommand()
    {
    }

    /**
     * Constructor of SearchTokensCommand
     * 
     * @param filter
     * @param limit
     */
    public SearchTokensCommand(Filter filter, int limit)
    {
        super();
        setFilter(filter);
        setLimit(limit);
    }

    /**
     * Constructor of SearchTokensCommand
     * 
     * @param filter
     * @param searchBase
     * @param searchScope
     * @param limit
     */
    public SearchTokensCommand(Filter filter, String searchBase, String searchScope, int limit)
    {
        super();
        setFilter(filter);
        setLimit(limit);
        setSearchBase(searchBase);
        setSearchScope(searchScope);
    }

    /**
     * Constructor of SearchTokensCommand
     * 
     * @param filter
     * @param searchBase
     * @param searchScope
     * @param limit
     * @param isAssigned
     */
    public SearchTokensCommand(Filter filter, String searchBase, String searchScope, int limit, boolean isAssigned)
    {
        super();
        setFilter(filter);
        setLimit(limit);
        setAssigned(isAssigned);
        setSearchBase(searchBase);
        setSearchScope(searchScope);
    }

    /**
     * Constructor of SearchTokensCommand
     * 
     * @param filter
     * @param limit
     * @param isAssigned
     */
    public SearchTokensCommand(Filter filter, int limit, boolean isAssigned)
    {
        super();
        setFilter(filter);
        setLimit(limit);
        setAssigned(isAssigned);
    }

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
    protected void performExecute() throws InsufficientPrivilegeException, InvalidArgumentException,
            DataNotFoundException
    {
        // The work is done in the static Executive, which reads and writes this command's private
        // fields directly.
        Executive.execute(this);
    }

    @Override
    protected void copyResult(TargetableCommand command)
    {
        // Takes only the result array reference from the other command; the filter, limit and
        // other inputs of this instance are left as they are.
        tokenDTOs = ((SearchTokensCommand) command).tokenDTOs;
    }

    @Override
    protected boolean isReadyToCallExecute()
    {
        // Example: an empty filter with limit 0 gives true; a null filter or limit -1 gives false,
        // and execution is not started.
        if (null != filter && 0 <= limit)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void reset()
    {
        // Restores the same values the field initializers give, so a reset command matches one
        // made with the default constructor.
        filter = Filter.empty();
        limit = 0;
        tokenDTOs = null;
        isAssigned = false;
        searchBase = null;
        searchScope = null;
    }

    public int getLimit()
    {
        return limit;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public ListTokenDTO[] getListSecurIDTokens()
    {
        return tokenDTOs;
    }

    public void setListTokens(ListTokenDTO[] tokenDTOs)
    {
        this.tokenDTOs = tokenDTOs;
    }

    public Filter getFilter()
    {
        return filter;
    }

    public void setFilter(Filter target)
    {
        filter = target;
    }

    /**
     * @return whether a search for Tokens assigned or not assigned
     */
    public boolean isAssigned()
    {
        return isAssigned;
    }

    /**
     * Set to true to search for Tokens that are assigned (principal id present), otherwise
     * set to false to search for Tokens not assigned (principal id is null)
     * 
     * @param isAssigned true if the search is for Tokens assigned
     */
    public void setAssigned(boolean isAssigned)
    {
        this.isAssigned = isAssigned;
    }

    /**
     * @return the searchBase
     */
    public String getSearchBase()
    {
        return searchBase;
    }

    /**
     * @param searchBase
     *            the Base to perform Token search on
     */
    public void setSearchBase(String searchBase)
    {
        this.searchBase = searchBase;
    }

    /**
     * @return the searchScope
     */
    public String getSearchScope()
    {
        return searchScope;
    }

    /**
     * @param searchScope
     *            the scope of the Token search
     */
    public void setSearchScope(String searchScope)
    {
        this.searchScope = searchScope;
    }

    /**
     * Executive of SearchTokensCommand
     */
    private static final class Executive
    {
        public static void execute(SearchTokensCommand command)
                throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException
        {
            try
            {
                TokenAdministration admin = (TokenAdministration) ComponentUtils.getBean("TokenAdministration");

                // The principalId clause is ANDed onto the caller's filter and stored back into
                // command.filter, so getFilter returns the narrowed filter after execution; for
                // example, filter F with isAssigned false becomes and(F, principalId equals null).
                if (command.isAssigned)
                {
                    command.filter = Filter.and(command.filter, Filter.present("principalId"));
                }
                else
                {
                    command.filter = Filter.and(command.filter, Filter.equal("principalId", (String) null));
                }

                Token[] tokens = admin.searchToken(
                        command.filter,
                		command.searchBase,
                        command.searchScope, command.limit);
                // The array is sized to the search result and filled index by index, so
                // tokenDTOs[i] is the converted form of tokens[i].
                command.tokenDTOs = new ListTokenDTO[tokens.length];
                for (int i = 0; i < command.tokenDTOs.length; i++)
                {
                    command.tokenDTOs[i] = Converter.convertToListTokenDTO(tokens[i]);
                }
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                // Wraps the common-layer argument error in the command-layer type declared by
                // performExecute.
                throw new InvalidArgumentException(e);
            }
            catch(TokenOutofBandReplicationException e)
            {
            	// Replication lag is reported to the caller as missing data with the key
            	// DATA_NOT_REPLICATED, not as its own exception type.
            	throw new DataNotFoundException(new com.rsa.common.DataNotFoundException(
            			"Token data has not been replicated to the replica instance, try again later", "DATA_NOT_REPLICATED", (Object) null));
            }
            catch (SystemException e)
            {
                // SystemException is rethrown unchanged rather than wrapped.
                throw e;
            }
        }
    }
}
