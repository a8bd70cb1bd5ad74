/*
 * Exposes on-demand authentication statistics as SNMP values under the group OID. The data comes
 * from static monitors in AMInstrumentation that are shared by the whole process. Each getter
 * reads its monitor at call time, and SnmpUtils turns totals into Counter32 values and rates or
 * ratios into Gauge32 values. The class keeps no state apart from the fixed sample period.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.instrumentation.ImsOidTree;

/**
 * The SNMP Group for Authentication Manager Web Tier statistics regarding
 * On Demand Authentication.
 * 
 */
public class OnDemandGroup extends SnmpGroup implements OnDemandGroupMBean {

    /**
     * Creates a new instance for the given OID tree.
     * 
     * @param tree the OID tree, must not be {@code null}
     */
    public OnDemandGroup(ImsOidTree tree) {
        // The OID must already exist in the tree, because SnmpGroup looks up its node and names
        // every direct child "ims:name=OnDemandGroup,noPdu=true".
        super(tree, ".1.3.6.1.4.1.2197.30.8");
    }

    @Override
    public SnmpCounter32 getAmOttTokencodeReqsTotal() {
        return SnmpUtils.total(AMInstrumentation.OTT_TOKENCODE_REQ);
    }

    @Override
    public SnmpCounter32 getAmOttAuthReqsTotal() {
        return SnmpUtils.total(AMInstrumentation.OTT_AUTH_REQ);
    }

    @Override
    public String getAmOttSmsProvider() {
        String result = AMInstrumentation.OTT_SMS_PROVIDER.get();

        // A missing provider is reported as an empty string, so the SNMP string value is never
        // null.
        if (result == null) {
            result = "";
        }
        return result;
    }

    @Override
    public SnmpCounter32 getAmOttMsgsSmsTotal() {
        return SnmpUtils.total(AMInstrumentation.OTT_MESSAGES_SMS);
    }

    @Override
    public SnmpGauge32 getAmOttMsgsSmsPerSec() {
        // The monitor's rate is cast to int, so a rate of 2.9 messages per second is reported as
        // 2.
        return SnmpUtils.eventsPerSecond(AMInstrumentation.OTT_MESSAGES_SMS);
    }

    @Override
    public SnmpCounter32 getAmOttMsgsSmtpTotal() {
        return SnmpUtils.total(AMInstrumentation.OTT_MESSAGES_SMTP);
    }

    @Override
    public SnmpGauge32 getAmOttMsgsSmtpPerSec() {
        return SnmpUtils.eventsPerSecond(AMInstrumentation.OTT_MESSAGES_SMTP);
    }

    @Override
    public SnmpGauge32 getAmOttMsgsSmtpGatewayPercent() {
        // Integer division rounds the result down: 3 gateway messages out of 8 SMTP messages gives
        // 300 / 8 = 37. When the SMTP total is 0, the result is 0.
        return SnmpUtils.percent(AMInstrumentation.OTT_MESSAGES_GATEWAY_SMTP, AMInstrumentation.OTT_MESSAGES_SMTP);
    }

    @Override
    public SnmpGauge32 getAmOttAuthAttemptsPerSec() {
        return SnmpUtils.eventsPerSecond(AMInstrumentation.OTT_AUTH_REQ);
    }

    @Override
    public SnmpGauge32 getAmOttAuthAttemptsSecurIDPercent() {
        // This value and the legacy percentage are each rounded down on their own, so together
        // they can fall short of 100. For 1 SecurID and 2 legacy attempts out of 3, they give 33
        // and 66.
        return SnmpUtils.percent(AMInstrumentation.OTT_AUTH_ATTEMPTS_SECURID, AMInstrumentation.OTT_AUTH_REQ);
    }

    @Override
    public SnmpGauge32 getAmOttAuthAttemptsLegacyPercent() {
        return SnmpUtils.percent(AMInstrumentation.OTT_AUTH_ATTEMPTS_LEGACY_AGENT, AMInstrumentation.OTT_AUTH_REQ);
    }

    @Override
    public SnmpCounter32 getAmOttPinSetSytemTotal() {
        return SnmpUtils.total(AMInstrumentation.OTT_PIN_SET_SYSTEM);
    }

    @Override
    public SnmpCounter32 getAmOttPinSetPermanentTotal() {
        return SnmpUtils.total(AMInstrumentation.OTT_PIN_SET_PERMANENT);
    }

    @Override
    public SnmpCounter32 getAmOttPinSetTemporaryTotal() {
        // The temporary count is derived rather than read from one monitor: it is the temporary
        // total minus the system total. For example, 10 and 4 give 6.
        int onDemandTotal = AMInstrumentation.OTT_PIN_SET_TEMPORARY.getTotal();
        int deferredTotal = AMInstrumentation.OTT_PIN_SET_SYSTEM.getTotal();

        return new SnmpCounter32(onDemandTotal - deferredTotal);
    }

    @Override
    public SnmpCounter32 getAmOttPinSetDeferredTotal() {
        return SnmpUtils.total(AMInstrumentation.OTT_PIN_SET_DEFERRED);
    }

    @Override
    public int getAmOttRateSampleTimeS() {
        // This fixed 30-second period is only reported to SNMP readers. It is not passed to any
        // monitor here.
        return AMOTTRateTime_s;
    }

    /** The rate sample period in seconds. */
    private static final int AMOTTRateTime_s = 30;
}
