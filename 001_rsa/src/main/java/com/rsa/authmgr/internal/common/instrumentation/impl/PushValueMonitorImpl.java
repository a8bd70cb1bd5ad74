package com.rsa.authmgr.internal.common.instrumentation.impl;

import com.rsa.authmgr.internal.common.instrumentation.PushValueMonitor;

/**
 * Holds the last value pushed to it, for the instrumentation to read.
 */
public class PushValueMonitorImpl<T> implements PushValueMonitor<T>
{
    private volatile T value;

    public T get()
    {
        return value;
    }

    public void set(T value)
    {
        this.value = value;
    }
}
