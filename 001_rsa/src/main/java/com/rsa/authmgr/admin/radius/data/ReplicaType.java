package com.rsa.authmgr.admin.radius.data;

/**
 * The role of a RADIUS server in its replication: the primary that takes the changes, or a
 * replica that receives them.
 */
public enum ReplicaType {
    PRIMARY,
    REPLICA
}
