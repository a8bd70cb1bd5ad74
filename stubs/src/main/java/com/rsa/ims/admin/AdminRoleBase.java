// Stands in for the identity store's AdminRoleBase: the name and key of an administrative role
// (the form a light search returns).
package com.rsa.ims.admin;

import com.rsa.common.GUID;

public class AdminRoleBase implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private GUID key;
    private String name;
    private String description;
    private boolean superAdminRole;

    public GUID getKey() {
        return key;
    }

    public void setKey(GUID key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSuperAdminRole() {
        return superAdminRole;
    }

    public void setSuperAdminRole(boolean superAdminRole) {
        this.superAdminRole = superAdminRole;
    }
}
