/*
 * Value recorder that keeps the largest and smallest value recorded.
 */
package com.rsa.authmgr.internal.common.instrumentation;

public interface MinMaxMonitor extends ValueRecorder
{
	public int getMax();
	public int getMin();
}
