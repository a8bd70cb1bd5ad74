/*
 * Value source that reads its value from another attached source.
 */
package com.rsa.authmgr.internal.common.instrumentation;

public interface PullValueMonitor<T> extends ValueSource<T>
{
	public void setMonitor( ValueSource<T> monitor );
	public T get();
}
