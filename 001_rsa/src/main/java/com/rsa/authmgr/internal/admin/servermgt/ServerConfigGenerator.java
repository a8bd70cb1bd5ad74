package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * Provides methods for generating and retrieving APS package configurations.
 * 
 */
public interface ServerConfigGenerator 
{
    /**
     * Component name for this generator. The no-argument generateServerConfig builds from the
     * currently stored parameters and can fail with DataNotFoundException. The overload builds
     * from the given, non-null ServerConfiguration and declares no such failure. Each generated
     * package is identified by the returned GUID, and downloadServerConfig and deleteServerConfig
     * take that same GUID back.
     */
    public static final String SERVER_CONFIG_GENERATOR_NAME = "ServerConfigGenerator";

    /**
     * Generates a configuration package.
     * 
     * @return The Id of the package.
     * @throws ServerConfigGenerationException
     *         Thrown if there is a problem during generation.
     * @throws InsufficientPrivilegeException
     *         Thrown if the user does not have permission to generate a config.
     * @throws InvalidArgumentException
     * @throws DataNotFoundException 
     */
    public GUID generateServerConfig() throws ServerConfigGenerationException, InsufficientPrivilegeException, 
        InvalidArgumentException, DataNotFoundException;

    
    /**
     * Generates a configuration package.
     * 
     * @return The Id of the package.
     * @param serverConfiguration The instance of ServerConfiguration to generate server configuration from. (can't be null)
     * @throws ServerConfigGenerationException
     *         Thrown if there is a problem during generation.
     * @throws InsufficientPrivilegeException
     *         Thrown if the user does not have permission to generate a config.
     * @throws InvalidArgumentException
     */
    public GUID generateServerConfig(ServerConfiguration serverConfiguration) throws ServerConfigGenerationException, InsufficientPrivilegeException, 
        InvalidArgumentException;
    
    /**
     * Finds an existing package by its Id.
     * 
     * @param id
     *        The packages Id
     * @return The primary configuration as an array of bytes.
     * @throws ServerConfigGenerationException
     *         Thrown if there is a problem during generation.
     * @throws InsufficientPrivilegeException
     *         Thrown if the user does not have permission to generate a config.
     * @throws InvalidArgumentException
     * @throws DataNotFoundException 
     */
    public byte[] downloadServerConfig(GUID id) throws ServerConfigGenerationException, InsufficientPrivilegeException, 
        InvalidArgumentException, DataNotFoundException;
    
    
    /**
     * Finds and returns the current server config Parameters
     * 
     * @return the current Server Configuration Parameters
     * @throws ServerConfigGenerationException 
     * @throws DataNotFoundException 
     */
    public ServerConfiguration getServerConfigParameters() throws ServerConfigGenerationException, DataNotFoundException;
        
    
    /**
     * Deletes a config by its GUID
     * 
     * @param id
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException 
     */
    public void deleteServerConfig(GUID id) throws InsufficientPrivilegeException, DataNotFoundException;
}
