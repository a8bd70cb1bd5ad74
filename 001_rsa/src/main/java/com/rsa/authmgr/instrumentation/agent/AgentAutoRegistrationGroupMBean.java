/*
 * Defines the MBean contract for AgentAutoRegistrationGroup. Request totals are Counter32, rates
 * and times Gauge32, and the sample time a plain int.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpBaseGroupMBean;
import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;

public interface AgentAutoRegistrationGroupMBean
                extends SnmpBaseGroupMBean
{
    SnmpCounter32 getAmAarReqsTotal();
    SnmpCounter32 getAmAarReqsOkTotal();
    SnmpCounter32 getAmAarReqsFailTotal();
    SnmpGauge32 getAmAarReqsPerSec();
    SnmpGauge32 getAmAarReqMaxTimeMS();
    SnmpGauge32 getAmAarReqAvgTimeMS();
    int getAmAarRateSampleTimeS();
}
