/*
 * Sends a test SMS through the TestSMSMessageTransmitter bean and records whether the send
 * succeeded. The destination and message text come from the constructor or the setters.
 * isReadyToCallExecute needs both of them non-empty. performExecute hands the command to the
 * nested Executive, which stores the transmitter's boolean result in succesfulTransmission, and
 * copyResult takes that flag from another command instance. Argument and privilege failures from
 * the common package are rethrown as command-package exceptions.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.internal.admin.smsmgt.TestSMSMessageTransmitter;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Sends a test SMS message to a destination address
 * 
 * 
 */
public class SendTestSMSMessageCommand extends TargetableCommand {

   private static final long serialVersionUID = -4854562381514661567L;

   private String destinationAddress;

   private String messageContents;

   /**
    * Holds the boolean returned by the transmitter's send. It stays false until a send runs, and
    * reset sets it back to false.
    */
   private boolean succesfulTransmission;

   /**
    * Constructor
    */
   public SendTestSMSMessageCommand() {
   }

   /**
    * Constructor
    * 
    */
   public SendTestSMSMessageCommand(String destinationAddress, String messageContents) {
      this.destinationAddress = destinationAddress;
      this.messageContents = messageContents;
   }

   @Override
   protected void performExecute() throws CommandException, SystemException, InvalidArgumentException {
      Executive.execute(this);
   }

   @Override
   public void reset() {
      destinationAddress = null;
      messageContents = null;
      succesfulTransmission = false;
   }

   @Override
   protected boolean isReadyToCallExecute() {
      // StringUtils.isEmpty counts both null and "" as empty. A command built with the no-argument
      // constructor is therefore not ready until both setters have run with real text.
      return !StringUtils.isEmpty(destinationAddress) && !StringUtils.isEmpty(messageContents);
   }

   @Override
   protected void copyResult(TargetableCommand command) {
      // Only the transmission flag is copied. The destination and message text on this instance
      // are left as they are.
      succesfulTransmission = ((SendTestSMSMessageCommand) command).isSuccesfulTransmission();
   }

   private static final class Executive {

      public static void execute(SendTestSMSMessageCommand cmd) throws CommandException, SystemException,
            InvalidArgumentException {
         try {
            // The transmitter bean is looked up by name on each execution, and its return value
            // becomes the command's result flag.
            cmd.succesfulTransmission = ((TestSMSMessageTransmitter) ComponentUtils.getBean("TestSMSMessageTransmitter")).send(cmd.getDestinationAddress(),
                  cmd.getMessageContents());
         } catch (com.rsa.common.InvalidArgumentException exception) {
            // The common-package InvalidArgumentException and InsufficientPrivilegeException are
            // wrapped in their command-package types. Other exceptions pass through as the method
            // declares them.
            throw new InvalidArgumentException(exception);
         } catch (InsufficientPrivilegeException exception) {
            throw new com.rsa.command.exception.InsufficientPrivilegeException(exception);
         }
      }
   }

   @Override
   protected byte getCmdCategory() {
      return 0x42;
   }

   @Override
   protected byte getTxOption() {
      return 0;
   }

   public String getMessageContents() {
      return messageContents;
   }

   public void setMessageContents(String messageContents) {
      this.messageContents = messageContents;
   }

   public String getDestinationAddress() {
      return destinationAddress;
   }

   public void setDestinationAddress(String destinationAddress) {
      this.destinationAddress = destinationAddress;
   }

   public boolean isSuccesfulTransmission() {
      return succesfulTransmission;
   }

   public void setSuccesfulTransmission(boolean succesfulTransmission) {
      this.succesfulTransmission = succesfulTransmission;
   }

}
