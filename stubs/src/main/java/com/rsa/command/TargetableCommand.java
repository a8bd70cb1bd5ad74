// Stands in for the platform's command base class. The platform carried a command to its target
// (the server) and copied the result back; here the target is this JVM unless one is given.
package com.rsa.command;

import com.rsa.common.GUID;
import com.rsa.common.SystemException;

import java.io.Serializable;

public abstract class TargetableCommand implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The target used when none is given: runs the command in this JVM. */
    public static final CommandTarget LOCAL = new CommandTarget() {
        public TargetableCommand executeCommand(TargetableCommand command) throws CommandException {
            command.performExecute();
            return command;
        }

        public CommandTarget generateCacheableTarget() {
            return this;
        }
    };

    private boolean targeted;
    private GUID target;
    private Object commandSpecificData;

    public TargetableCommand() {
    }

    /** A command for the given target (when targeted) that carries data of its own. */
    public TargetableCommand(boolean targeted, GUID target, Object commandSpecificData) {
        this.targeted = targeted;
        this.target = target;
        this.commandSpecificData = commandSpecificData;
    }

    public void execute() throws CommandException, SystemException {
        execute(LOCAL);
    }

    public void execute(CommandTarget target) throws CommandException, SystemException {
        if (!isReadyToCallExecute()) {
            throw new CommandException(getClass().getName() + " is not ready to execute");
        }
        TargetableCommand result = (target == null ? LOCAL : target).executeCommand(this);
        if (result != this && hasReturnResult()) {
            copyResult(result);
        }
    }

    /** Whether the command has a result to take over from the command that ran at the target. */
    protected boolean hasReturnResult() {
        return true;
    }

    /**
     * The transaction option the command asks of its target. The local target runs the command as
     * it is; the services it calls hold their own transactions.
     */
    protected byte getTxOption() {
        return 0;
    }

    /** The command category; commands of no particular category answer 0. */
    protected byte getCmdCategory() {
        return 0;
    }

    /** Takes over the result of the command that ran at the target. */
    protected void copyResult(TargetableCommand command) throws SystemException {
    }

    public abstract void reset();

    /** Whether the command has what it needs to run; commands that always have say nothing. */
    protected boolean isReadyToCallExecute() {
        return true;
    }

    protected abstract void performExecute() throws CommandException, SystemException;
}
