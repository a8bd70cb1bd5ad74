package com.rsa.authmgr.admin.servermgt;

import com.rsa.command.CommandException;

/**
 * <code>ServerConfigGenerationException</code> will be thrown when an error occurs during the generation
 * of server configuration.
 */
public class ServerConfigGenerationException extends CommandException {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -2472502972756984062L;

    /**
     * Constructs <code>ServerConfigGenerationException</code> from a com.rsa.authmgr.internal.admin.servermgt
     * <code>ServerConfigGenerationException</code>.
     *
     * @param cause com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException
     */
    public ServerConfigGenerationException(final
        com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException cause) {
        // The internal exception is kept as the cause, so callers outside the internal package see
        // a command-layer exception without losing the original.
        super(cause);
    }

}
