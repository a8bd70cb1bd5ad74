// Stands in for the identity store's TrustDomain: a domain name trusted through a trust.
package com.rsa.ims.admin.dal;

public class TrustDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
