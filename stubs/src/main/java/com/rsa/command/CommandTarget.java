// Stands in for the platform's command target: where a command is carried to and run.
package com.rsa.command;

public interface CommandTarget {

    /** Runs the command and returns the command that holds the result. */
    TargetableCommand executeCommand(TargetableCommand command) throws CommandException;

    /** A target that may be kept and used again for further commands. */
    CommandTarget generateCacheableTarget();
}
