package com.rsa.authagent.authapi.v8.realmstat;

import com.rsa.authagent.authapi.AuthAgentException;
import com.rsa.authagent.authapi.v8.datarepository.RepositoryRequest;

/**
 * A realm as its status repository describes it: its primary and secondary
 * servers.
 */
public class Realm {

    // not state of a realm; read by RealmConfigParser
    public static boolean flowFlag;

    private final RealmConfigEntry[] servers;

    public Realm(RepositoryRequest request) throws AuthAgentException {
        RealmConfigEntry[] entries = new RealmConfigParser(request.getRepositoryName()).getEntries();
        this.servers = entries == null ? new RealmConfigEntry[0] : entries;
    }

    public RealmConfigEntry[] getServers() {
        return servers.clone();
    }
}
