// Stands in for the identity store's TrustInstance: one server instance of a trusted realm
// (name, location, type).
package com.rsa.ims.admin.dal;

public class TrustInstance implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String location;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
