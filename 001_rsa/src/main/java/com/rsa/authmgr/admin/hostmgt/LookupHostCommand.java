/*
 * Looks up one host by its GUID string and returns it as a HostDTO. A caller sets hostGuid, and
 * readiness is reported only once it is non-null. performExecute hands the command to the nested
 * Executive, which fetches the HostAdministration and DomainToCommandHostConverter beans, parses
 * the GUID, looks the host up and stores the converted result back on the command. Library
 * exceptions from the lookup are rethrown as the command-layer exception types.
 */
package com.rsa.authmgr.admin.hostmgt;

import com.rsa.authmgr.admin.hostmgt.converter.DomainToCommandHostConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public final class LookupHostCommand extends TargetableCommand {
    /**
	 * Serial version Id.
	 */
	static final long serialVersionUID = -4555346367082078111L;    
    
    /**
     * Input: the host's GUID in string form, parsed with GUID.parse during execution; null means
     * the command is not ready.
     */
    private String hostGuid = null;
    /**
     * Output: filled by Executive.execute, cleared by reset.
     */
    private HostDTO hostDTO = null;
    
    public String getHostGuid() {
		return hostGuid;
	}

	public void setHostGuid( String hostGuid ) {
		this.hostGuid = hostGuid;
	}

	public HostDTO getHostDTO() {
		return hostDTO;
	}

	public void setHostDTO( HostDTO hostDTO ) {
		this.hostDTO = hostDTO;
	}

	@Override
    protected void performExecute() throws CommandException, SystemException, 
        InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, 
        ObjectInUseException {
        Executive.execute(this);
    }

    @Override
    protected boolean hasReturnResult() {
        return true;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        return hostGuid != null;
    }

    @Override
    protected byte getCmdCategory() {
        return 66;
    }

    @Override
    protected byte getTxOption() {
        return 0;
    }

    @Override
    public void reset() {
    	hostGuid = null;
    	hostDTO = null;
    }
    
	@Override
	protected void copyResult( TargetableCommand other ) {
		// Shares the other command's result object by reference; other must be a LookupHostCommand
		// or the cast throws ClassCastException.
		hostDTO = ( (LookupHostCommand) other ).getHostDTO();
	}

    private static final class Executive {

        protected Executive() {
        }

        public static void execute( final LookupHostCommand command ) 
        	throws CommandException, SystemException { 
            
            try {
            	HostAdministration adm = (HostAdministration)ComponentUtils.getBean( "HostAdministration" );
            	DomainToCommandHostConverter converter = (DomainToCommandHostConverter)ComponentUtils.getBean( "DomainToCommandHostConverter" );
            	Host host = adm.lookupProxy( GUID.parse( command.getHostGuid() ) );
            	// A fresh HostDTO is passed each time, and the converter fills and returns that
            	// same instance.
            	command.setHostDTO( converter.convert( new HostDTO(), host ) );
            }
            catch ( com.rsa.common.InsufficientPrivilegeException e ) {
				throw new InsufficientPrivilegeException( e );
			}
            catch ( com.rsa.common.DataNotFoundException e ) {
            	throw new DataNotFoundException( e );
            }
            catch ( com.rsa.common.InvalidArgumentException e ) {
            	throw new InvalidArgumentException( e );
            }
            catch ( GUID.UnknownGUIDTypeException e ) {
            	// An unrecognised GUID type becomes an invalid-argument error with code
            	// INVALID_GUID.
            	throw new InvalidArgumentException( e.getMessage(), "INVALID_GUID", new Object[] { null } );
            }
        }
    }
}
