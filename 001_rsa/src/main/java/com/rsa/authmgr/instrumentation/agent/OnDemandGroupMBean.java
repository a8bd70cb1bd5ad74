package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpBaseGroupMBean;
import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;

/**
 * The MBean for the Authentication Manager Web Tier statistics regarding
 * On Demand Authentication.
 * 
 */
public interface OnDemandGroupMBean extends SnmpBaseGroupMBean {

    /**
     * Gets TOKENCODE Requests:
     * 
     * Total number of TOKENCODE Requests received through the Send Tokencode
     * Web Service.
     * 
     * @return the count
     */
    SnmpCounter32 getAmOttTokencodeReqsTotal();

    /**
     * Gets Authentication Requests:
     * 
     * Total number of Authentication Requests received through the
     * Authenticate Web Service.
     * 
     * @return the count
     */
    SnmpCounter32 getAmOttAuthReqsTotal();

    /**
     * Gets SMS Provider:
     * 
     * Gets the name of the SMS provider in use.
     * 
     * @return the name
     */
    String getAmOttSmsProvider();

    /**
     * Gets Messages SMS:
     * 
     * Total number of On Demand Authentication messages processed that are
     * sent over an SMS interface.
     * 
     * @return the count
     */
    SnmpCounter32 getAmOttMsgsSmsTotal();

    /**
     * Gets Messages SMS / Seconds:
     * 
     * Average number of new messages routed over an SMS interface per second.
     * 
     * @return the count
     */
    SnmpGauge32 getAmOttMsgsSmsPerSec();

    /** Gets Messages SMTP Total:
     * 
     * Total number of On Demand Authentication messages processed
     * that are sent over an SMTP interface.
     * 
     * @return the count
     */
    SnmpCounter32 getAmOttMsgsSmtpTotal();

    /** Gets Messages SMTP / Seconds:
     * 
     * Average number of new messages routed over an SMTP interface per second.
     * 
     * @return the count
     */
    SnmpGauge32 getAmOttMsgsSmtpPerSec();

    /**
     * Gets Messages SMTP / Gateway Percent:
     * 
     * Percent of new messages routed over an SMTP interface that are sent
     * to an SMTP Gateway.
     * 
     * @return the percentage (%)
     */
    SnmpGauge32 getAmOttMsgsSmtpGatewayPercent();

    /**
     * Gets Auth Attempts / Seconds:
     * 
     * On Demand Authentication attempts since the server last started,
     * divided by the number of seconds the server has been running.
     * 
     * @return the count
     */
    SnmpGauge32 getAmOttAuthAttemptsPerSec();

    /**
     * Gets Auth Attempts / SecurID Percent:
     * 
     * A percentage of Authentication attempts using an On Demand Authentication
     * SecurID Agent. The remaining percentage is in use for an On Demand
     * Authentication Legacy Agent.
     * 
     * @return the percentage (%)
     */
    SnmpGauge32 getAmOttAuthAttemptsSecurIDPercent();

    /**
     * Gets Auth Attempts / Legacy Percent:
     * 
     * A percentage of Authentication attempts using an On Demand Authentication
     * Legacy Agent. The remaining percentage is in use for an
     * On Demand Authentication SecurID Agent.
     * 
     * @return the percentage (%)
     */
    SnmpGauge32 getAmOttAuthAttemptsLegacyPercent();

    /**
     * Gets Pin Set - System Total:
     * 
     * Total number of PINs set through a system event, for example, when a user
     * is created, a pin is assigned.
     * 
     * @return the count
     */
    SnmpCounter32 getAmOttPinSetSytemTotal();

    /**
     * Gets Pin Set - Deferred Total:
     * 
     * Total number of PINs set through the PIN Setting Preauthentication page.
     * 
     * @return the count
     */
    SnmpCounter32 getAmOttPinSetDeferredTotal();

    /**
     * Gets Pin Set - Temporary Total:
     * 
     * Total number of PINs set as temporary PINs.
     * 
     * @return the count
     */
    SnmpCounter32 getAmOttPinSetTemporaryTotal();

    /**
     * Gets Pin Set - Permanent Total:
     * 
     * Total number of PINs set as permanent PINs.
     * 
     * @return the count
     */
    SnmpCounter32 getAmOttPinSetPermanentTotal();

    /**
     * Gets the variable sample period, in seconds, for all events per second
     * values.
     * 
     * @return the time period in seconds
     */
    int getAmOttRateSampleTimeS();
}
