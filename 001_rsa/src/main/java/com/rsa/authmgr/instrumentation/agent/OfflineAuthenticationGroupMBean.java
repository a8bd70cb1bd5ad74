/*
 * Declares the read-only SNMP attributes that OfflineAuthenticationGroup implements: seven
 * Counter32 totals, two Gauge32 values and one plain int.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpBaseGroupMBean;
import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;

public interface OfflineAuthenticationGroupMBean extends SnmpBaseGroupMBean {

	SnmpCounter32 getAmOaReqsTotal();
	SnmpCounter32 getAmOaReqsFailTotal();
	SnmpCounter32 getAmOaLogEventsTotal();
	SnmpCounter32 getAmOaPasswordUpdatesTotal();
	SnmpGauge32 getAmOaDayfileAvgPerReq();
	SnmpCounter32 getAmOaDayfileReqs();
	SnmpGauge32 getAmOaDayfileMaxTimeMS();
	SnmpCounter32 getAmOaServerListReqsTotal();
	SnmpCounter32 getAmOaAuthVerificationsTotal();
	/**
	 * Returned as a plain int rather than as an SNMP counter or gauge type.
	 */
	int getAmOaRateSampleTimeS();
}
