/*
 * Counts put calls in an AtomicInteger, so concurrent callers lose no increments, but only while
 * instrumentation is enabled. getTotal reads the current count, which starts at zero and is never
 * reset here.
 */
package com.rsa.authmgr.internal.common.instrumentation.impl;

import com.rsa.authmgr.internal.common.instrumentation.TotalMonitor;

import java.util.concurrent.atomic.AtomicInteger;

public class TotalCounter implements TotalMonitor
{
	private final AtomicInteger count = new AtomicInteger(0);
	
	/**
	 * @see com.rsa.authmgr.internal.common.instrumentation.TotalMonitor#put()
	 */
	public void put()
	{
        if ( AMInstrumentationImpl.isEnabled() )
        {
            count.incrementAndGet();
        }
	}

	/**
	 * @see com.rsa.authmgr.internal.common.instrumentation.TotalMonitor#getTotal()
	 */
	public int getTotal()
	{
		return count.get();
	}
}
