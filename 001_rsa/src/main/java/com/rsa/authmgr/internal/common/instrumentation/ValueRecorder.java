/*
 * Monitor that takes integer samples one at a time through record.
 */
package com.rsa.authmgr.internal.common.instrumentation;

public interface ValueRecorder extends Monitor
{
    public void record( int v );
}
