/*
 * Turns off On-Demand SMS authentication for a single principal given as a GUID string.
 * performExecute delegates to the nested Executive, which works in two steps: it parses the id,
 * then calls disableSMS on the SMSAuthenticatorAdministration bean. Common-layer exceptions from
 * the disable call are rewrapped as the matching command-layer exceptions. There is no return
 * value.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

public class DisableOnDemandForPrincipalCommand extends TargetableCommand
{

    private static final long serialVersionUID = -4851562381514661587L;

    public DisableOnDemandForPrincipalCommand()
    {
        principalId = null;
    }


    public DisableOnDemandForPrincipalCommand( String principalID )
    {
        this.principalId = principalID;
    }


    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute( this );

    }

    private static final class Executive
    {
        /**
         * @param cmd
         * @throws SystemException
         * @throws CommandException
         */
        public static void execute( DisableOnDemandForPrincipalCommand cmd )
          throws CommandException, SystemException
        {
            SMSAuthenticatorAdministration smsAuthenticatorAdministration = (SMSAuthenticatorAdministration)ComponentUtils
              .getBean( "SMSAuthenticatorAdministration" );
            // Declared outside both try blocks because it is filled in the first and used in the
            // second.
            GUID guid = null;

            try
            {
                // Read straight from the field, so a constructor or setPrincipalId must have set
                // it before execution.
                guid = GUID.parse( cmd.principalId );

            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                // The parse failure's own message is dropped. Callers get a fixed message, the
                // INVALID_GUID key and an empty argument array.
                throw new InvalidArgumentException( "Invalid GUID specified", "INVALID_GUID", new Object[0] );
            }

            try
            {
                // Reached only if parsing succeeded, because a parse failure leaves the method by
                // throwing.
                smsAuthenticatorAdministration.disableSMS( guid );
            }
            catch (DataNotFoundException e)
            {
                throw new com.rsa.command.exception.DataNotFoundException( e );
            }
            catch (InsufficientPrivilegeException e)
            {
                throw new com.rsa.command.exception.InsufficientPrivilegeException( e );
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                throw new InvalidArgumentException( e );
            }
            catch (ConcurrentUpdateException e)
            {
                throw new com.rsa.command.exception.ConcurrentUpdateException( e );
            }

        }

    }


    public void reset()
    {
        this.principalId = null;
    }

    protected boolean isReadyToCallExecute()
    {
        // A null or empty id means not ready. Any other string counts as ready, even one that will
        // later fail to parse.
        if ( StringUtils.isEmpty( principalId ) )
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
     * @return the principalId
     */
    public String getPrincipalId()
    {
        return principalId;
    }


    /**
     * @param principalId the principalId to set
     */
    public void setPrincipalId( String principalId )
    {
        this.principalId = principalId;
    }


    /**
     * Principal GUID as text; cleared by reset.
     */
    private String principalId;

}
