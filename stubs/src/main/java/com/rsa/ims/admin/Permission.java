// Stands in for the identity store's Permission: one permission of an administrative role.
package com.rsa.ims.admin;

import com.rsa.common.PermissionType;

public class Permission implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private PermissionType permissionType;

    public Permission(PermissionType permissionType) {
        this.permissionType = permissionType;
    }

    public PermissionType getPermissionType() {
        return permissionType;
    }
}
