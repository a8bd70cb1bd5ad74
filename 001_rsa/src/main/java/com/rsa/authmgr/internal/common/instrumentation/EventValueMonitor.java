/*
 * Event monitor whose events carry a value; reports the slowest event's value.
 */
package com.rsa.authmgr.internal.common.instrumentation;

public interface EventValueMonitor<T> extends EventMonitor
{
	public void put(T value, long time);
	public void recordValue( T value );
	public T getMaxiumumDurationValue();
}
