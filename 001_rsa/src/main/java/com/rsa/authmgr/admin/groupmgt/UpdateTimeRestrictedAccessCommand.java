/*
 * Saves the time restricted access hours held in a TimeRestrictedAccessDTO. The nested Executive
 * looks up the AMGroupAdministration bean and requires a group id on the DTO. It then rotates the
 * hours with a null time zone, converts the DTO to a data layer object and passes that object to
 * the bean. Checked exceptions from the bean layer are rewrapped as command exceptions, and
 * nothing is returned.
 */
package com.rsa.authmgr.admin.groupmgt;

import com.rsa.authmgr.admin.groupmgt.converter.Converter;
import com.rsa.authmgr.admin.groupmgt.data.TimeRestrictedAccessDTO;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;

/**
 * Update Time Restricted Access Hours.
 *
 */
public class UpdateTimeRestrictedAccessCommand extends TargetableCommand {

   private static final long serialVersionUID = -5207730956561533021L;

   private TimeRestrictedAccessDTO timeRestrictedAccessDTO = null;

   /**
    * Constructor
    */
   public UpdateTimeRestrictedAccessCommand() {
      // Starts with an empty DTO rather than null, so isReadyToCallExecute passes; execution still
      // fails with INSUFFICIENT_DATA if the DTO's group id is null.
      timeRestrictedAccessDTO = new TimeRestrictedAccessDTO();
   }

   /**
    * Constructor
    *
    * @param timeRestrictedAccessDTO TimeRestrictedAccessDTO dto containing the time restricted access hours details.
    */
   public UpdateTimeRestrictedAccessCommand(TimeRestrictedAccessDTO timeRestrictedAccessDTO) {
      // Keeps the given DTO by reference, so the rotation during execution runs on the caller's
      // own object.
      this.timeRestrictedAccessDTO = timeRestrictedAccessDTO;
   }

   //
   // Start of TargetableCommand implementation
   //
   @Override
   protected void performExecute() throws InvalidArgumentException, ConcurrentUpdateException,
      com.rsa.command.exception.DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException,
      ObjectInUseException {
      Executive.execute(this);
   }

   public void reset() {
      // After reset the DTO is null and isReadyToCallExecute reports false.
      this.timeRestrictedAccessDTO = null;
   }

   @Override
   protected boolean hasReturnResult() {
      // No result is produced, and there is no copyResult override.
      return false;
   }

   @Override
   protected boolean isReadyToCallExecute() {
      if(timeRestrictedAccessDTO == null) {
         return false;
      }
      return true;
   }
   //
   // End of TargetableCommand implementation
   //

   private static final class Executive {

      protected Executive() {
      }

      public static void execute(UpdateTimeRestrictedAccessCommand updateTimeRestrictedAccessCommand)
         throws InvalidArgumentException,
                ConcurrentUpdateException,
                com.rsa.command.exception.DataNotFoundException,
                DuplicateDataException,
                InsufficientPrivilegeException,
                ObjectInUseException {

         // The bean is fetched before the group id check, so the lookup happens even for requests
         // that are then rejected.
         com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration bean =
            (com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration)
               com.rsa.ims.components.ComponentUtils.getBean("AMGroupAdministration");

         if (null == updateTimeRestrictedAccessCommand.timeRestrictedAccessDTO.getGroupId()) {
            throw new InvalidArgumentException("Insufficient arguments found.",
                                               "INSUFFICIENT_DATA", (Object[]) null);
         }

         // Rotation runs before conversion, so the data layer object is built from the already
         // rotated hours.
         try {
            // Time zone transformation from client time zone to db time zone.
            updateTimeRestrictedAccessCommand.getTimeRestrictedAccessDTO().rotateAccessHours(null);

            bean.updateTimeRestrictedAccessHours(Converter.convertToDalObject(updateTimeRestrictedAccessCommand.getTimeRestrictedAccessDTO(), null));

         }  catch (com.rsa.common.InsufficientPrivilegeException e) {
            // Each checked exception from the common package maps to the command exception of the
            // same name with its cause kept, matching the exception types declared by
            // performExecute.
            throw new InsufficientPrivilegeException(e);
         } catch (com.rsa.common.DataNotFoundException e) {
            throw new com.rsa.command.exception.DataNotFoundException(e);
         } catch (com.rsa.common.ConcurrentUpdateException e) {
            throw new ConcurrentUpdateException(e);
         } catch (com.rsa.common.DuplicateDataException e) {
            throw new DuplicateDataException(e);
         } catch (com.rsa.common.ObjectInUseException e) {
            throw new ObjectInUseException(e);
         } catch (com.rsa.common.InvalidArgumentException e) {
            throw new InvalidArgumentException(e);
         } catch (GUID.UnknownGUIDTypeException e) {
            // An unknown GUID type raised inside the try block becomes an INVALID_GUID invalid
            // argument, without the original exception attached.
            throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", (Object[]) null);
         }
      }
   }

   public TimeRestrictedAccessDTO getTimeRestrictedAccessDTO() {
      return timeRestrictedAccessDTO;
   }

   public void setTimeRestrictedAccessDTO(TimeRestrictedAccessDTO timeRestrictedAccessDTO) {
      this.timeRestrictedAccessDTO = timeRestrictedAccessDTO;
   }
}
