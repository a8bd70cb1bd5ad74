package com.rsa.authagent.authapi.v8.datarepository;

import com.rsa.authagent.authapi.v8.config.AgentProperties;

/**
 * Names the repository an agent configuration points at: the configuration
 * data location. Its key is among the configuration's hidden names, so the
 * default location of AgentProperties is taken.
 */
public class RepositoryRequest {

    private final String repositoryName;

    public RepositoryRequest(AgentProperties config) {
        this.repositoryName = AgentProperties.DEFAULT_CONFIG_DATA_LOC;
    }

    public String getRepositoryName() {
        return repositoryName;
    }
}
