/*
 * Adds one attribute definition through the AttributeDefinitionAdministration bean and records the
 * new GUID on the command. The framework's readiness check requires a DTO with a non-empty
 * category before execution. The static Executive converts the DTO to a business object, calls
 * add, and reads the typed GUID from the result. Each exception from the com.rsa.common package is
 * rethrown as its counterpart in com.rsa.command.exception, and an unknown GUID type becomes an
 * invalid argument.
 */
package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.AMAttributeDefinitionDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command class for adding an attribute definition in the Access Manager
 * Controller. To successfully add the attribute definition, all mandatory
 * fields of the data transfer object must contain valid data.
 */
public class AddAMAttributeDefinitionCommand extends TargetableCommand {

    private static final long serialVersionUID = -8881514042233992300L;

    /**
     * The input DTO; reset clears it to null.
     */
    private AMAttributeDefinitionDTO attrDefDTO = null;

    /**
     * Output of execution, written only after add succeeds; reset does not clear it, so a reused
     * command keeps the previous GUID until the next successful add.
     */
    private String attrDefGUID = null;

    public AddAMAttributeDefinitionCommand() {
    }

    public AddAMAttributeDefinitionCommand(AMAttributeDefinitionDTO attrDefDTO) {
        this.attrDefDTO = attrDefDTO;
    }

    /*
     * @see com.rsa.command.Command#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // Null and empty categories are both refused. For example, a DTO whose category is ""
        // gives false, and so does a null DTO.
        if (attrDefDTO != null && attrDefDTO.getCategory() != null
                && !attrDefDTO.getCategory().equals("")) {
            return true;
        }
        return false;
    }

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
        attrDefDTO = null;
    }

    public AMAttributeDefinitionDTO getAttrDefDTO() {
        return attrDefDTO;
    }

    public void setAttrDefDTO(AMAttributeDefinitionDTO attrDefDTO) {
        this.attrDefDTO = attrDefDTO;
    }

    public String getAttrDefGUID() {
        return attrDefGUID;
    }

    public void setAttrDefGUID(String attrDefGUID) {
        this.attrDefGUID = attrDefGUID;
    }

    /**
     * The executive class for executing the Add AM Attribute Definition
     * Command.
     */
    private static final class Executive {

        public static void execute(AddAMAttributeDefinitionCommand cmd)
                throws SystemException, InsufficientPrivilegeException,
                DataNotFoundException, InvalidArgumentException,
                DuplicateDataException, ConcurrentUpdateException {

            AttributeDefinitionAdministration bus = (AttributeDefinitionAdministration) ComponentUtils
                    .getBean(AttributeDefinitionAdministration.class);
            String guid = null;
            try{
                // The DTO is converted to a business object before add is called, and the GUID is
                // taken from the object that add returns.
                guid = bus.add(AttributeConverter.convertCmdToBizObject(cmd
                        .getAttrDefDTO())).getTypedGuid();
                
            }catch(com.rsa.common.InsufficientPrivilegeException objInsup){
                throw new com.rsa.command.exception.InsufficientPrivilegeException(
                        objInsup);
            }catch(com.rsa.common.DataNotFoundException objDNFE){
                throw new com.rsa.command.exception.DataNotFoundException(
                        objDNFE);
            }catch(GUID.UnknownGUIDTypeException objUKE){
                // An unknown GUID type has no command-level counterpart, so it becomes an
                // InvalidArgumentException carrying the original message and the key
                // "INVALID_GUID".
                throw new com.rsa.command.exception.InvalidArgumentException(objUKE.getMessage(),"INVALID_GUID", (Object[])null);
            }catch(com.rsa.common.DuplicateDataException objDDE){
                throw new com.rsa.command.exception.DuplicateDataException(
                        objDDE);
            }catch(com.rsa.common.InvalidArgumentException objIAE){
                throw new com.rsa.command.exception.InvalidArgumentException(
                        objIAE);
            }catch(com.rsa.common.ConcurrentUpdateException objIAE){
                com.rsa.command.exception.ConcurrentUpdateException objCUE= new com.rsa.command.exception.ConcurrentUpdateException(
                        objIAE);
                throw  objCUE;
            }
            // Reached only when no exception was thrown, so a failed add leaves the command's GUID
            // unchanged.
            cmd.setAttrDefGUID(guid);
        }
    }

}
