/*
 * Adapts EventMeasureQueue to the EventMonitor interface: put registers an event without a
 * duration, recordDuration registers one with the given duration, and getTotal reports the queue's
 * event count. Both writes are skipped while instrumentation is disabled, so the total counts only
 * events from enabled periods.
 */
package com.rsa.authmgr.internal.common.instrumentation.impl;

import com.rsa.authmgr.internal.common.instrumentation.EventMonitor;
import com.rsa.ims.common.instrumentation.EventMeasureQueue;

public class EventMonitorImpl extends EventMeasureQueue implements EventMonitor 
{
    public void put()
    {
        if ( AMInstrumentationImpl.isEnabled() )
        {
            registerEvent();
        }
    }

    /**
     * @see com.rsa.authmgr.internal.common.instrumentation.EventMonitor#recordDuration(long)
     */
    @Override
    public void recordDuration(long time)
    {
        if ( AMInstrumentationImpl.isEnabled() )
        {
            registerEvent( time );
        }
    }

    public int getTotal()
    {
        return this.getNumberOfEvents();
    }
}
