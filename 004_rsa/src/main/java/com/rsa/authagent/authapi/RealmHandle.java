package com.rsa.authagent.authapi;

import com.rsa.authagent.authapi.v8.realmstat.Realm;

/**
 * What an agent holds to work in a realm.
 */
public class RealmHandle {

    private final Realm realm;

    public RealmHandle(Realm realm) {
        this.realm = realm;
    }

    public Realm getRealm() {
        return realm;
    }
}
