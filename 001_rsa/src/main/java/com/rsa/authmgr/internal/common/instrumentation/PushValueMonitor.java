/*
 * Value source whose current value is written in by callers.
 */
package com.rsa.authmgr.internal.common.instrumentation;

public interface PushValueMonitor<T> extends ValueSource<T>
{
	public T get();
	public void set(T value);
}
