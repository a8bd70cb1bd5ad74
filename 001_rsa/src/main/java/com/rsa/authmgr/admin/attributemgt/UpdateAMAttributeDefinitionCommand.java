/*
 * Updates a stored attribute definition from the DTO held by the command. isReadyToCallExecute
 * requires the DTO and its GUID and category to be non-null. The nested Executive then looks the
 * definition up by GUID, converts the DTO into a business AttributeDefinition through
 * AttributeConverter and passes it to the administration bean's update. No result is copied back,
 * and business-layer exceptions are rethrown as their command-layer counterparts.
 */
package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.AMAttributeDefinitionDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * This class updates the AM attribute definition object.
 * 
 *  
 *
 */

public class UpdateAMAttributeDefinitionCommand extends TargetableCommand {

	private static final long serialVersionUID = -8583679307849957425L;
	
	/**
	 * The command's only state and input; reset sets it back to null.
	 */
	private AMAttributeDefinitionDTO amAttributeDefinitionDTO = null;
	
	public UpdateAMAttributeDefinitionCommand() {
		
	}
	
	/**
	 * @param amAttributeDefinitionDTO instance of AMAttributeDefinitionDTO
	 */
	public UpdateAMAttributeDefinitionCommand(
				AMAttributeDefinitionDTO amAttributeDefinitionDTO) {
		this.amAttributeDefinitionDTO = amAttributeDefinitionDTO;
	}
	

	protected void performExecute() throws com.rsa.command.CommandException, com.rsa.common.SystemException {
		Executive.execute(this);
	}
	
	/**
	 * The GUID is needed because Executive parses it, and the category because the converter looks
	 * the category up by that string.
	 */
	protected boolean isReadyToCallExecute() {
		if (	amAttributeDefinitionDTO == null 
			||	amAttributeDefinitionDTO.getGuid() == null
			||  amAttributeDefinitionDTO.getCategory() == null) {
			
			return false;
		}
		return true;
	}
    
    /**
     * The command produces no result, so nothing is copied back after execution.
     */
    protected boolean hasReturnResult() {
    	return false;
    }
	
	public void reset() {
		this.amAttributeDefinitionDTO = null;
	}
	
	
	public AMAttributeDefinitionDTO getAmAttributeDefinitionDTO() {
		return amAttributeDefinitionDTO;
	}

	
	public void setAmAttributeDefinitionDTO(
			AMAttributeDefinitionDTO amAttributeDefinitionDTO) {
		this.amAttributeDefinitionDTO = amAttributeDefinitionDTO;
	}
	
	
	private static final class Executive {
		
		public static void execute(UpdateAMAttributeDefinitionCommand cmd) throws 
				InsufficientPrivilegeException, DataNotFoundException, 
				InvalidArgumentException, ConcurrentUpdateException,
				DuplicateDataException {
			
			// The bean is fetched outside the try, so failures here are not translated by the
			// catch blocks below.
			AttributeDefinitionAdministration definitionAdmin = 
				(AttributeDefinitionAdministration) 
				ComponentUtils.getBean(AttributeDefinitionAdministration.class);
			
			try {
				// The returned definition is discarded; any exception the lookup throws stops the
				// command before conversion and update run.
				definitionAdmin.lookup(GUID.parse(cmd.getAmAttributeDefinitionDTO()
								.getGuid()));
				
				// The converter parses the DTO's GUIDs and resolves its category through
				// AttributeConverter's shared categoryAdmin, so that field must already be set.
				AttributeDefinition definition = AttributeConverter.
						convertCmdToBizObject(cmd.getAmAttributeDefinitionDTO());
				
				definitionAdmin.update(definition);
			} catch (GUID.UnknownGUIDTypeException invGuid) {
				// Keeps the GUID parser's message under the INVALID_GUID key, with no message
				// arguments.
				throw new InvalidArgumentException(invGuid.getMessage(),
					"INVALID_GUID", (Object[])null);
			} catch (com.rsa.common.InsufficientPrivilegeException insuffPriv) {
				throw new InsufficientPrivilegeException(insuffPriv);
			} catch (com.rsa.common.DataNotFoundException dataNotFound) {
				throw new DataNotFoundException(dataNotFound);
			} catch (com.rsa.common.ConcurrentUpdateException conUpd) {
				throw new ConcurrentUpdateException(conUpd);
			} catch (com.rsa.common.DuplicateDataException dupEx) {
				throw new DuplicateDataException(dupEx);
			} catch (com.rsa.common.InvalidArgumentException invEx) {
				throw new InvalidArgumentException(invEx);
			}
		}
		
	}
	
}
