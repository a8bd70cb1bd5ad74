/*
 * A queue event that also carries one caller-supplied value, passing duration and end time to
 * EventMeasureQueue.Event.
 */
package com.rsa.authmgr.internal.common.instrumentation.impl;

import com.rsa.ims.common.instrumentation.EventMeasureQueue;

public class ValueEvent<T> extends EventMeasureQueue.Event
{
    private T value;
    
    public ValueEvent( long duration, long endTime, T userValue)
    {
        super( duration, endTime );
        value = userValue;
    }

    public T getValue()
    {
        return value;
    }

}
