// Stands in for the platform's factory of the run-time side of a trust with another realm: the
// command target through which commands reach that realm's server. A disabled trust refuses every
// command with TrustDisabledException. There is no command transport between realms here, so an
// enabled trust's target refuses with a CommandException that names the realm.
package com.rsa.command.factory;

import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.TrustDisabledException;
import com.rsa.ims.admin.Trust;

public class RuntimeTrustFactory {

    /** The run-time side of one trust. */
    public static class RuntimeTrust implements CommandTarget {
        private final Trust trust;

        RuntimeTrust(Trust trust) {
            this.trust = trust;
        }

        public CommandTarget getRemoteTarget() {
            return this;
        }

        public TargetableCommand executeCommand(TargetableCommand command) throws CommandException {
            if (!trust.isEnabled()) {
                throw new TrustDisabledException("The trust with realm " + trust.getName() + " is disabled");
            }
            throw new CommandException("No command transport to realm " + trust.getName());
        }

        public CommandTarget generateCacheableTarget() {
            return this;
        }
    }

    public RuntimeTrust getRuntimeTrust(Trust trust) {
        return new RuntimeTrust(trust);
    }
}
