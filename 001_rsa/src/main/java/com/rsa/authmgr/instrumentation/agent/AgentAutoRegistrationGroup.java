/*
 * Publishes agent auto-registration request statistics as SNMP values under the AAR node. The Ok
 * and Fail totals read their own instrumentation entries. The rate, maximum and average times all
 * come from the single AAR_REQUESTS entry through SnmpUtils.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;
import com.rsa.authmgr.instrumentation.AmOidTree;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.instrumentation.ImsOidTree;

public class AgentAutoRegistrationGroup
                extends SnmpGroup
                implements AgentAutoRegistrationGroupMBean
{
    public AgentAutoRegistrationGroup(ImsOidTree tree)
    {
        // Registers under AmOidTree.AAR, which is AM plus ".2", that is ".1.3.6.1.4.1.2197.30.2".
        super(tree, AmOidTree.AAR);
    }

    public SnmpCounter32 getAmAarReqsTotal()
    {
        return SnmpUtils.total(AMInstrumentation.AAR_REQUESTS);
    }

    public SnmpCounter32 getAmAarReqsOkTotal()
    {
        return SnmpUtils.total(AMInstrumentation.AAR_REQUESTS_OK);
    }

    public SnmpCounter32 getAmAarReqsFailTotal()
    {
        return SnmpUtils.total(AMInstrumentation.AAR_REQUESTS_FAIL);
    }

    public SnmpGauge32 getAmAarReqsPerSec()
    {
        return SnmpUtils.eventsPerSecond(AMInstrumentation.AAR_REQUESTS);
    }

    public SnmpGauge32 getAmAarReqMaxTimeMS()
    {
        return SnmpUtils.maximumDuration(AMInstrumentation.AAR_REQUESTS);
    }

    public SnmpGauge32 getAmAarReqAvgTimeMS()
    {
        return SnmpUtils.averageDuration(AMInstrumentation.AAR_REQUESTS);
    }

    public int getAmAarRateSampleTimeS()
    {
        // This is a constant 30, independent of the AAR_REQUESTS entry used for the rate.
        return 30;
    }
}
