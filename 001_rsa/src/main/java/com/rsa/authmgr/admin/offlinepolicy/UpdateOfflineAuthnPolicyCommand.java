/*
 * Writes an edited offline authentication policy back through the policy administration component.
 * A caller supplies the policy as a DTO, either through the constructor or through the setter.
 * performExecute hands the command to the nested Executive, which converts the DTO into a business
 * object with Converter and calls update on the bean it looks up by name. Failures from the common
 * layer are rethrown as the command-layer exception of the same kind, so callers see only command
 * exceptions. The command returns no result, and reset clears the DTO.
 */
package com.rsa.authmgr.admin.offlinepolicy;

import com.rsa.authmgr.admin.offlinepolicy.converter.Converter;
import com.rsa.authmgr.admin.offlinepolicy.data.OfflineAuthnPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.OfflineAuthnPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Updates an Offline Authentication Policy.
 */
public final class UpdateOfflineAuthnPolicyCommand extends TargetableCommand
{
    static final long serialVersionUID = -1L;  
    
    public UpdateOfflineAuthnPolicyCommand()
    {
        super();
    }


    public UpdateOfflineAuthnPolicyCommand( OfflineAuthnPolicyDTO dto )
    {
        super();
        setOfflineAuthnPolicyDTO( dto );
    }


    /**
     * Ready only when a DTO is present and carries a GUID. Other DTO fields, including the realm
     * GUID that conversion also parses, are not checked here.
     */
    protected boolean isReadyToCallExecute()
    {
        return ( null != offlineAuthnPolicyDTO && null != offlineAuthnPolicyDTO.getGuid() );
    }


    public OfflineAuthnPolicyDTO getOfflineAuthnPolicyDTO()
    {
        return offlineAuthnPolicyDTO;
    }


    public void setOfflineAuthnPolicyDTO( OfflineAuthnPolicyDTO offlineAuthnPolicyDTO )
    {
        this.offlineAuthnPolicyDTO = offlineAuthnPolicyDTO;
    }


    protected void performExecute() throws InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException, DuplicateDataException
    {
        Executive.execute( this );
    }

    /**
     * Nothing is produced; success means returning without an exception.
     */
    protected boolean hasReturnResult()
    {
        return false;
    }


    private static final class Executive
    {
        public static void execute( UpdateOfflineAuthnPolicyCommand cmd ) throws InsufficientPrivilegeException,
                ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException, DuplicateDataException
        {
            OfflineAuthnPolicyAdministration policyAdministration = (OfflineAuthnPolicyAdministration)ComponentUtils
                    .getBean( "OfflineAuthnPolicyAdministration" );
            // Declared outside the try so the InvalidRuntimePolicyException handler can read the
            // converted policy's name.
            OfflineAuthnPolicy policy = null;

            try
            {
                // Conversion comes first, so if either GUID string in the DTO cannot be parsed,
                // update is never called.
                policy = Converter.convertCmdToBizObject( cmd.getOfflineAuthnPolicyDTO() );
                policyAdministration.update( policy );
            }
            catch ( GUID.UnknownGUIDTypeException e )
            {
                // Bad GUID text becomes an argument error with a fixed message key and no message
                // arguments.
                throw new InvalidArgumentException( e.getMessage(), "AM_OFFLINE_AUTHN_POLICYMGT_BAD_GUID",
                        (Object[])null );
            }
            catch ( com.rsa.common.InsufficientPrivilegeException e )
            {
                throw new InsufficientPrivilegeException( e );
            }
            catch ( com.rsa.common.DataNotFoundException e )
            {
                throw new DataNotFoundException( e );
            }
            catch ( com.rsa.common.ConcurrentUpdateException e )
            {
                throw new ConcurrentUpdateException( e );
            }
            catch ( com.rsa.common.DuplicateDataException e )
            {
                throw new DuplicateDataException( e );
            }
            catch ( com.rsa.common.InvalidArgumentException e )
            {
                throw new InvalidArgumentException( e );
            }
            catch ( InvalidRuntimePolicyException e )
            {
                // Keeps the runtime policy error's own message key and passes the policy name as
                // its single argument.
                throw new InvalidArgumentException( e.getMessage(), e.getMessageKey(), new Object[] { policy.getName() } );
            }
        }
    }


    public void reset()
    {
        this.offlineAuthnPolicyDTO = null;

    }

    /**
     * Policy to write; set by the one-argument constructor or the setter, and cleared by reset.
     */
    private OfflineAuthnPolicyDTO offlineAuthnPolicyDTO;

}
