package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpBaseGroupMBean;
import com.ireasoning.protocol.snmp.SnmpCounter32;

/**
 * The MBean for the Authentication Manager Web Tier statistics regarding
 * RSA SecurID Software Agent (V5) traffic.
 * 
 */
public interface V5GroupMBean extends SnmpBaseGroupMBean {

    /**
     * Gets the total number of RSA RADIUS message authentication requests
     * processed by the RSA RADIUS Server for SecurID RSA SecurID
     * Software Agents.
     * 
     * @return the count
     */
    SnmpCounter32 getAmV5RadiusAuthTotal();

    /**
     * Gets the total number of EAP Authentication attempts.
     * 
     * @return the count
     */
    SnmpCounter32 getAmV5EapAuthTotal();

    /**
     * Gets the total number of successful EAP Authentication attempts.
     * 
     * @return the count
     */
    SnmpCounter32 getAmV5EapAuthOkTotal();
}
