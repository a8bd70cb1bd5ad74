package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpBaseGroupMBean;
import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;

/**
 * The MBean for the Authentication Manager Web Tier statistics regarding
 * the processing of Trusted Realms.
 * 
 */
public interface TrustedRealmGroupMBean extends SnmpBaseGroupMBean {

    /**
     * Gets the total number of client-based authentication requests routed to
     * the home Authentication Manager for a Trusted Realm.
     * 
     * @return the count
     */
    SnmpCounter32 getAmTrAuthHomeTotal();

    /**
     * Get the total number of failed client-based authentication requests
     * using a Trusted Realm.
     * 
     * @return the count
     */
    SnmpCounter32 getAmTrAuthHomeFailTotal();

    /**
     * Get the total number of successful client-based authentication requests
     * using a Trusted Realm.
     * 
     * @return the count
     */
    SnmpCounter32 getAmTrAuthHomeOkTotal();

    /**
     * Gets the total number of client-based authentication requests already
     * routed to a remote Authentication Manager from the home Authentication
     * Manager for a Trusted Realm.
     * 
     * @return the count
     */
    SnmpCounter32 getAmTrAuthRemoteTotal();

    /**
     * Get the total number of failed client-based authentication requests
     * using a Trusted Realm at a remote home Authentication Manager.
     * 
     * @return the total
     */
    SnmpCounter32 getAmTrAuthRemoteFailTotal();

    /**
     * Get the total number of successful client-based authentication requests
     * using a Trusted Realm at a remote home Authentication Manager.
     * 
     * @return the total
     */
    SnmpCounter32 getAmTrAuthRemoteOkTotal();

    /**
     * Gets the maximum response time in milliseconds for routing
     * client-based authentication requests to a remote Authentication Manager
     * over a Trusted Realm that is currently communicating with this
     * Authentication Manager.
     * 
     * @return the maximum (in milliseconds)
     */
    SnmpGauge32 getAmTrRespMaxTimeMS();

    /**
     * Gets the average response time in milliseconds for routing client-based
     * authentication requests to a remote Authentication Manager over a
     * Trusted Realm that is currently communicating with this Authentication
     * Manager.
     * 
     * @return the average (in milliseconds)
     */
    SnmpGauge32 getAmTrRespAvgTimeMS();

    /**
     * Gets the total number of users identified as requiring authentication
     * from a remote Authentication Manager over a Trusted Realm.
     * 
     * @return the total
     */
    SnmpCounter32 getAmTrUsersDiscoveredTotal();

    /**
     * Gets the total number of user authentication requests received from
     * remote Authentication Managers over RADIUS based Trusted Realms.
     * 
     * @return the total
     */
    SnmpCounter32 getAmTrRadiusAuthReqsTotal();

    /**
     * Gets the total number of user authentication requests received from
     * remote Authentication Managers over EAP Trusted Realms.
     * 
     * @return the total
     */
    SnmpCounter32 getAmTrEapAuthReqsTotal();

    /**
     * Gets the variable sample period, in seconds, for all events per second
     * values.
     * 
     * @return the time period in seconds
     */
    int getAmTrRateSampleTimeS();
}
