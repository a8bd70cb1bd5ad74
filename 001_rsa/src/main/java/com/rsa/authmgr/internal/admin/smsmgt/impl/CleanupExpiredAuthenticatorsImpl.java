package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.batchjob.common.FixedIntervalSchedule;
import com.rsa.batchjob.common.ScheduleJob;
import com.rsa.common.search.Filter;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.common.jmx.AbstractServerStateListener;
import com.rsa.ims.common.jmx.JMXNotificationService;
import com.rsa.ims.common.jmx.JMXNotificationServiceException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.springframework.beans.factory.InitializingBean;

/**
 * The CleanupExpiredAuthenticatorsImpl is responsible for creating the
 * scheduled CleanupAuthenticatorsBatchJob when the AM application is started.
 */
public class CleanupExpiredAuthenticatorsImpl
    implements PrivilegedExceptionAction, InitializingBean
{
    static final long serialVersionUID = -2724016427701925038L;

    /**
     * Private reference to the trace log facility.
     */
    private static TraceLog trace = TraceLog.getTraceLogger(
            CleanupExpiredAuthenticatorsImpl.class);

    /**
     * Private reference to the audit log facility.
     */
    private static AuditLog syslog = AuditLogFactory.getLog(
            CleanupExpiredAuthenticatorsImpl.class);

    /**
     * Reference to the BatchJobProcessor.
     */
    private BatchJobProcessor batchJobProcessor = null;

    /**
     * The topology helper.
     */
    private TopologyHelper topologyHelper;

    /**
     * The service used for registering server state change listeners.
     */
    protected JMXNotificationService notificationService;

    /**
     * The canonical scheduled job name.
     */
    private static final String SCHEDULED_JOB_NAME = "ScheduledCleanupExpiredSMSAuthenticatorsJob";

    /**
     * The canonical name of the cleanup job.
     */
    public static final String JOB_NAME = "CleanupExpiredSMSAuthenticatorsJob";

    /**
     * The number of milliseconds in the day.
     */
    private static final long MILLISECONDS_IN_THE_DAY = 86400000;

    /**
     * The initial job run time will occur at 10 minutes after Midnight.
     */
    private static final int MINS_AFTER_MIDNIGHT = 10;

	/**
	 * Default constructor.
	 */
	public CleanupExpiredAuthenticatorsImpl()
	{
		trace.log(Level.VERBOSE, "Constructing " + CleanupExpiredAuthenticatorsImpl.class.getName());
	}

	/**
     * Runs the task at startup, to create the
     * {@link CleanupAuthenticatorsBatchJob}. The job is scheduled to run, by
     * default, once every 24 hours at a time defined through
     * {@link #getStartTime()}.
     *
     * @return the created {@link ScheduleJob} if created, null otherwise.
     * @throws Exception if the ScheduleJob cannot be created automatically.
     */
    public Object run() throws Exception {
        // This privileged action can only be run on the primary server.
        if (!topologyHelper.isPrimaryServer()) {
            // Only the primary server creates the schedule, so other servers never add a second
            // copy. A null return means nothing was created.
            return null;
        }

        ScheduleJob[] searchScheduleJob;
        CleanupAuthenticatorsBatchJob cleanupJob;
        ScheduleJob scheduleJob;
        FixedIntervalSchedule schedule;
        Filter f = Filter.empty();
        // Check if this job is already scheduled
        searchScheduleJob = batchJobProcessor.searchScheduleJob(f, 0);
        // A null search result counts as no existing jobs. This name match is the only thing that
        // stops a duplicate schedule, so SCHEDULED_JOB_NAME must equal the name given to the new
        // ScheduleJob below.
        if (searchScheduleJob != null) {
            for (int i = 0; i < searchScheduleJob.length; i++) {
                if (searchScheduleJob[i].getName()
                        .equals(SCHEDULED_JOB_NAME)) {
                    return null;
                }
            }
        }

        // Create the job
        cleanupJob = new CleanupAuthenticatorsBatchJob();
        cleanupJob.setName(JOB_NAME);
        cleanupJob.setCreationTime(new Date());
        cleanupJob.setPrincipal(null);  // System update job

        // Schedule the job to run first shortly after the coming Midnight local,
        // and every 24 hours thereafter.
        scheduleJob = new ScheduleJob();
        scheduleJob.setName(SCHEDULED_JOB_NAME);
        scheduleJob.setLastUpdatedOn(new Date());
        schedule = new FixedIntervalSchedule();
        // The start time is computed once and used for both the schedule and the log line, so the
        // two always agree.
        final Date startTime = getStartTime();
        schedule.setStartTime(startTime);
        // Log the first run date in the server's local time zone for convenience.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        trace.log(Level.VERBOSE, "First job run scheduled at: " + df.format(startTime));
        // Set the interval timeout to be 24 hours in milliseconds.
        schedule.setInterval(MILLISECONDS_IN_THE_DAY);
        scheduleJob.setSchedule(schedule);
        scheduleJob.setJob(cleanupJob);

        // Persist it
        return batchJobProcessor.addScheduleJob(scheduleJob, false);
    }

    /**
     * Converts this object into a string.
     * @return The string representation.
     */
    @Override
    public String toString()
    {
        return "[CleanupExpiredAuthenticatorsImpl]";
    }

    /**
     * Sets the batch job processor for scheduled batch job execution.
     * @param batchJobProcessor the BatchJobProcessor to set.
     */
    public void setBatchJobProcessor (final BatchJobProcessor batchJobProcessor)
    {
        this.batchJobProcessor = batchJobProcessor;
    }

    /**
     * Sets the topology helper.
     * @param topologyHelper the topology helper to set.
     */
    public void setTopologyHelper(final TopologyHelper topologyHelper)
    {
        this.topologyHelper = topologyHelper;
    }

    /**
     * Sets the notification service.
     * @param notificationService the service to set.
     */
    public void setNotificationService(final JMXNotificationService notificationService)
    {
        this.notificationService = notificationService;
    }

    /**
     * Returns the time that the batch job should first be executed.
     * @return the time of first execution.
     */
    private Date getStartTime()
    {
        // Calendar.getInstance() is lenient and uses the default time zone. Called at 14:30 on day
        // D, minute 69 carries one hour over midnight and the result is 00:09:59.999 on D+1.
        // Called at 00:05, the result is still 00:09:59.999 of the following day, never the same
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // 23:69:59.999 rolls over (lenient calendar) into the next day, just before
        // MINS_AFTER_MIDNIGHT minutes past Midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MILLISECOND, 999);
        calendar.set(Calendar.SECOND, 59);
        // These set calls may come in any order, because a lenient Calendar resolves the overflow
        // only when getTime() recomputes the fields.
        calendar.set(Calendar.MINUTE, MINS_AFTER_MIDNIGHT + 59);
        return calendar.getTime();
    }

    /**
	 * Initialize the server state listener to start the privileged job when the
	 * server starts up.
	 *
	 * @throws Exception
	 *             if the listener could not be started.
	 */
	public void afterPropertiesSet() throws Exception {
	    // The handle returned by addListener is stored before startup(), because onServerRunning
	    // removes the listener through that handle.
	    CleanupExpiredAuthenticatorsListener listener = new CleanupExpiredAuthenticatorsListener(notificationService.getServer());
		listener.setListener(notificationService.addListener(listener));
		listener.startup();
	}

	/**
     * Server state listener that submits the scheduled job as a privileged
     * action when the server enters RUNNING state. Automatically removes
     * itself as a listener before the job is submitted.
     */
    protected class CleanupExpiredAuthenticatorsListener extends AbstractServerStateListener
    {
        /**
         * The notification listener to ourselves.
         */
        private Object listener;

		/**
		 * Constructs a server state listener to start the privileged cleanup job.
		 */
		public CleanupExpiredAuthenticatorsListener(final Object server) throws JMXNotificationServiceException
		{
			super(server);
		}

		/**
		 * Sets the listener after it is registered with the server.
		 *
		 * @param listener
		 *            - the listener to set.
		 */
		public void setListener(final Object listener)
		{
			this.listener = listener;
		}

		/**
		 * Creates the scheduled cleanup job as a privileged action (running under
		 * the system context) when the server is started. Removes itself as a
		 * listener before the job is submitted.
		 */
		protected void onServerRunning()
		{
		    // Throwable is caught, so a failure here is only traced and audited and never
		    // propagates to the code that delivered the server state notification.
		    try {
		        // Stop listening so we don't accidently create multiple jobs
	            notificationService.removeListener(listener);
		        // Run the privileged action to create the scheduled job
		        SecurityContext.doAsSystem(CleanupExpiredAuthenticatorsImpl.this);
		    } catch (Throwable t) {
		        // Report the exception
		        trace.log(Level.ERROR, "On-Demand authenticator cleanup batch job failed to start.");
		        syslog.logSystemEvent(SystemActionKey.ADD_BATCH_JOB, Result.FAIL,
		                ReasonKey.UNEXPECTED_EXCEPTION, t, new String[] {});
		    }
		}
	}
}
