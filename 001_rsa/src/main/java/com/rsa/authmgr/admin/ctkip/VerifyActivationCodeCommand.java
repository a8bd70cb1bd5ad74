/*
 * Command that decides whether an activation code can be used. Executive asks the
 * CTKIPAdministration bean whether the code is valid and, only if it is, whether it is a
 * duplicate. The result is true only when the code is valid and not a duplicate. It is stored in
 * isValid and copied between instances by copyResult.
 */
package com.rsa.authmgr.admin.ctkip;

import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class VerifyActivationCodeCommand extends TargetableCommand {

    private static final long serialVersionUID = -200361631727567019L;
    private String activationCode = null;
    /**
     * Output flag. It stays false until Executive runs, and reset leaves it unchanged.
     */
    private boolean isValid;

    public VerifyActivationCodeCommand() {
    }

    public VerifyActivationCodeCommand(final String activationCode) {
        this.setActivationCode(activationCode);
    }

    public void setActivationCode(final String activationCode) {
        this.activationCode = activationCode;
    }

    public String getActivationCode() {
        return this.activationCode;
    }

    public void setValid(final boolean inIsValid) {
        this.isValid = inIsValid;
    }

    public boolean getValid() {
        return this.isValid;
    }

    @Override
    public void execute() throws CommandException, SystemException {
        super.execute();
    }

    @Override
    public void execute(final CommandTarget target) throws CommandException,
            SystemException {
        super.execute(target);
    }

    @Override
    public void reset() {
        this.activationCode = null;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Only a null code is refused. An empty string still goes on to the bean.
        return this.activationCode != null;
    }

    @Override
    protected void copyResult(final TargetableCommand cmd) {
        this.isValid = ((VerifyActivationCodeCommand) cmd).getValid();
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        VerifyActivationCodeCommand.Executive.execute(this);
    }

    private static final class Executive {

        public static void execute(final VerifyActivationCodeCommand aCommand) {
            final CTKIPAdministration ctkipAdmin = (CTKIPAdministration) ComponentUtils
                    .getBean("CTKIPAdministration");
            // The && short-circuits, so the duplicate check is skipped for an invalid code. A
            // valid code that is a duplicate gives false, and a valid code that is not a duplicate
            // gives true.
            final boolean valid = ctkipAdmin.isValidAuthcode(aCommand
                    .getActivationCode())
                    && !ctkipAdmin.isDuplicateAuthcode(aCommand
                            .getActivationCode());

            aCommand.setValid(valid);
        }
    }

}
