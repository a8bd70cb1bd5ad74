/*
 * Keeps running bounds of the ints passed to record: each sample replaces max if it is larger and
 * min if it is smaller, and both bounds begin at zero.
 */
package com.rsa.authmgr.internal.common.instrumentation.impl;

import com.rsa.authmgr.internal.common.instrumentation.MinMaxMonitor;

public class MinMaxRecorder implements MinMaxMonitor
{
	private int min;
	private int max;
	
	/**
	 * @see com.rsa.authmgr.internal.common.instrumentation.MinMaxMonitor#getMax()
	 */
	public int getMax()
	{
		return max;
	}

	/**
	 * @see com.rsa.authmgr.internal.common.instrumentation.MinMaxMonitor#getMin()
	 */
	public int getMin()
	{
		return min;
	}

	/**
	 * @see com.rsa.authmgr.internal.common.instrumentation.ValueRecorder#record(int)
	 */
	public void record(int v)
	{
	    if (v > max) 
	        max = v;
	    if (v < min) 
	        min = v;
	}
}
