/*
 * Publishes agent protocol service statistics as SNMP values under the APS node. Most getters pass
 * one AMInstrumentation entry to SnmpUtils for a total, rate or duration. The packet getters
 * combine the received and sent entries directly. Capacity and thread counts are read as plain
 * ints from their entries. The round-trip getters take maximum, minimum and average from one
 * shared entry.
 */
package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;
import com.rsa.authmgr.instrumentation.AmOidTree;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.instrumentation.ImsOidTree;

public class AgentProtocolServiceGroup
                extends SnmpGroup
                implements AgentProtocolServiceGroupMBean
{
    public AgentProtocolServiceGroup(ImsOidTree tree)
    {
        // Registers at AmOidTree.APS, AM plus ".1". The AUTH_THROUGHPUT and INTERNAL_METRICS nodes
        // sit below it at ".1.1" and ".1.2".
        super(tree, AmOidTree.APS);
    }

    public SnmpCounter32 getAmApsPacketsTotal()
    {  
        // Packet received and response sent
        int total1 = AMInstrumentation.APS_PACKET_RECEIVED.getTotal();
        // The packet total is the received total plus the sent total. For example, 10 received and
        // 10 sent give 20. The int sum wraps if it exceeds Integer.MAX_VALUE.
        int total2 = AMInstrumentation.APS_RESPONSE_SENT.getTotal(); 
        return new SnmpCounter32(total1+total2);
    }

    public SnmpGauge32 getAmApsPacketsPerSec()
    {
    	
        float pps1 = AMInstrumentation.APS_PACKET_RECEIVED.getEventsPerSecond();
        float pps2 = AMInstrumentation.APS_RESPONSE_SENT.getEventsPerSecond();
        // The two float rates are added first and then truncated by the cast. For example, 2.6
        // plus 1.7 gives 4.3, which is reported as 4.
        return new SnmpGauge32( (int)(pps1+pps2)); 
    }

    public SnmpCounter32 getAmApsAuthReqsTotal()
    {
        return SnmpUtils.total(AMInstrumentation.APS_AUTH_REQ);
    }

    public SnmpGauge32 getAmApsAuthReqPerSec()
    {
        return SnmpUtils.eventsPerSecond(AMInstrumentation.APS_AUTH_REQ);
    }

    public SnmpCounter32 getAmApsAuthFailTotal()
    {
        return SnmpUtils.total(AMInstrumentation.APS_AUTH_FAIL);
    }

    public SnmpGauge32 getAmApsAuthFailPerSec()
    {
        return SnmpUtils.eventsPerSecond(AMInstrumentation.APS_AUTH_FAIL);
    }

    public SnmpCounter32 getAmApsAuthOkTotal()
    {
        return SnmpUtils.total(AMInstrumentation.APS_AUTH_OK);
    }

    public SnmpGauge32 getAmApsAuthOkPerSec()
    {
        return SnmpUtils.eventsPerSecond(AMInstrumentation.APS_AUTH_OK);
    }

    public SnmpCounter32 getAmApsNewPinTotal()
    {
        return SnmpUtils.total(AMInstrumentation.APS_AUTH_NEW_PIN_MODE);
    }

    public SnmpCounter32 getAmApsNextTokencodeTotal()
    {
        return SnmpUtils.total(AMInstrumentation.APS_AUTH_NEXT_TOKENCODE_MODE);
    }

    public int getAmApsTransactionQueueCapacity()
    {
        // intValue() drops any fractional part of the stored number before it is returned to SNMP.
        return AMInstrumentation.APS_TRANSACTION_QUEUE_CAPACITY.get().intValue();
    }

    public int getAmApsAuthThreads()
    {
        return AMInstrumentation.APS_THREADS.get().intValue();
    }

    public int getAmApsDupPacketSetCapacity()
    {
        return AMInstrumentation.APS_DUPLICATE_PACKET_SET_CAPACITY.get().intValue();
    }

    public SnmpCounter32 getAmApsDupPacketReqsTotal()
    {
        return SnmpUtils.total(AMInstrumentation.APS_PACKET_RETRANSMITTED);
    }

    public SnmpCounter32 getAmApsPacketProcAbortExceptionTotal()
    {
        return SnmpUtils.total(AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION);
    }

    public SnmpCounter32 getAmApsPacketProcAbortAgentNotFoundTotal()
    {
        return SnmpUtils.total(AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_AGENT_NOT_FOUND);
    }

    public SnmpGauge32 getAmApsAuthRoundTripMaxTimeMS()
    {
        return SnmpUtils.maximumDuration(AMInstrumentation.APS_AUTH_ROUND_TRIP_TIME);
    }

    public SnmpGauge32 getAmApsAuthRoundTripMinTimeMS()
    {
        // Minimum, maximum and average all come from the same APS_AUTH_ROUND_TRIP_TIME entry, so
        // they describe one set of samples.
        return SnmpUtils.minimumDuration(AMInstrumentation.APS_AUTH_ROUND_TRIP_TIME);
    }

    public SnmpGauge32 getAmApsAuthRoundTripAvgTimeMS()
    {
        return SnmpUtils.averageDuration(AMInstrumentation.APS_AUTH_ROUND_TRIP_TIME);
    }

    public int getAmApsRateSampleTimeS()
    {
        // This is a fixed 30 and is not read from instrumentation.
        return 30;
    }
}
