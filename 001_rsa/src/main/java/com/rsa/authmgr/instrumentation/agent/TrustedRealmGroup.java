/*
 * Publishes trusted-realm authentication statistics as SNMP values under the group OID. Each
 * getter reads a static AMInstrumentation monitor when it is called and converts it through
 * SnmpUtils. Home and remote request counts, with their fail and ok splits, become Counter32
 * values. Response times are Gauge32 values. The constructor, through SnmpGroup, names the group's
 * child nodes after this class.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.instrumentation.ImsOidTree;

/**
 * The SNMP Group for Authentication Manager Web Tier statistics regarding
 * the processing of Trusted Realms.
 * 
 */
public class TrustedRealmGroup extends SnmpGroup
implements TrustedRealmGroupMBean {

    /**
     * Creates a new instance for the given OID tree.
     * 
     * @param tree the OID tree, must not be {@code null}
     */
    public TrustedRealmGroup(ImsOidTree tree) {
        // The OID must already be present in the tree, or SnmpUtils cannot find the node whose
        // children it names.
        super(tree, ".1.3.6.1.4.1.2197.30.7");
    }

    @Override
    public SnmpCounter32 getAmTrAuthHomeTotal() {
        return SnmpUtils.total(AMInstrumentation.TR_AUTH_HOME);
    }

    @Override
    public SnmpCounter32 getAmTrAuthHomeFailTotal() {
        return SnmpUtils.total(AMInstrumentation.TR_AUTH_HOME_FAIL);
    }
    
    @Override
    public SnmpCounter32 getAmTrAuthHomeOkTotal() {
        return SnmpUtils.total(AMInstrumentation.TR_AUTH_HOME_OK);
    }

    @Override
    public SnmpCounter32 getAmTrAuthRemoteTotal() {
        return SnmpUtils.total(AMInstrumentation.TR_AUTH_REMOTE);
    }

    @Override
    public SnmpCounter32 getAmTrAuthRemoteFailTotal() {
        return SnmpUtils.total(AMInstrumentation.TR_AUTH_REMOTE_FAIL);
    }

    @Override
    public SnmpCounter32 getAmTrAuthRemoteOkTotal() {
        return SnmpUtils.total(AMInstrumentation.TR_AUTH_REMOTE_OK);
    }

    @Override
    public SnmpGauge32 getAmTrRespMaxTimeMS() {
        // Both response-time values come from the TR_AUTH_REMOTE monitor that also counts remote
        // requests, so home-routed requests never affect them.
        return SnmpUtils.maximumDuration(AMInstrumentation.TR_AUTH_REMOTE);
    }

    @Override
    public SnmpGauge32 getAmTrRespAvgTimeMS() {
        return SnmpUtils.averageDuration(AMInstrumentation.TR_AUTH_REMOTE);
    }

    @Override
    public SnmpCounter32 getAmTrUsersDiscoveredTotal() {
        return SnmpUtils.total(AMInstrumentation.TR_USERS_DISCOVERED);
    }

    @Override
    public SnmpCounter32 getAmTrRadiusAuthReqsTotal() {
        return SnmpUtils.total(AMInstrumentation.TR_REMOTE_RADIUS);
     }

    @Override
    public SnmpCounter32 getAmTrEapAuthReqsTotal() {
        return SnmpUtils.total(AMInstrumentation.TR_HOME_EAP);
    }

    @Override
    public int getAmTrRateSampleTimeS() {
        // This fixed 30-second period is only reported, not applied to any monitor.
        return AMTrRateTime_s;
    }

    /** The rate sample period in seconds. */
    private static final int AMTrRateTime_s = 30;
}
