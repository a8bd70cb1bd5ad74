/*
 * Defines the MBean contract that AdjudicatorGroup implements, on top of SnmpBaseGroupMBean.
 * Totals are typed SnmpCounter32, rates and times SnmpGauge32, the remote address String and the
 * sample time int.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpBaseGroupMBean;
import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;

public interface AdjudicatorGroupMBean
                extends SnmpBaseGroupMBean
{
    SnmpCounter32 getAmAdjLocalTotal();
    SnmpCounter32 getAmAdjRemoteTotal();
    SnmpCounter32 getAmAdjLocalFailTotal();
    SnmpCounter32 getAmAdjRemoteFailTotal();
    SnmpGauge32 getAmAdjLocalPerSec();
    SnmpGauge32 getAmAdjRemoteRespMaxTimeMS();
    String getAmAdjRemoteRespMaxTimeIP();
    SnmpGauge32 getAmAdjRemoteRespAvgTimeMS();
    int getAmAdjRateSampleTimeS();
}
