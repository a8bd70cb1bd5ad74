/*
 * Updates one RADIUS profile and records the boolean result. The caller sets a RadiusProfileDTO,
 * and performExecute passes the command to the nested Executive. Executive looks up the profile
 * administration bean, calls updateRadiusProfile and stores its return value in status. copyResult
 * carries that status over from another instance, and getStatus exposes it.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class UpdateRadiusProfileCommand extends TargetableCommand {
    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = 560508136170055687L;

    private RadiusProfileDTO dto;

    /**
     * Holds the value returned by updateRadiusProfile. It is false until a run completes and stays
     * unchanged if that call throws.
     */
    private boolean status;

    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * Takes only status from the argument, which must be an UpdateRadiusProfileCommand or the cast
     * fails.
     */
    protected void copyResult(TargetableCommand command) {
        UpdateRadiusProfileCommand cmd = (UpdateRadiusProfileCommand) command;
        this.status = cmd.getStatus();
    }

    protected boolean hasReturnResult() {
        return true;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Clears both the input and the result so the command can be filled and run again.
     */
    public void reset() {

        this.dto = null;
        this.status = false;

    }

    public RadiusProfileDTO getDto() {
        return dto;
    }

    public void setDto(RadiusProfileDTO dto) {
        this.dto = dto;
    }

    /**
     * Only a null DTO blocks execution; the DTO's fields are not checked here.
     */
    protected boolean isReadyToCallExecute() {
        if (dto == null) {
            return false;
        } else {
            return true;
        }
    }

    private static final class Executive {

        protected Executive() {
        }

        public static void execute(UpdateRadiusProfileCommand command)
                throws InvalidArgumentException,
                InsufficientPrivilegeException, ConcurrentUpdateException,
                DuplicateDataException, DataNotFoundException {

            RadiusProfileAdministration administration =
                    RadiusProfileAdministration.class.cast(ComponentUtils.getBean("RadiusProfileAdministration"));

            try {
                // The administration layer's checked exceptions are rethrown as command exceptions
                // of the same name, with the original as cause. The bean lookup above sits outside
                // this try, so its failures pass through untranslated.
                command.status = administration.updateRadiusProfile(command.dto);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
        }
    }

}
