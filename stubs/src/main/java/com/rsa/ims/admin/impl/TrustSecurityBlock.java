// Stands in for the identity store's TrustSecurityBlock: the secret shared with a trusted realm.
package com.rsa.ims.admin.impl;

public class TrustSecurityBlock implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private byte[] realmSecret;

    public byte[] getRealmSecret() {
        return realmSecret;
    }

    public void setRealmSecret(byte[] realmSecret) {
        this.realmSecret = realmSecret;
    }
}
