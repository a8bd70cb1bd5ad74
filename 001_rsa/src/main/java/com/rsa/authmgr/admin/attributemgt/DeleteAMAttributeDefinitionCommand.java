/*
 * Deletes one or more attribute definitions, one call per GUID string held by the command. The
 * readiness check requires a non-null, non-empty array. The static Executive parses each string
 * with GUID.parse2 and passes it to the bean's delete method in array order. Each common-package
 * exception, including object-in-use and concurrent-update, is rethrown as its command-package
 * counterpart, and an unknown GUID type becomes an invalid argument with the key "INVALID_GUID".
 */
package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command class for deleting the attribute definition in the Access Manager
 * Controller.
 */
public class DeleteAMAttributeDefinitionCommand extends TargetableCommand {

    private static final long serialVersionUID = 3274285864818865858L;
    /**
     * The GUIDs to delete, held as the array the caller passed; reset sets this to null.
     */
    private String[] guids = null;

    /*
     * @see com.rsa.command.Command#performExecute()
     */
    protected void performExecute() throws CommandException, SystemException {
        // Delegate the execution to the private inner class 'Executive'
        Executive.execute(this);
    }

    /*
     * @see com.rsa.command.Command#reset()
     */
    public void reset() {
        guids = null;
    }

    /*
     * @see com.rsa.command.Command#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // An empty array gives false, like null, so the command is not ready until at least one
        // GUID is given.
        return (guids != null && guids.length > 0);
    }

    /**
     * @return the guids
     */
    public String[] getGuids() {
        return guids;
    }

    /**
     * @param guids the guids to set
     */
    public void setGuids(String[] guids) {
        // The array is stored as passed, so changes the caller makes to it before execution change
        // which definitions get deleted.
        this.guids = guids;
    }

    /**
     * The executive class for executing the delete am attribute definition
     * command.
     */
    private static final class Executive {

        /**
         * This method will execute the delete am attribute definition command.
         * 
         * @param cmd
         *            the delete am attribute definition command object.
         */
        public static void execute(DeleteAMAttributeDefinitionCommand cmd)
                throws InsufficientPrivilegeException, DataNotFoundException,
                InvalidArgumentException, ObjectInUseException,
                ConcurrentUpdateException, DuplicateDataException {

            AttributeDefinitionAdministration bean = (AttributeDefinitionAdministration) ComponentUtils
                    .getBean(AttributeDefinitionAdministration.class);
            try{
                // The readiness check has already ensured this array is neither null nor empty.
                String[] strGuids = cmd.getGuids();
                // Deletes in array order and stops at the first exception. For example, with three
                // GUIDs where the second fails, delete has already been called for the first, and
                // the third is never tried.
                for( String guid: strGuids){
                    // Parsing happens inside the try, so a string with an unknown GUID type ends
                    // the loop as InvalidArgumentException.
                    bean.delete(GUID.parse2(guid));
                }                
            }catch(com.rsa.common.InsufficientPrivilegeException objInsup){
                throw new com.rsa.command.exception.InsufficientPrivilegeException(
                        objInsup);
            }catch(com.rsa.common.DataNotFoundException objDNFE){
                throw new com.rsa.command.exception.DataNotFoundException(
                        objDNFE);
            }catch(GUID.UnknownGUIDTypeException objUKE){
                // Has no direct command-level counterpart, so the parse failure becomes an
                // InvalidArgumentException carrying the parse message and the key "INVALID_GUID".
                throw new com.rsa.command.exception.InvalidArgumentException(objUKE.getMessage(),"INVALID_GUID", (Object[])null);
            }catch(com.rsa.common.InvalidArgumentException objIAE){
                throw new com.rsa.command.exception.InvalidArgumentException(
                        objIAE);
            }catch(com.rsa.common.ObjectInUseException objOIU){
                throw new com.rsa.command.exception.ObjectInUseException(
                        objOIU);
            }catch(com.rsa.common.ConcurrentUpdateException objCUE){
                com.rsa.command.exception.ConcurrentUpdateException exception = new com.rsa.command.exception.ConcurrentUpdateException(
                        objCUE);
                throw exception;
            }catch(com.rsa.common.DuplicateDataException objDDE){
                throw new com.rsa.command.exception.DuplicateDataException(
                        objDDE);
            }
        }
    }
}
