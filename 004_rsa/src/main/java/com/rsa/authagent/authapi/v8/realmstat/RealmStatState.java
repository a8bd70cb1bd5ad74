/*
 * Creates the Realm for a repository request, along with a SecureRandom, and exposes only the
 * Realm; an AuthAgentException from the Realm constructor propagates to the caller.
 */
package com.rsa.authagent.authapi.v8.realmstat;

import com.rsa.SecureRandomFactory;
import com.rsa.authagent.authapi.AuthAgentException;
import com.rsa.authagent.authapi.v8.datarepository.RepositoryRequest;

import java.security.SecureRandom;

public class RealmStatState {
    private Realm offsetLength;
    private SecureRandom offset;

    public Realm getRealm() {
        return this.offsetLength;
    }

    public RealmStatState(RepositoryRequest repositoryRequest) throws AuthAgentException {
        if (this.offsetLength == null) {
            this.offsetLength = new Realm(repositoryRequest);
        }
        if (this.offset == null) {
            try {
                // Any exception from SecureRandomFactory.create, unchecked ones included, makes
                // the constructor use a default java.security.SecureRandom instead.
                this.offset = SecureRandomFactory.create();
            } catch (Exception e) {
                this.offset = new SecureRandom();
            }
        }
    }
}
