package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.authmgr.internal.admin.servermgt.impl.ServerConfigData;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

/**
 * Factory for creating new <code>ServerConfigData</code> instances.
 * 
 */
public interface ServerConfigFactory
{
    
    /**
     * Component name. createConfig reads the current stored values and can fail with
     * DataNotFoundException. createConfigFrom uses the supplied configuration instead.
     */
    public final static String FACTORY_NAME = "ServerConfigFactory";
    
    /**
     * Creates a new <code>ServerConfigData</code> instance.  Property values are provided
     * by retrieving current configuration values (using <code>ServerConfigurations.getAssociatedConfig</code>)
     * 
     * @return <code>ServerConfigData</code> instance.
     */
    ServerConfigData createConfig() throws ServerConfigGenerationException, DataNotFoundException, InsufficientPrivilegeException;
    
    /**
     * Creates a new <code>ServerConfigData</code> instance from the given server configuration.
     * 
     * @return <code>ServerConfigData</code> instance.
     */
    ServerConfigData createConfigFrom(ServerConfiguration serverConfig) throws ServerConfigGenerationException, InsufficientPrivilegeException;

}
