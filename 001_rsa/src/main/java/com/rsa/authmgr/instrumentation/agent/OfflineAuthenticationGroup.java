/*
 * Publishes offline-authentication metrics as SNMP values under its own fixed OID group. Each
 * getter reads an AMInstrumentation metric through SnmpUtils. Totals are returned as Counter32
 * values, while the dayfile average and maximum time are returned as Gauge32 values. The class
 * keeps no state, so every read goes back to the instrumentation.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.instrumentation.ImsOidTree;

public class OfflineAuthenticationGroup extends SnmpGroup implements OfflineAuthenticationGroupMBean {

	public OfflineAuthenticationGroup(ImsOidTree oidTree) {
		super(oidTree, ".1.3.6.1.4.1.2197.30.3");
	}

	public SnmpCounter32 getAmOaReqsTotal() {
		return SnmpUtils.total(AMInstrumentation.OA_REQUESTS);
	}
	
	public SnmpCounter32 getAmOaReqsFailTotal() {
		return SnmpUtils.total(AMInstrumentation.OA_REQUESTS_FAIL);
	}
	
	public SnmpCounter32 getAmOaLogEventsTotal() {
		return SnmpUtils.total(AMInstrumentation.OA_LOG_EVENTS);
	}

	public SnmpCounter32 getAmOaPasswordUpdatesTotal() {
		return SnmpUtils.total(AMInstrumentation.OA_PASSWORD_UPDATES);
	}

	public SnmpGauge32 getAmOaDayfileAvgPerReq() {
		// Combines two metrics, OA_DAYFILES and OA_DAYFILE_REQUEST, into a single gauge through
		// SnmpUtils.ratio.
		return SnmpUtils.ratio(AMInstrumentation.OA_DAYFILES, AMInstrumentation.OA_DAYFILE_REQUEST);
	}
	
	public SnmpCounter32 getAmOaDayfileReqs() {
		return SnmpUtils.total(AMInstrumentation.OA_DAYFILE_REQUEST);
	}

	public SnmpGauge32 getAmOaDayfileMaxTimeMS() {
		// Reads the same OA_DAYFILE_REQUEST metric as getAmOaDayfileReqs, but takes its maximum
		// duration instead of its total.
		return SnmpUtils.maximumDuration(AMInstrumentation.OA_DAYFILE_REQUEST);
	}
	
	public SnmpCounter32 getAmOaServerListReqsTotal() {
		return SnmpUtils.total(AMInstrumentation.OA_SERVER_LIST_REQUESTS);
	}

	public SnmpCounter32 getAmOaAuthVerificationsTotal() {
		return SnmpUtils.total(AMInstrumentation.OA_AUTH_VERIFICATIONS);
	}
	
	public int getAmOaRateSampleTimeS() {
		// A fixed constant that is not read from any instrumentation metric.
		return 30;
	}
}
