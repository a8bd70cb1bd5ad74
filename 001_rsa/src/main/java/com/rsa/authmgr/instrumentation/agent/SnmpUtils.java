package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.ireasoning.protocol.snmp.SnmpGauge32;
import com.ireasoning.protocol.snmp.SnmpOID;
import com.rsa.authmgr.internal.common.instrumentation.EventMonitor;
import com.rsa.authmgr.internal.common.instrumentation.EventValueMonitor;
import com.rsa.authmgr.internal.common.instrumentation.TotalMonitor;

import java.util.ArrayList;

/**
 * Utility methods to convert internal statistics into SNMP values. Also
 * provides utility methods to configure the SNMP Agent.
 * 
 */
public final class SnmpUtils {

    /* Standard private constructor, prevents construction. */
    private SnmpUtils() {
        // nothing to do
    }

    /**
     * Sets the Object Name for all children of the node found for the given
     * OID. The object name carries the noPdu=true key/value tuple.
     * 
     * Invoked internally by the SnmpGroup and SnmpTable classes
     * 
     * @param node the OID tree node
     * @param oid the OID of the node whose children are named
     * @param type the MBean type for which the object name is created.
     * Typically, this should be the concrete class, not the declaration of the
     * group.
     */
    static void setObjectName(
            OIDTreeNode node, String oid, Class<?> type) {
        // The search result is used without a null check, so the OID must exist under the given
        // node.
        OIDTreeNode oidNode = findNode(node, oid);

        setObjectNameOnChildren(oidNode, type);
    }

    /**
     * Convenience method to find a node of an OID Tree for a given OID.
     * 
     * @param node the OID tree node
     * @param oid the OID to search for
     * 
     * @return the node, should not be {@code null}
     */
    private static OIDTreeNode findNode(OIDTreeNode node, String oid) {
        return (OIDTreeNode)node.search(new SnmpOID(oid));
    }

    /**
     * Configures the direct children of an OID Tree node to have the
     * particular Object Name.
     * 
     * @param oidNode the OIDTree node, must not be {@code null}
     * @param type the MBean type for which the object name is created.
     * Typically, this should be the concrete class, not the declaration of the
     * group.
     */
    private static void setObjectNameOnChildren(OIDTreeNode oidNode,
            Class<?> type) {
        // Only the simple name is used, so same-named classes in different packages get the same
        // object name.
        String typeName = type.getSimpleName();
        // For OnDemandGroup this gives "ims:name=OnDemandGroup,noPdu=true". Every child of the
        // node shares this one name.
        String objectName = "ims:name=" + typeName + ",noPdu=true";

        // the library returns a raw list of child nodes
        @SuppressWarnings("unchecked")
        ArrayList<OIDTreeNode> childNodes = oidNode.getChildNodes();

        // Only direct children are named. Deeper descendants keep whatever name they had.
        for (OIDTreeNode childNode : childNodes) {
            childNode.setObjectName(objectName);
        }
    }

    /**
     * Gets the SNMP Gauge32 for the given monitor, the events per second value.
     * 
     * @param monitor the monitor
     * 
     * @return the gauged value, truncated to an int
     */
    public static SnmpGauge32 eventsPerSecond(EventMonitor monitor) {
        // The cast drops the fraction, so 2.7 events per second is reported as 2, and any rate
        // below 1 is reported as 0.
        return new SnmpGauge32((int)monitor.getEventsPerSecond());
    }

    /**
     * Gets the SNMP Gauge32 for the average milliseconds per event of a given
     * monitor.
     * 
     * @param monitor the monitor
     * 
     * @return the gauged value
     */
    public static SnmpGauge32 averageDuration(EventMonitor monitor) {
        return new SnmpGauge32(monitor.getAverageDuration());
    }

    /**
     * Gets the SNMP Gauge32 for the maximum duration the monitor ever recorded.
     * 
     * @param monitor the monitor
     * 
     * @return the gauged value
     */
    public static SnmpGauge32 maximumDuration(EventMonitor monitor) {
        return new SnmpGauge32(monitor.getMaximumDuration());
    }

    /**
     * Gets the SNMP Gauge32 for the minimum duration the monitor ever recorded.
     * 
     * @param monitor the monitor
     * 
     * @return the gauged value
     */
    public static SnmpGauge32 minimumDuration(EventMonitor monitor) {
        return new SnmpGauge32(monitor.getMinimumDuration());
    }

    /**
     * Gets the SNMP Counter32 for the total number of events ever for a given
     * monitor.
     * 
     * @param monitor the monitor
     * 
     * @return the counter value
     */
    public static SnmpCounter32 total(TotalMonitor monitor) {
        return new SnmpCounter32(monitor.getTotal());
    }

    /**
     * Gets the SNMP Gauge32 for a ratio (of total counts) as a percent.
     * 
     * @param m1 the first monitor
     * @param m2 the other monitor
     * 
     * @return the percent, 0 when the other monitor's total is 0
     */
    public static SnmpGauge32 percent(TotalMonitor m1, TotalMonitor m2) {
        // Scaling by 100 before dividing keeps whole percent. For example, 7 of 20 gives 700 / 20
        // = 35.
        return ratio(m1, m2, 100);
    }

    /**
     * Gets the SNMP Gauge32 for a ratio (of total counts).
     * 
     * @param m1 the first monitor
     * @param m2 the other monitor
     * 
     * @return the value, 0 when the other monitor's total is 0
     */
    public static SnmpGauge32 ratio(TotalMonitor m1, TotalMonitor m2) {
        // Without scaling, any first total smaller than the second gives 0. For example, 3 and 4
        // give 0.
        return ratio(m1, m2, 1);
    }

    /**
     * Gets a scaled ratio (of total counts).
     * 
     * NB: The returned ratio is for integers, so it is rounded down.
     * 
     * @param m1 the first monitor
     * @param m2 the other monitor
     * @param n the scale factor
     * 
     * @return the value, 0 when the other monitor's total is 0
     */
    private static SnmpGauge32 ratio(TotalMonitor m1, TotalMonitor m2, int n) {
        // Both totals are read separately, so they are not a single consistent snapshot.
        int t2 = m2.getTotal();
        int t1 = m1.getTotal();

        final int result;

        // A zero denominator returns 0 instead of throwing ArithmeticException.
        if (t2 == 0) {
            result = 0;
        } else {
            // Multiplying before the integer division keeps precision. For example, 2, 3 and a
            // scale of 100 give 200 / 3 = 66.
            result = (int)(((long)t1 * n) / t2);
        }

        return new SnmpGauge32(result);
    }

    /**
     * Gets the maximum duration value accumulated by an event monitor.
     * 
     * @param monitor the event duration monitor
     * 
     * @return the value, may be {@code null}
     */
    public static <T> T maximumDurationValue(
            EventValueMonitor<T> monitor) {
        // Returns whatever the monitor holds, including null.
        return monitor.getMaxiumumDurationValue();
    }
}
