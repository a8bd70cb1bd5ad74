package com.rsa.authmgr.instrumentation.agent;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.internal.common.instrumentation.TotalMonitor;

import org.junit.Test;

/** The SNMP values the agent derives from the instrumentation totals. */
public class SnmpUtilsTest {

    private static TotalMonitor total(final int value) {
        return new TotalMonitor() {
            public void put() {
            }

            public int getTotal() {
                return value;
            }
        };
    }

    /** A percent of totals past 21 million events is the true ratio. */
    @Test
    public void percentOfLargeTotals() {
        assertEquals(50, SnmpUtils.percent(total(30000000), total(60000000)).getValue());
    }
}
