/*
 * Sets the on-demand PIN of one principal through the SMSAuthenticatorAdministration bean. The
 * principal ID string and the PIN come from the constructor or the setters, and
 * isReadyToCallExecute needs both non-empty. performExecute passes the command to the nested
 * Executive, which parses the ID as a GUID and calls setSMSPin. hasReturnResult returns false
 * because nothing is written back to the command.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * Sets the pin on demand for a particular principal
 *
 */

public class SetOnDemandPinCommand extends TargetableCommand {
   private static final long serialVersionUID = -4857562331514291547L;
 
   private String principalId;
   private String pin;

   public SetOnDemandPinCommand(String principalId, String pin) {
      this.principalId = principalId;
      this.pin = pin;
   }

   public SetOnDemandPinCommand() {
   }

   @Override
   protected void performExecute() throws CommandException, SystemException {
      Executive.execute(this);
   }

   @Override
   public void reset() {
      principalId = null;
       // Clearing both fields makes the readiness check fail until a new principal and PIN are
       // set.
       pin = null;
   }

   @Override
   protected boolean isReadyToCallExecute() {
      // Both values must be non-null and non-empty, so a null or "" PIN is never passed on to
      // setSMSPin.
      return !StringUtils.isEmpty(principalId) && !StringUtils.isEmpty(pin);
   }

   @Override
   protected boolean hasReturnResult() {
      return false;
   }

   private final static class Executive {

      public static void execute(SetOnDemandPinCommand cmd) throws CommandException, SystemException {

         SMSAuthenticatorAdministration adm = (SMSAuthenticatorAdministration) ComponentUtils.getBean("SMSAuthenticatorAdministration");

         try {

            // GUID.parse runs inside the try. A malformed principal ID therefore surfaces as the
            // command-package InvalidArgumentException with key INVALID_GUID.
            adm.setSMSPin(GUID.parse(cmd.principalId), cmd.pin);

         } catch (DataNotFoundException e) {
            throw new com.rsa.command.exception.DataNotFoundException(e);
         } catch (InsufficientPrivilegeException e) {
            throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
         } catch (InvalidArgumentException e) {
            throw new com.rsa.command.exception.InvalidArgumentException(e);
         } catch (ConcurrentUpdateException e) {
            throw new com.rsa.command.exception.ConcurrentUpdateException(e);
         } catch (GUID.UnknownGUIDTypeException e) {
            // Unlike the other catches, this one keeps no cause. It carries only a fixed message,
            // the key and a null argument array.
            throw new com.rsa.command.exception.InvalidArgumentException("Invalid GUID", "INVALID_GUID", (Object[]) null);
         }

      }

   }

   public String getPin() {
      return pin;
   }

   public void setPin(String pin) {
      this.pin = pin;
   }

   public String getPrincipalId() {
      return principalId;
   }

   public void setPrincipalId(String principalId) {
      this.principalId = principalId;
   }
}
