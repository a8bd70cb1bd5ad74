package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.AMAttributeDefinitionDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command class for looking up the attribute definition in the Access Manager
 * Controller.
 */
public class LookupAMAttributeDefinitionCommand extends TargetableCommand {

    private static final long serialVersionUID = 7131496238458466507L;

    private String guid = null;

    private AMAttributeDefinitionDTO dto = null;

    public LookupAMAttributeDefinitionCommand() {
    }

    public LookupAMAttributeDefinitionCommand(String guid) {
        this.guid = guid;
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
        // Clears only the input GUID; the DTO from an earlier lookup stays on the command.
        guid = null;
    }

    /**
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * @param guid
     *            the guid to set
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * @return the dto
     */
    public AMAttributeDefinitionDTO getDTO() {
        return dto;
    }

    /**
     * @param dto
     *            the dto to set
     */
    public void setDTO(AMAttributeDefinitionDTO dto) {
        this.dto = dto;
    }

    /*
     * @see com.rsa.command.Command#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // Only null is refused; an empty string still reaches GUID.parse2.
        return guid != null;
    }

    /**
     * The executive class for executing the look up attribute definition
     * command.
     */
    private static final class Executive {

        /**
         * This method will execute the look up attribute definition command.
         * 
         * 
         * @param cmd
         *            the look up attribute definition command object.
         */
        public static void execute(LookupAMAttributeDefinitionCommand cmd)
                throws InsufficientPrivilegeException, DataNotFoundException,
                InvalidArgumentException {
            AttributeDefinitionAdministration bean = (AttributeDefinitionAdministration) ComponentUtils
                    .getBean(AttributeDefinitionAdministration.class);
            AMAttributeDefinitionDTO attributeDTO = null;
            try{
                // The string must parse to a known GUID type; otherwise the command fails with
                // InvalidArgumentException under the key INVALID_GUID.
                attributeDTO = AttributeConverter.convertBizToCmdObject(bean.lookup(GUID.parse2(cmd.getGuid())));
                
            }catch(com.rsa.common.InsufficientPrivilegeException objInsup){
                throw new com.rsa.command.exception.InsufficientPrivilegeException(
                        objInsup);
            }catch(com.rsa.common.DataNotFoundException objDNFE){
                throw new com.rsa.command.exception.DataNotFoundException(
                        objDNFE);
            }catch(GUID.UnknownGUIDTypeException objUKE){
                throw new com.rsa.command.exception.InvalidArgumentException(objUKE.getMessage(),"INVALID_GUID", (Object[])null);
            }
            // Set only when the lookup and conversion both completed without an exception.
            cmd.setDTO(attributeDTO);
        }
    }
}
