// Stands in for the platform's command target that carried commands to a server's command EJB
// through JNDI. There is no application server here: the server runs in this JVM, so the command
// runs here as TargetableCommand.execute() runs it. The JNDI settings are kept for reference.
package com.rsa.command;

import java.util.Properties;

public class EJBRemoteTarget implements CommandTarget {
    private final Properties environment;

    public EJBRemoteTarget(Properties environment) {
        this.environment = environment;
    }

    public Properties getEnvironment() {
        return environment;
    }

    public TargetableCommand executeCommand(TargetableCommand command) throws CommandException {
        return TargetableCommand.LOCAL.executeCommand(command);
    }

    public CommandTarget generateCacheableTarget() {
        return this;
    }
}
