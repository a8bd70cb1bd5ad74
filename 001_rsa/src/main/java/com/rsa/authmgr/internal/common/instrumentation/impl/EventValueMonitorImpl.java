/*
 * Extends the event monitor so that each event also carries a caller value, stored as a ValueEvent
 * in the inherited queue. getMaxiumumDurationValue walks the events the queue exposes for the last
 * 30 seconds with a MaxDurationCallback and returns the value of the longest one.
 */
package com.rsa.authmgr.internal.common.instrumentation.impl;

import com.rsa.authmgr.internal.common.instrumentation.EventValueMonitor;

public class EventValueMonitorImpl<T> extends EventMonitorImpl implements EventValueMonitor<T>
{
    protected ValueEvent<T> createEvent( long duration, long startTime, T value )
    {
        return new ValueEvent<T>( duration, startTime, value );
    }

    public void recordValue( T value )
    {
        if ( AMInstrumentationImpl.isEnabled() )
        {
            long timeMillis = System.currentTimeMillis();
            this.registerEvent( new ValueEvent<T>( timeMillis, timeMillis, value ) );
        }
    }

    /**
     * @see com.rsa.authmgr.internal.common.instrumentation.EventValueMonitor#put(java.lang.Object, long)
     */
    @Override
    public void put(T value, long time)
    {
        if ( AMInstrumentationImpl.isEnabled() )
        {
            long timeMillis = System.currentTimeMillis();
            // Here the caller's time becomes the duration, and the end time is the current clock.
            this.registerEvent( new ValueEvent<T>( time, timeMillis, value ) );
        }        
    }

    public T getMaxiumumDurationValue()
    {
        MaxDurationCallback<T> cb = new MaxDurationCallback<T>( null );
        int eventsProcessed = this.iterateOver30Seconds( cb );
        T result = null;

        // Null is returned when no event was visited; if every visited event had a duration of
        // zero or less, the callback's result is null as well.
        if ( eventsProcessed > 0 )
        {
            result = cb.getResult();
        }

        return result;
    }
}
