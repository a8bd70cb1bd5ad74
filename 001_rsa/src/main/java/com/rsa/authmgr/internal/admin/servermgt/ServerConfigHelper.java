/*
 * Declares how the current ServerConfiguration is read and how a supplied one is applied; applying
 * can fail for missing privilege or an invalid configuration.
 */
package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;

/**
 * Provides methods for applying server automatic configurations.
 * <p>
 * (Internally used only)
 * 
 */
public interface ServerConfigHelper 
{
    /**
     * Component name constant; note its value differs from the interface's own name.
     */
    public static final String AM_CONFIG_HELPER_NAME = "AMConfigHelper";

    ServerConfiguration getServerConfig() throws DataNotFoundException, ServerConfigGenerationException;

    void applyServerConfig(ServerConfiguration serverConfiguration) throws InsufficientPrivilegeException, InvalidConfigurationException; 

}
