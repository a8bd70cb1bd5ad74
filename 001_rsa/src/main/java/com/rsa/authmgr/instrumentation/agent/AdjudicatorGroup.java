/*
 * Publishes adjudicator statistics as SNMP values under the ADJ node of the OID tree. Each getter
 * reads one AMInstrumentation entry and converts it through SnmpUtils into a Counter32 for totals
 * or a Gauge32 for rates and times. Counts cover local and remote work and their failures.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;
import com.rsa.authmgr.instrumentation.AmOidTree;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.instrumentation.ImsOidTree;

public class AdjudicatorGroup
                extends SnmpGroup
                implements AdjudicatorGroupMBean
{
    public AdjudicatorGroup(ImsOidTree tree)
    {
        // Registers under AmOidTree.ADJ, which is AM plus ".4", that is ".1.3.6.1.4.1.2197.30.4".
        super(tree, AmOidTree.ADJ);
    }

    public SnmpCounter32 getAmAdjLocalTotal()
    {
        return SnmpUtils.total(AMInstrumentation.ADJ_LOCAL);
    }

    public SnmpCounter32 getAmAdjRemoteTotal()
    {
        return SnmpUtils.total(AMInstrumentation.ADJ_REMOTE);
    }

    public SnmpCounter32 getAmAdjLocalFailTotal()
    {
        return SnmpUtils.total(AMInstrumentation.ADJ_LOCAL_FAIL);
    }

    public SnmpCounter32 getAmAdjRemoteFailTotal()
    {
        return SnmpUtils.total(AMInstrumentation.ADJ_REMOTE_FAIL);
    }

    public SnmpGauge32 getAmAdjLocalPerSec()
    {
        return SnmpUtils.eventsPerSecond(AMInstrumentation.ADJ_LOCAL);
    }

    public SnmpGauge32 getAmAdjRemoteRespMaxTimeMS()
    {
        return SnmpUtils.maximumDuration(AMInstrumentation.ADJ_REMOTE);
    }

    public String getAmAdjRemoteRespMaxTimeIP()
    {
        String value = SnmpUtils.maximumDurationValue(AMInstrumentation.ADJ_REMOTE);
        // A null from SnmpUtils becomes an empty string, so this getter never returns null.
        return (value == null ? "" : value);
    }

    public SnmpGauge32 getAmAdjRemoteRespAvgTimeMS()
    {
        return SnmpUtils.averageDuration(AMInstrumentation.ADJ_REMOTE);
    }

    public int getAmAdjRateSampleTimeS()
    {
        // This is a fixed 30 and is not read from any instrumentation entry.
        return 30;
    }
}
