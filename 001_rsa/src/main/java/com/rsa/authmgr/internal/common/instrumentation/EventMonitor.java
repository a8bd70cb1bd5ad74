package com.rsa.authmgr.internal.common.instrumentation;

public interface EventMonitor extends TotalMonitor
{
    public int getAverageDuration();
    public void recordDuration( long time );
    public float getEventsPerSecond();
    public int getMaximumDuration();
	public int getMinimumDuration();
}
