/*
 * Updates a principal's on-demand authenticator from an OnDemandAuthenticatorDTO. One constructor
 * also takes a PinIndicator and stores it on the DTO itself. isReadyToCallExecute only checks that
 * a DTO is present. The nested Executive converts the DTO with Converter.convertCmdToBizObject and
 * passes the result to updateSMS, together with the DTO's pin type and pin. hasReturnResult
 * returns false, and each checked failure from the common package is rethrown as its
 * command-package counterpart.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.admin.ondemandmgt.converter.Converter;
import com.rsa.authmgr.admin.ondemandmgt.data.OnDemandAuthenticatorDTO;
import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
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

/**
 * 
 * Updates a principal with on demand details
 *
 */

public class UpdateOnDemandForPrincipalCommand extends TargetableCommand {

   private static final long serialVersionUID = -4851562381514661587L;
   
   private OnDemandAuthenticatorDTO onDemandAuthenticatorDTO;


   /**
    * Constructor
    * @param onDemandAuthenticatorDTO
    * @param pinType
    */
   public UpdateOnDemandForPrincipalCommand(OnDemandAuthenticatorDTO onDemandAuthenticatorDTO, PinIndicator pinType) {
      this.onDemandAuthenticatorDTO = onDemandAuthenticatorDTO;
      // The field holds the caller's own DTO reference, so setting the pin type also changes the
      // caller's object. A null DTO throws NullPointerException here.
      this.onDemandAuthenticatorDTO.setPinType(pinType);  
   }
   
   /**
    * Constructor
    * @param onDemandAuthenticatorDTO
    */
   public UpdateOnDemandForPrincipalCommand(OnDemandAuthenticatorDTO onDemandAuthenticatorDTO) {
      // No pin type is set here, so updateSMS gets whatever pin type the DTO already holds.
      this.onDemandAuthenticatorDTO = onDemandAuthenticatorDTO;    
   }


   /**
    * Constructor
    */
   public UpdateOnDemandForPrincipalCommand() {
   }


   @Override
   protected void performExecute() throws CommandException, SystemException {
      Executive.execute(this);
   }

   @Override
   public void reset() {
      // With the DTO cleared, isReadyToCallExecute returns false until a new DTO is set.
      onDemandAuthenticatorDTO = null;
    
   }

   @Override
   protected boolean isReadyToCallExecute() {
      // Only the DTO's presence is checked. Its pin type, pin and IDs are not examined here.
      if (this.onDemandAuthenticatorDTO == null)
         return false;
      return true;
   }

   @Override
   protected boolean hasReturnResult() {
      return false;
   }

   private final static class Executive {

      public static void execute(UpdateOnDemandForPrincipalCommand cmd) throws CommandException, SystemException {

         // The administration bean is looked up by name on each execution, outside the try block.
         SMSAuthenticatorAdministration adm = (SMSAuthenticatorAdministration) ComponentUtils.getBean("SMSAuthenticatorAdministration");

         try {

           
            // The conversion and the update both run inside the try. An UnknownGUIDTypeException
            // from either one is reported as InvalidArgumentException with key INVALID_GUID, and
            // the original exception is not kept.
            adm.updateSMS(Converter.convertCmdToBizObject(cmd.onDemandAuthenticatorDTO, true), cmd.onDemandAuthenticatorDTO.getPinType(), cmd.onDemandAuthenticatorDTO.getPin());

         } catch (DataNotFoundException e) {
            throw new com.rsa.command.exception.DataNotFoundException(e);
         } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", new Object[0]);
         } catch (DuplicateDataException e) {
            throw new com.rsa.command.exception.DuplicateDataException(e);
         } catch (InsufficientPrivilegeException e) {
            throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
         } catch (com.rsa.common.InvalidArgumentException e) {
            throw new InvalidArgumentException(e);
         } catch (ConcurrentUpdateException e) {
            throw new com.rsa.command.exception.ConcurrentUpdateException(e);
         }

      }
   }

   /**
    * Returns the same DTO object the command holds, including any pin type the two-argument
    * constructor set on it.
    */
   public OnDemandAuthenticatorDTO getOnDemandAuthenticatorDTO() {
      return onDemandAuthenticatorDTO;
   }

   public void setOnDemandAuthenticatorDTO(OnDemandAuthenticatorDTO onDemandAuthenticatorDTO) {
      this.onDemandAuthenticatorDTO = onDemandAuthenticatorDTO;
   }

  

}
