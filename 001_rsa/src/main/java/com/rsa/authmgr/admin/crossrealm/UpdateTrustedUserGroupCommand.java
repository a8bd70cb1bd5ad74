/*
 * Updates a stored trusted user group with the values in a TrustedUserGroupDTO.
 * isReadyToCallExecute requires the DTO and its GUID to be present. Executive then looks the group
 * up by that GUID, lets the converter apply the DTO onto the stored instance, and saves the result
 * through the TrustedUserGroupAdministration bean. Looking the group up first means the converter
 * starts from the stored data rather than building a group from the DTO alone. No result is
 * returned.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.crossrealm.converter.Converter;
import com.rsa.authmgr.admin.crossrealm.data.TrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to update a trusted user group.
 * 
 */
public final class UpdateTrustedUserGroupCommand extends TargetableCommand {
	
    private static final long serialVersionUID = 493042776147718585L;

    /**
     * Carries both the identity of the group, as a GUID string, and its new values.
     */
    private TrustedUserGroupDTO trustedUserGroupDTO;

	public UpdateTrustedUserGroupCommand() {

	}

	public UpdateTrustedUserGroupCommand(TrustedUserGroupDTO trustedUserGroupDTO) {
		setTrustedUserGroupDTO(trustedUserGroupDTO);
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// A DTO without a GUID cannot be looked up, so the command is not ready and Executive is
		// never reached.
		if (trustedUserGroupDTO == null || trustedUserGroupDTO.getGuid() == null) {
			return false;
		} else {
			return true;
		}
	}

	public TrustedUserGroupDTO getTrustedUserGroupDTO() {
		return trustedUserGroupDTO;
	}

	public void setTrustedUserGroupDTO(TrustedUserGroupDTO trustedUserGroupDTO) {
		this.trustedUserGroupDTO = trustedUserGroupDTO;
	}


    @Override
    protected void performExecute() throws InsufficientPrivilegeException,
            ConcurrentUpdateException, DataNotFoundException,
            InvalidArgumentException, DuplicateDataException
    {
        Executive.execute(this); 
    }

    /**
     * Command has no return result
     */
    protected boolean hasReturnResult() {
        return false;
    }

    /**
     * callback to initialize all the fields
     */
    public void reset() {
        // Clearing the DTO makes the command unready until a new DTO is set.
        this.trustedUserGroupDTO = null;
    }
    
    private static final class Executive
    {
        public static void execute(UpdateTrustedUserGroupCommand cmd) 
                throws InsufficientPrivilegeException,
                ConcurrentUpdateException, DataNotFoundException,
                InvalidArgumentException, DuplicateDataException
        {
            TrustedUserGroupAdministration tugBean =
                ((TrustedUserGroupAdministration)
                        ComponentUtils.getBean(
                        "TrustedUserGroupAdministration"));
            
            
            TrustedUserGroup originalInstance = null;
            TrustedUserGroup updatedInstance = null;
            
            try { 
                
                // The lookup has to come first because the converter takes the stored instance as
                // its starting point.
                originalInstance = 
                    tugBean.lookup(GUID.parse(
                            cmd.getTrustedUserGroupDTO().getGuid()));

                // apply the DTO's values onto the stored instance
                updatedInstance = Converter.convertCmdToBizObject(
                        cmd.getTrustedUserGroupDTO(), originalInstance);
                // Saves the converted instance; backend errors such as ConcurrentUpdateException
                // are rewrapped in the catch blocks below.
                tugBean.update(updatedInstance);

            } catch(GUID.UnknownGUIDTypeException uge) {
                // A malformed GUID string is reported with key TRUSTED_USER_GROUP_BAD_GUID, not
                // the INVALID_GUID key used by the unlink commands.
                throw new InvalidArgumentException(uge.getMessage(),
                        "TRUSTED_USER_GROUP_BAD_GUID", (Object[]) null);

            } catch(com.rsa.common.InsufficientPrivilegeException ipe) {
                throw new InsufficientPrivilegeException(ipe);

            } catch(com.rsa.common.DataNotFoundException dnfe) {
                throw new DataNotFoundException(dnfe);

            } catch(com.rsa.common.ConcurrentUpdateException cue) {
                throw new ConcurrentUpdateException(cue);

            } catch(com.rsa.common.DuplicateDataException dde) {
                throw new DuplicateDataException(dde);
                
            } catch(com.rsa.common.InvalidArgumentException iae) {
                throw new InvalidArgumentException(iae);
            }
        }
    }

}
