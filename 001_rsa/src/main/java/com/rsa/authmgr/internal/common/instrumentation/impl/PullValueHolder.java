/*
 * Delegates get to whatever ValueSource setMonitor attached, returning null until one is attached.
 * A null source is rejected with NullPointerException, so once a source is set the holder can be
 * pointed at another one but never detached.
 */
package com.rsa.authmgr.internal.common.instrumentation.impl;

import com.rsa.authmgr.internal.common.instrumentation.PullValueMonitor;
import com.rsa.authmgr.internal.common.instrumentation.ValueSource;

public class PullValueHolder<T> implements PullValueMonitor<T>
{
	private ValueSource<T> monitor;
	
    public void setMonitor(ValueSource<T> m)
    {
        if ( m == null )
        {
            throw new NullPointerException();
        }
        monitor = m;
    }

    public T get()
    {
        T rv = null;
        
        if ( monitor != null )
        {
            rv = monitor.get();
        }
        return rv;
    }
}
