/*
 * Turns off On-Demand authentication for a batch of principals and reports back the ones the
 * administration component refused. The caller supplies an array of principal GUID strings, and
 * performExecute hands the command to the nested Executive. Executive converts the strings to
 * GUIDs and calls disableSMS on the SMSAuthenticatorAdministration bean. It then converts the
 * returned rejected principals to DTOs and stores them on the command. Unlike the single-principal
 * command, this one has a result, read through getRejectedPrincipals after execution.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.admin.ondemandmgt.converter.Converter;
import com.rsa.authmgr.admin.ondemandmgt.data.RejectedPrincipalDTO;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Disables On-Demand authentication for one or more principals and
 * returns the principals that were rejected.
 */
public class DisableOnDemandForPrincipalsCommand extends TargetableCommand
{

    private static final long serialVersionUID = 1744707965759883599L;

    public DisableOnDemandForPrincipalsCommand()
    {
        this.principalIDs = null;
    }


    public DisableOnDemandForPrincipalsCommand( String[] principalIDs )
    {
        super();
        this.principalIDs = principalIDs;
    }


    /**
     * @return the principalIDs
     */
    public String[] getPrincipalIDs()
    {
        return principalIDs;
    }


    /**
     * @param principalIDs the principalIDs to set
     */
    public void setPrincipalIDs( String[] principalIDs )
    {
        this.principalIDs = principalIDs;
    }


    /**
     * @return the rejectedPrincipals
     */
    public RejectedPrincipalDTO[] getRejectedPrincipals()
    {
        return rejectedPrincipals;
    }


    /**
     * @param rejectedPrincipals the rejectedPrincipals to set
     */
    public void setRejectedPrincipals( RejectedPrincipalDTO[] rejectedPrincipals )
    {
        this.rejectedPrincipals = rejectedPrincipals;
    }


    /**
     * Clears both the input ids and the result of any earlier run, so a reused command does not
     * report stale rejections.
     */
    public void reset()
    {

        this.principalIDs = null;
        this.rejectedPrincipals = null;

    }


    /**
     * True because the rejected principals are the command's output.
     */
    protected boolean hasReturnResult()
    {

        return true;
    }


    protected boolean isReadyToCallExecute()
    {

        // A null or zero-length array is not ready. The entries themselves are not checked for
        // null or format here.
        if ( principalIDs == null || principalIDs.length == 0 )
        {
            return false;
        }
        return true;
    }


    protected void performExecute() throws InvalidArgumentException, DataNotFoundException,
                                   InsufficientPrivilegeException, ConcurrentUpdateException, CommandException,
                                   SystemException
    {
        Executive.execute( this );

    }

    private static final class Executive
    {
        public static void execute( DisableOnDemandForPrincipalsCommand cmd ) throws InvalidArgumentException,
                                                                             DataNotFoundException,
                                                                             InsufficientPrivilegeException,
                                                                             ConcurrentUpdateException,
                                                                             CommandException, SystemException
        {
            SMSAuthenticatorAdministration bean = (SMSAuthenticatorAdministration)ComponentUtils
              .getBean( "SMSAuthenticatorAdministration" );
            try
            {
                // Runs as one chain: ids to GUIDs, then disableSMS, then the rejected principals
                // from its result, then conversion to DTOs, then the store. The setter is reached
                // only if every step succeeds, so on any exception rejectedPrincipals keeps
                // whatever it held before.
                cmd.setRejectedPrincipals( Converter.convertBizToCmdObject( bean
                  .disableSMS( Converter.convertToGUIDs( cmd.getPrincipalIDs() ) ).getRejectedPrincipals() ) );
            }
            catch ( com.rsa.common.InsufficientPrivilegeException e )
            {
                throw new InsufficientPrivilegeException( e );
            }
            catch ( com.rsa.common.InvalidArgumentException e )
            {
                throw new InvalidArgumentException( e );
            }
            catch ( com.rsa.common.DataNotFoundException e )
            {
                throw new DataNotFoundException( e );
            }
            catch ( com.rsa.common.ConcurrentUpdateException e )
            {
                throw new ConcurrentUpdateException( e );
            }
        }
    }

    /**
     * Input principal GUID strings, set by the constructor or the setter.
     */
    private String principalIDs[];
    /**
     * Output of execute; null until a run completes, and again after reset.
     */
    private RejectedPrincipalDTO[] rejectedPrincipals;
}
