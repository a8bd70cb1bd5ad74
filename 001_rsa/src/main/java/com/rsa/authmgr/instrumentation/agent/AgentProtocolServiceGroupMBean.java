/*
 * Defines the MBean contract that AgentProtocolServiceGroup implements, extending
 * SnmpBaseGroupMBean. Totals are Counter32, per-second rates and round-trip times are Gauge32, and
 * capacities, thread count and sample time are plain ints.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpBaseGroupMBean;
import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;

public interface AgentProtocolServiceGroupMBean
                extends SnmpBaseGroupMBean
{
    /**
     * The packet total and the packet rate each cover received packets and sent responses
     * together.
     */
    SnmpCounter32 getAmApsPacketsTotal();
    SnmpGauge32 getAmApsPacketsPerSec();
    SnmpCounter32 getAmApsAuthReqsTotal();
    SnmpGauge32 getAmApsAuthReqPerSec();
    SnmpCounter32 getAmApsAuthFailTotal();
    SnmpGauge32 getAmApsAuthFailPerSec();
    SnmpCounter32 getAmApsAuthOkTotal();
    SnmpGauge32 getAmApsAuthOkPerSec();
    SnmpCounter32 getAmApsNewPinTotal();
    SnmpCounter32 getAmApsNextTokencodeTotal();
    int getAmApsTransactionQueueCapacity();
    int getAmApsAuthThreads();
    int getAmApsDupPacketSetCapacity();
    SnmpCounter32 getAmApsDupPacketReqsTotal();
    SnmpCounter32 getAmApsPacketProcAbortExceptionTotal();
    SnmpCounter32 getAmApsPacketProcAbortAgentNotFoundTotal();
    SnmpGauge32 getAmApsAuthRoundTripMaxTimeMS();
    SnmpGauge32 getAmApsAuthRoundTripMinTimeMS();
    SnmpGauge32 getAmApsAuthRoundTripAvgTimeMS();
    int getAmApsRateSampleTimeS();
}
