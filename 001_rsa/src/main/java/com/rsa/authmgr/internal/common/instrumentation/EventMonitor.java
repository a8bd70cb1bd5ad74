package com.rsa.authmgr.internal.common.instrumentation;

public interface EventMonitor extends TotalMonitor
{
    public int getAverageDuration();
    public void recordDuration( long time );
    public float getEventsPerSecond();
    public int getMaximumDuration();
	public int getMinimumDuration();

	// The callers hand over the start time under these names; the duration runs until now.
	default void recordElapsed( long startTime ) { recordDuration( System.currentTimeMillis() - startTime ); }
	default void recordElapsedSince( long startTime ) { recordDuration( System.currentTimeMillis() - startTime ); }
	default void recordLatency( long startTime ) { recordDuration( System.currentTimeMillis() - startTime ); }
	default void recordTiming( long startTime ) { recordDuration( System.currentTimeMillis() - startTime ); }
}
