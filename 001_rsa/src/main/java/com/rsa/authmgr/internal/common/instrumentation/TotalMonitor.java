/*
 * Monitor that counts occurrences, one per put, read back as a total.
 */
package com.rsa.authmgr.internal.common.instrumentation;

public interface TotalMonitor extends Monitor
{
    public void put();
    public int getTotal();
}
