/*
 * Iteration callback that remembers the value of the longest-duration event it is fed. Each event
 * must be a ValueEvent for the cast in process to succeed; ties keep the earlier event, and
 * durations of zero or less never set a result.
 */
package com.rsa.authmgr.internal.common.instrumentation.impl;

import com.rsa.ims.common.instrumentation.EventMeasureQueue;

class MaxDurationCallback<T> extends EventMeasureQueue.IterationCallback
{
    private T result;
    private int maxDuration = 0;

    private MaxDurationCallback()
    {

    }
    
    public void process(EventMeasureQueue.Event e) 
    {
        int duration = e.getDuration();

        if ( duration > maxDuration)
        {
            maxDuration = duration;
            result = ((ValueEvent<T>)e).getValue();
        }
    }

    public T getResult()
    {
        return result;
    }

    MaxDurationCallback( CallbackToken token )
    {
        this();
    }

}
