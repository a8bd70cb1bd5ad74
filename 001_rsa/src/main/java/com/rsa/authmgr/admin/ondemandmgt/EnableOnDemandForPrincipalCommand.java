/*
 * Turns on On-Demand authentication for one principal, using the settings in an
 * OnDemandAuthenticatorDTO. performExecute delegates to the nested Executive, which converts the
 * DTO to a business object with Converter. It passes that object to enableSMS on the
 * SMSAuthenticatorAdministration bean, together with the DTO's PIN type and PIN. Common-layer
 * failures come back as command-layer exceptions, and nothing is returned.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.admin.ondemandmgt.converter.Converter;
import com.rsa.authmgr.admin.ondemandmgt.data.OnDemandAuthenticatorDTO;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class EnableOnDemandForPrincipalCommand extends TargetableCommand
{

    private static final long serialVersionUID = -4851562381514661587L;

    public EnableOnDemandForPrincipalCommand( OnDemandAuthenticatorDTO onDemandAuthenticatorDTO )
    {
        this.onDemandAuthenticatorDTO = onDemandAuthenticatorDTO;
    }


    public EnableOnDemandForPrincipalCommand()
    {

    }


    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute( this );
    }

    private static final class Executive
    {
        public static void execute( EnableOnDemandForPrincipalCommand cmd ) throws CommandException, SystemException
        {
            SMSAuthenticatorAdministration smsAuthenticatorAdministration = (SMSAuthenticatorAdministration)ComponentUtils
              .getBean( "SMSAuthenticatorAdministration" );

            try
            {
                // The DTO is read three times: once for conversion and once each for the PIN type
                // and the PIN. Those two go to enableSMS as separate arguments rather than inside
                // the converted object.
                smsAuthenticatorAdministration.enableSMS( Converter
                  .convertCmdToBizObject( cmd.getOnDemandAuthenticatorDTO(), false ), cmd.getOnDemandAuthenticatorDTO().getPinType(), cmd.getOnDemandAuthenticatorDTO().getPin() );
            }
            catch ( DataNotFoundException e )
            {
                throw new com.rsa.command.exception.DataNotFoundException( e );
            }
            catch ( GUID.UnknownGUIDTypeException e )
            {
                // A GUID in the DTO that cannot be parsed becomes a fixed message with the
                // INVALID_GUID key and no arguments; the original text is dropped.
                throw new InvalidArgumentException( "Invalid GUID", "INVALID_GUID", new Object[0] );
            }
            catch ( DuplicateDataException e )
            {
                throw new com.rsa.command.exception.DuplicateDataException( e );
            }
            catch ( InsufficientPrivilegeException e )
            {
                throw new com.rsa.command.exception.InsufficientPrivilegeException( e );
            }
            catch ( com.rsa.common.InvalidArgumentException e )
            {
                throw new InvalidArgumentException( e );
            }
            catch ( ConcurrentUpdateException e )
            {
                throw new com.rsa.command.exception.ConcurrentUpdateException( e );
            }
        }
    }


    /**
     * Only the DTO is cleared, since it is the command's sole state.
     */
    public void reset()
    {
        this.onDemandAuthenticatorDTO = null;
    }

    protected boolean isReadyToCallExecute()
    {
        // Needs the DTO and both its SMS and SMTP destination info. The PIN, PIN type and
        // identifiers are not checked here.
        if ( onDemandAuthenticatorDTO == null || onDemandAuthenticatorDTO.getSMSDestinationInfo() == null
          || onDemandAuthenticatorDTO.getSMTPDestinationInfo() == null )
        {
            return false;
        }
        else
        {
            return true;
        }
    }


    protected boolean hasReturnResult()
    {
        return false;
    }


    /**
     * @return the onDemandAuthenticatorDTO
     */
    public OnDemandAuthenticatorDTO getOnDemandAuthenticatorDTO()
    {
        return onDemandAuthenticatorDTO;
    }


    /**
     * @param onDemandAuthenticatorDTO the onDemandAuthenticatorDTO to set
     */
    public void setOnDemandAuthenticatorDTO( OnDemandAuthenticatorDTO onDemandAuthenticatorDTO )
    {
        this.onDemandAuthenticatorDTO = onDemandAuthenticatorDTO;
    }


    /**
     * Settings to enable. When the command is built with the no-argument constructor, this stays
     * null until setOnDemandAuthenticatorDTO is called.
     */
    private OnDemandAuthenticatorDTO onDemandAuthenticatorDTO;
}
