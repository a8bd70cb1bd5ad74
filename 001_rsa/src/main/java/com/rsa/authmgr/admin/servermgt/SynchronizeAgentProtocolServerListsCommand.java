/*
 * Runs a server-list synchronization as a command that takes no inputs and returns no result. The
 * two public execute overloads only delegate to TargetableCommand. The work happens in
 * performExecute, which looks up the ServerListSynchronizer bean and calls doSynch(true). It also
 * converts the common-layer privilege exception into the command-layer one.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.internal.admin.servermgt.ServerListSynchronizer;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.io.Serializable;

public class SynchronizeAgentProtocolServerListsCommand extends TargetableCommand implements Serializable {

    private static final long serialVersionUID = -6895302375379313908L;

    /**
     * @see com.rsa.command.TargetableCommand#execute()
     */
    @Override
    public void execute()
            throws InsufficientPrivilegeException, CommandException,
            SystemException {
        super.execute();
    }

    /**
     * @see com.rsa.command.TargetableCommand#execute(CommandTarget)
     */
    @Override
    public void execute(CommandTarget target)
            throws InsufficientPrivilegeException,
            CommandException, SystemException {
        super.execute(target);
    }

    /**
     * call synch
     */
    protected void performExecute() throws InsufficientPrivilegeException {

        // The synchronizer is looked up from the component registry on every run rather than kept
        // in a field, so the command holds no state.
        ServerListSynchronizer serverListSynchronizer = (ServerListSynchronizer) ComponentUtils
                .getBean("ServerListSynchronizer");

        try {
            serverListSynchronizer.doSynch(true);
        } catch (com.rsa.common.InsufficientPrivilegeException e) {
            // Rewraps the com.rsa.common exception as the command-layer type declared by execute;
            // any unchecked exception from doSynch passes through unwrapped.
            throw new InsufficientPrivilegeException(e);
        }
    }

    /**
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // this command does not require any values to be initialized
        // simply return true
        return true;
    }

    /**
     * @see com.rsa.command.TargetableCommand#hasReturnResult()
     */
    protected boolean hasReturnResult() {
        // False because the synchronization leaves no value on the command; the class has no
        // result field.
        return false;
    }

    /**
     * @see com.rsa.command.TargetableCommand#reset()
     */
    public void reset() {
        // this command has no properties so nothing to reset
    }
}
