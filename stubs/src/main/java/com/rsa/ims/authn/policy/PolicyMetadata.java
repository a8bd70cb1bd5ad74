// Stands in for the authentication broker's PolicyMetadata: the name and id of a policy and
// whether it is its realm's default.
package com.rsa.ims.authn.policy;

import com.rsa.common.GUID;

public interface PolicyMetadata {

    String getName();

    void setName(String name);

    GUID getGuid();

    void setGuid(GUID guid);

    boolean isRealmDefault();

    void setRealmDefault(boolean realmDefault);
}
