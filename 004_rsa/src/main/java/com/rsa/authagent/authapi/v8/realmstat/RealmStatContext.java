/*
 * Builds and holds the per-agent objects derived from AgentProperties: a RepositoryRequest, a
 * RealmStatState whose Realm is cached, and a KeyCache. The constructor creates the repository
 * first because both the state holder and the key cache are built from it.
 */
package com.rsa.authagent.authapi.v8.realmstat;

import com.rsa.authagent.authapi.AuthAgentException;
import com.rsa.authagent.authapi.RealmHandle;
import com.rsa.authagent.authapi.v8.config.AgentProperties;
import com.rsa.authagent.authapi.v8.config.KeyCache;
import com.rsa.authagent.authapi.v8.datarepository.RepositoryException;
import com.rsa.authagent.authapi.v8.datarepository.RepositoryRequest;

public class RealmStatContext {
    private KeyCache agentConfig = null;
    private AgentProperties properties = null;
    private RepositoryRequest repository = null;
    private Realm realm = null;
    private long startTime = 0;
    private RealmStatState stateHolder = null;

    public Realm getRealm() {
        return this.realm;
    }

    public KeyCache getAgentConfig() {
        return this.agentConfig;
    }

    /**
     * Each call wraps the same Realm in a new RealmHandle.
     */
    public RealmHandle createHandle() {
        return new RealmHandle(this.realm);
    }

    public RealmStatContext(AgentProperties agentProperties) throws RepositoryException, AuthAgentException {
        this.properties = agentProperties;
        this.repository = new RepositoryRequest(agentProperties);
        // Milliseconds since the epoch, recorded at construction.
        this.startTime = System.currentTimeMillis();
        this.stateHolder = new RealmStatState(this.repository);
        this.realm = this.stateHolder.getRealm();
        this.agentConfig = new KeyCache(this.repository);
    }

    public RealmStatState getStateHolder() {
        return this.stateHolder;
    }

    public RepositoryRequest getRepository() {
        return this.repository;
    }
}
