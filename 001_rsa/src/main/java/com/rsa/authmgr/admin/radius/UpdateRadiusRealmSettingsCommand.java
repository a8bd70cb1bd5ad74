/*
 * Updates RADIUS realm settings through the policy administration component and records the
 * boolean result. The caller sets a RadiusRealmSettingsDTO, and performExecute passes the command
 * to the nested Executive. Executive looks up the policy administration bean, calls
 * updateRadiusPolicy with the DTO and stores the return value in status. copyResult carries that
 * status over from another instance of this command.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.internal.admin.radius.RadiusPolicyAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class UpdateRadiusRealmSettingsCommand extends TargetableCommand {
    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = -402861977189867056L;

    private RadiusRealmSettingsDTO dto;

    /**
     * Set only from the return value of updateRadiusPolicy. If that call throws, it keeps its
     * previous value, which is false after construction or reset.
     */
    private boolean status = false;


    /**
     * Both execute overrides only call the superclass; they declare the checked exceptions this
     * command can raise.
     */
    public void execute() throws InvalidArgumentException,
            InsufficientPrivilegeException, DuplicateDataException,
            ConcurrentUpdateException, DataNotFoundException,
            CommandException, SystemException {
        super.execute();

    }

    public void execute(CommandTarget target) throws InvalidArgumentException,
            InsufficientPrivilegeException, DuplicateDataException,
            ConcurrentUpdateException, DataNotFoundException,
            CommandException, SystemException {
        super.execute(target);
    }

    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * Copies only status. The argument must be an UpdateRadiusRealmSettingsCommand or the cast
     * throws ClassCastException.
     */
    protected void copyResult(TargetableCommand command) {
        UpdateRadiusRealmSettingsCommand cmd = (UpdateRadiusRealmSettingsCommand) command;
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
     * Clears the input and the result so the command can be refilled and run again.
     */
    public void reset() {

        this.dto = null;
        this.status = false;

    }

    public RadiusRealmSettingsDTO getDto() {
        return dto;
    }

    public void setDto(RadiusRealmSettingsDTO dto) {
        this.dto = dto;
    }

    /**
     * Only a null DTO blocks execution; its contents are not checked here.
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

        public static void execute(UpdateRadiusRealmSettingsCommand command)
                throws InvalidArgumentException,
                InsufficientPrivilegeException, DuplicateDataException,
                ConcurrentUpdateException, DataNotFoundException {

            RadiusPolicyAdministration administration =
                    RadiusPolicyAdministration.class.cast(ComponentUtils.getBean("RadiusPolicyAdministration"));

            try {
                // Each checked exception from the administration layer is rethrown as the command
                // exception of the same name, with the original as cause. The bean lookup above
                // sits outside this try, so its failures pass through unchanged.
                command.status = administration
                        .updateRadiusPolicy(command.dto);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
        }
    }

}
