// Stands in for the authentication broker's PolicyMetadataImpl: the plain PolicyMetadata.
package com.rsa.ims.authn.impl.policy;

import com.rsa.common.GUID;
import com.rsa.ims.authn.policy.PolicyMetadata;

import java.io.Serializable;

public class PolicyMetadataImpl implements PolicyMetadata, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private GUID guid;
    private boolean realmDefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    public boolean isRealmDefault() {
        return realmDefault;
    }

    public void setRealmDefault(boolean realmDefault) {
        this.realmDefault = realmDefault;
    }
}
