package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import org.springframework.beans.factory.DisposableBean;

/**
 * This class initializes, runs, and maintains the Clock Set Back Detector.
 */
public class ClockSetBackDetector implements DisposableBean, Runnable {
	
	protected static final TraceLog trace = TraceLog
		.getTraceLogger(ClockSetBackDetector.class);
	
	private static final AuditLog syslog = AuditLogFactory.getLog(ClockSetBackDetector.class);
	private final DateFormat dateFormat;
	private Thread thread;
	
	/** Length of delay before the clock is checked again */
	private long delayInMillis = -1L;
	
	/** Length of delay that expected time is padded by */
	private long spuriousWakeupAllowanceInMillis = 250L;
	
	/** The time in milliseconds from epoch at which the clock was last recorded */
	private long previouslyRecordedTimeMillis = 0;
	
	private final AtomicBoolean running = new AtomicBoolean(false);
	
	/**
	 * Create a ClockSetBackDetector that can be used to detect clock set back.
	 */
	public ClockSetBackDetector() {
		dateFormat = new SimpleDateFormat();
		// Audit times are formatted in GMT, independent of the server time zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	/**
	 * @see com.rsa.authmgr.internal.adjudicator.am.ClockSetBackDetector#delayInMillis
	 */
	public void setDelayInMillis(long delayInMillis) {
		this.delayInMillis = delayInMillis;
	}
	
	/**
	 * @see com.rsa.authmgr.internal.adjudicator.am.ClockSetBackDetector#spuriousWakeupAllowanceInMillis
	 */
	public void setSpuriousWakeupAllowanceInMillis(long spuriousWakeupAllowanceInMillis) {
		this.spuriousWakeupAllowanceInMillis = spuriousWakeupAllowanceInMillis;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.DisposableBean#destroy()
	 */
	public void destroy() {
		stop();
	}

	/**
	 * Starts the ClockSetBackDetector
	 */
	public void start() {
		// A delay of -1 means unconfigured, so start does nothing. Any running thread is stopped
		// before a new one is made.
		if(delayInMillis != -1L) {
			stop();
			// The thread starts itself in its constructor.
			thread = new ClockSetBackMonitorThread(this);
		}
	}
	
	/**
	 * Stops the ClockSetBackDetector
	 */
	public void stop() {
		if(thread != null) {
			// The flag is cleared before interrupting, so the woken loop exits instead of checking
			// the clock.
			running.set(false);
			thread.interrupt();
			thread = null;
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		running.set(true);
		
		final long PARK_TIME = TimeUnit.MILLISECONDS.toNanos(delayInMillis);
		
		while(true) {
			// Recorded before each park, so each check covers a single interval only.
			resetPreviouslyRecordedTime();
			// parkNanos may return early or spuriously. The allowance subtracted in
			// getExpectedTimeMillis absorbs a small early wake.
			LockSupport.parkNanos(PARK_TIME);
			
			if(!running.get() || Thread.currentThread().isInterrupted()) {
				break;
			}
			
			if(isSetBack()) {
				auditSetBack();
			}
		}
	}

	/**
	 * Determines whether or not a clock set back has occurred.
	 */
	protected final boolean isSetBack() {
		// For example, with recorded 10000, delay 5000 and allowance 250, a reading below 14750
		// counts as a set back.
		return getCurrentTimeMillis() < getExpectedTimeMillis();
	}
	
	/**
	 * Writes an audit event for a detected clock set back
	 */
	protected void auditSetBack() {
		// The clock is read again here, so the audited time may differ slightly from the one
		// isSetBack compared.
		Date now = new Date(getCurrentTimeMillis());
		Date expectedTime = new Date(getExpectedTimeMillis());
		
		String nowText = dateFormat.format(now);
		String expectedTimeText = dateFormat.format(expectedTime);
		
		syslog.logSystemEvent(
			AMSystemActionKey.ADJUDICATOR_CLOCK_SETBACK,
			Result.WARN,
			AMReasonKey.CLOCK_SET_BACK_DETECTED,
			new String[] { nowText, expectedTimeText }
		);
	}
	
	/**
	 * Gets the current time in milliseconds since epoch time
	 * 
	 * @return the number of milliseconds
	 */
	protected long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}
	
	/**
	 * Updates previouslyRecordedTime with the current system time
	 */
	protected final void resetPreviouslyRecordedTime() {
		previouslyRecordedTimeMillis = getCurrentTimeMillis();
	}
	
	/**
	 * Get the earliest time in milliseconds from epoch that the
	 * clock is expected to show after the delay has passed
	 * 
	 * @return expected system time
	 */
	private long getExpectedTimeMillis() {
		return previouslyRecordedTimeMillis + delayInMillis - spuriousWakeupAllowanceInMillis;
	}

	/**
	 * Represents the thread responsible for detecting clock set backs 
	 */
	private final class ClockSetBackMonitorThread extends Thread {
		
		public ClockSetBackMonitorThread(Runnable runnable) {
			super(runnable, "Clock Set Back Detector Thread");

			// Daemon, so this thread never keeps the JVM from exiting.
			setPriority(Thread.MAX_PRIORITY);
			setDaemon(true);
			
			if (trace.isEnabled(Level.INFO)) {
				trace.log(Level.INFO, "Created thread: " + getName());
			}
			
			start();
		}
	}
}
