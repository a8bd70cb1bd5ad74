package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.common.InvalidConfigurationException;

/**
 * Promotes a REPLICA Steel-Belted Radius server which is operating in standalone mode
 * 
 * 
 */
public interface PromoteReplicaAdministration {

    /**
     * Lookup name for this service. Callers must put the replica into standalone mode before
     * calling promoteThisReplica.
     */
    public static final String BEAN_NAME = "PromoteReplicaAdministration";

    /**
     * Attempts to promote this <b>REPLICA</b> to <b>PRIMARY</b> in Steel-Belted Radius. This REPLICA Steel-Belted RADIUS server must failover to STAND ALONE before calling this method
     * 
     * @return <i>true</i> if promotion of the Replica is successful. <br>
     *         <i>false</i> if promotion of the Replica is unsuccessful
     */
    public boolean promoteThisReplica() throws InvalidConfigurationException, InvalidRadiusServerStateException;

}
