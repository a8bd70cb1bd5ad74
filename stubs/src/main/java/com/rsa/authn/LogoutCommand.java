// Stands in for the platform's LogoutCommand: ends a session at the command's target through its
// authentication broker.
package com.rsa.authn;

import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.AuthenticationBroker;
import com.rsa.ims.authn.AuthenticationContextFactory;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.components.ComponentUtils;

public class LogoutCommand extends TargetableCommand {

    private static final long serialVersionUID = 1L;

    private String sessionId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        return sessionId != null;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        try {
            ((AuthenticationBroker) ComponentUtils.getBean(AuthenticationBroker.class))
                    .logout(new AuthenticationContextFactory().getLogoutContext(sessionId));
        } catch (AuthenticationException e) {
            throw new CommandException(e.getMessage(), e);
        }
    }

    @Override
    public void reset() {
        sessionId = null;
    }
}
