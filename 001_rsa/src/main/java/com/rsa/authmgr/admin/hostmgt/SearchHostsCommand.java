/*
 * Searches hosts with a Filter and a limit and returns them as an array of HostDTOs. Execution
 * goes through the nested Executive, which obtains the HostAdministration and converter beans,
 * runs the search and converts each Host in order into a new HostDTO before storing the array on
 * the command.
 */
package com.rsa.authmgr.admin.hostmgt;

import com.rsa.authmgr.admin.hostmgt.converter.DomainToCommandHostConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

public final class SearchHostsCommand extends TargetableCommand {
    /**
     * Serial version Id.
     */
    static final long serialVersionUID = 6986208846650324527L;

	private HostDTO hosts[] = null;
	/**
	 * Starts as Filter.empty() rather than null, so a fresh or reset command passes the readiness
	 * check.
	 */
	private Filter filter = Filter.empty();
	/**
	 * Passed unchanged to HostAdministration.search; negative values make the command not ready.
	 */
	private int limit = 0;
	
    @Override
    protected byte getCmdCategory() {
        return 66;
    }

    @Override
    protected byte getTxOption() {
        return 0;
    }

    @Override
    protected void performExecute() throws InsufficientPrivilegeException, InvalidArgumentException {
        Executive.execute( this );
    }

    @Override
    protected void copyResult( TargetableCommand other ) {
        // Copies the array reference, not its elements, so both commands share the same HostDTO
        // objects.
        hosts = ( (SearchHostsCommand) other ).hosts;
    }

    @Override
    protected boolean isReadyToCallExecute() {
    	    	
    	// Example: an empty filter with limit 0 is ready; limit -1 or a null filter is not.
    	if ( null != filter && limit >= 0 ) {
    		return true;
    	}
        return false;
    }

    public void reset() {
		filter = Filter.empty();
		limit = 0;
		hosts = null;
    }

    public int getLimit() {
		return limit;
	}

	public void setLimit( int limit ) {
		this.limit = limit;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter( Filter filter ) {
		this.filter = filter;
	}

	public HostDTO[] getHosts() {
		return hosts;
	}

	public void setHosts( HostDTO[] hosts ) {
		this.hosts = hosts;
	}

	private static final class Executive {

        protected Executive() {
        }

        public static void execute( final SearchHostsCommand command ) 
        	throws InsufficientPrivilegeException, InvalidArgumentException {
        	
        	try {
        		HostAdministration adm = (HostAdministration)ComponentUtils.getBean( "HostAdministration" );
            	DomainToCommandHostConverter converter = (DomainToCommandHostConverter)ComponentUtils.getBean( "DomainToCommandHostConverter" );
    		Host[] hosts = adm.search( command.getFilter(), command.getLimit() );
    		// The result has exactly as many entries as the search returned, so an empty search
    		// yields an empty array, not null.
    		HostDTO[] hostDTOs = new HostDTO[hosts.length];
    		for ( int i = 0; i < hosts.length; i++ ) {
    			hostDTOs[i] = converter.convert( new HostDTO(), hosts[i] );
    		}
    		command.setHosts( hostDTOs );
    	} catch ( com.rsa.common.InvalidArgumentException e) {
    		throw new InvalidArgumentException( e );
    	} catch ( SystemException e ) {
    		// SystemException propagates unchanged; only the library InvalidArgumentException is
    		// translated.
    		throw e;
    	} 
        }
    }
    
}
