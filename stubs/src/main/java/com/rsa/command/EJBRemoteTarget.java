// Stands in for the platform's command target that carried commands to a server's command EJB
// through JNDI. There is no application server here: the server runs in this JVM, so the command
// runs here as TargetableCommand.execute() runs it.
package com.rsa.command;

import java.util.Properties;

public class EJBRemoteTarget implements CommandTarget {

    /** The JNDI settings of the remote server are not needed: the server is this JVM. */
    public EJBRemoteTarget(Properties environment) {
    }

    public TargetableCommand executeCommand(TargetableCommand command) throws CommandException {
        return TargetableCommand.LOCAL.executeCommand(command);
    }

    public CommandTarget generateCacheableTarget() {
        return this;
    }
}
