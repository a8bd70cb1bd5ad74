/*
 * Deletes an On-Demand initial PIN file identified by a GUID string. The caller sets the file id,
 * and performExecute passes the command to the nested Executive. Executive parses the id and asks
 * the PINFileHandler bean to delete the file. Not-found and privilege errors from the handler, and
 * ids that cannot be parsed, surface as command-layer exceptions, and no result is returned.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.internal.admin.smsmgt.impl.PINFileHandler;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

public class DeleteOnDemandInitialPinFileCommand extends TargetableCommand
{

    private static final long serialVersionUID = 7427381293416043517L;


    public DeleteOnDemandInitialPinFileCommand()
    {
        super();
    }


    public DeleteOnDemandInitialPinFileCommand( String fileID )
    {
        super();
        this.fileID = fileID;
    }


    /**
     * @return the fileID
     */
    public String getFileID()
    {
        return fileID;
    }


    /**
     * @param fileID the fileID to set
     */
    public void setFileID( String fileID )
    {
        this.fileID = fileID;
    }

    public void reset()
    {
        fileID = null;

    }

    protected boolean hasReturnResult()
    {
        return false;
    }


    /**
     * Uses StringUtils.isEmpty, so null and "" mean not ready. A blank string such as " " passes
     * and is handed on to GUID.parse.
     */
    protected boolean isReadyToCallExecute()
    {
        return !StringUtils.isEmpty( fileID );
    }


    protected void performExecute() throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException,
                                   CommandException, SystemException
    {
        Executive.execute( this );
    }

    private static final class Executive
    {
        public static void execute( DeleteOnDemandInitialPinFileCommand cmd ) throws InvalidArgumentException,
                                                                             DataNotFoundException,
                                                                             InsufficientPrivilegeException,
                                                                             CommandException, SystemException
        {
            // The handler is looked up by bean name on every execution rather than held in the
            // command.
            PINFileHandler pinFileHandler = (PINFileHandler)ComponentUtils.getBean( "PINFileHandler" );

            try
            {
                // Parsing happens inside the try so that a malformed id reaches the
                // UnknownGUIDTypeException handler below.
                pinFileHandler.deleteSMSInitialPinFile( GUID.parse( cmd.getFileID() ) );
            }
            catch ( com.rsa.common.DataNotFoundException e )
            {
                throw new DataNotFoundException( e );
            }
            catch ( com.rsa.common.InsufficientPrivilegeException e )
            {
                throw new InsufficientPrivilegeException( e );
            }
            catch ( GUID.UnknownGUIDTypeException e )
            {
                // The original parse message is kept, with the INVALID_GUID key and no message
                // arguments.
                throw new InvalidArgumentException( e.getMessage(), "INVALID_GUID", (Object[])null );
            }

        }
    }

    /**
     * GUID of the PIN file in string form; null after reset.
     */
    private String fileID;

}
