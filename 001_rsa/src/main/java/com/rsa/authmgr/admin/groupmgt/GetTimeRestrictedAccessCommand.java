/*
 * Loads the time restricted access hours of one group and returns them rotated into a client time
 * zone. The caller sets a group id and a time zone id, though isReadyToCallExecute does not check
 * the time zone id. The nested Executive looks up the AMGroupAdministration bean, parses the group
 * id, fetches the hours, converts them to a TimeRestrictedAccessDTO and rotates them. The result
 * is stored on the command, and copyResult moves it to another instance.
 */
package com.rsa.authmgr.admin.groupmgt;

import com.rsa.authmgr.admin.groupmgt.converter.Converter;
import com.rsa.authmgr.admin.groupmgt.data.TimeRestrictedAccessDTO;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;

/**
 * Get Time Restricted Access Hours.
 *
 */
public class GetTimeRestrictedAccessCommand extends TargetableCommand {

   private static final long serialVersionUID = 1589101936737692124L;

   /**
    * Holds the result of execution; it stays null when the bean finds no hours for the group.
    */
   private TimeRestrictedAccessDTO timeRestrictedAccessDTO;
   private String groupId          = null;
   private String timeZoneId       = null;

   /**
    * Constructor
    */
   public GetTimeRestrictedAccessCommand() {
   }

   /**
    * Constructor
    *
    * @param groupId    String time restricted access group id
    * @param timeZoneId String time zone id the access hours are rotated to
    */
   public GetTimeRestrictedAccessCommand(String groupId, String timeZoneId) {
      this.groupId = groupId;
      this.timeZoneId = timeZoneId;
   }

   //
   // Start of TargetableCommand implementation
   //
   @Override
   protected void copyResult(TargetableCommand command) {
      // Only the result DTO is taken from the other command; its group and time zone ids are not
      // copied. The cast throws ClassCastException for any other command type.
      GetTimeRestrictedAccessCommand srcCommand = (GetTimeRestrictedAccessCommand) command;
      this.timeRestrictedAccessDTO = srcCommand.timeRestrictedAccessDTO;
   }

   @Override
   protected void performExecute()
      throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {
      Executive.execute(this);
   }

   /**
    * Clears the inputs and the result, so isReadyToCallExecute returns false until a group id is
    * set again.
    */
   public void reset() {
      timeRestrictedAccessDTO = null;
      groupId = null;
      timeZoneId = null;
   }

   @Override
   protected boolean hasReturnResult() {
      return true;
   }

   @Override
   protected boolean isReadyToCallExecute() {
      // Only the group id is required; a null time zone id still counts as ready and is passed to
      // the rotation as it is.
      if (groupId == null) {
         return false;
      }
      return true;
   }
   //
   // End of TargetableCommand implementation
   //

   public String getGroupId() {
      return groupId;
   }

   public void setGroupId(String timeRestrictedAccessGroupId) {
      groupId = timeRestrictedAccessGroupId;
   }

   private static final class Executive {

      protected Executive() {
      }

      public static void execute(GetTimeRestrictedAccessCommand command)
         throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {

         TimeRestrictedAccessHours timeRestrictedAccess = null;
         // The bean is fetched by name before the arguments are checked.
         com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration bean =
            (com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration)
               com.rsa.ims.components.ComponentUtils.getBean("AMGroupAdministration");

         // Repeats the readiness check, turning a missing group id into an
         // InvalidArgumentException with the INSUFFICIENT_DATA key.
         if (null == command.getGroupId()) {
            throw new InvalidArgumentException("Insufficient arguments found.",
                                                "INSUFFICIENT_DATA", (Object[]) null);
         }

         try {

            timeRestrictedAccess = bean.getTimeRestrictedAccess(IMSGUID.parse(command.getGroupId()));

            // A null result from the bean is not an error: the DTO is left untouched and no
            // rotation happens.
            if (timeRestrictedAccess != null) {
               command.setTimeRestrictedAccessDTO(Converter.convertDalDTO2TimeRestrictedAccessDTO(timeRestrictedAccess));
               // Time zone transformation from db time zone to client time zone.
               command.timeRestrictedAccessDTO.rotateAccessHours(command.timeZoneId);
            }

        }  catch (com.rsa.common.InsufficientPrivilegeException e) {
             // Each checked exception from the common package is wrapped in the command exception
             // of the same name, and the cause is kept.
             throw new InsufficientPrivilegeException(e);
        } catch (com.rsa.common.DataNotFoundException e) {
             throw new DataNotFoundException(e);
        } catch (com.rsa.common.InvalidArgumentException e) {
             throw new InvalidArgumentException(e);
        } catch (GUID.UnknownGUIDTypeException e) {
             // A group id string of an unknown GUID type is reported as an invalid argument with
             // the INVALID_GUID key; the original exception is not attached.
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

   public String getTimeZoneId() {
      return timeZoneId;
   }

   public void setTimeZoneId(String timeZoneId) {
      this.timeZoneId = timeZoneId;
   }
}
