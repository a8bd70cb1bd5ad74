package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.internal.adjudicator.Adjudicator;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorBroker;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorConfigurationException;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorManager;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorResponse;
import com.rsa.authmgr.internal.adjudicator.hwm.HighWaterMarkRequest;
import com.rsa.authmgr.internal.adjudicator.hwm.HighWaterMarkResponse;
import com.rsa.authmgr.internal.adjudicator.hwm.VerifiableAuthTimeResponse;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.common.EnhancedTransactionTemplate;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.common.timer.TimerEventListener;
import com.rsa.ims.common.timer.TimerInfo;
import com.rsa.ims.common.timer.TimerService;
import com.rsa.ims.common.timer.TimerServiceException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.components.spring.IMSApplicationInitializedEvent;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.registry.data.Node;
import com.rsa.security.SecurityContext;

import commonj.work.Work;
import commonj.work.WorkManager;

import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Routes adjudication requests to the adjudicators of a user's home, with
 * failover, and rehomes users based on gathered usage statistics.
 */
public class AMAdjudicatorManager extends TransactionCallbackWithoutResult
        implements ApplicationListener, AdjudicatorManager, TimerEventListener,
        Work {

    /**
     * The trace logger.
     */
    private static TraceLog trace = TraceLog
            .getTraceLogger(AMAdjudicatorManager.class);

    /**
     * The audit logger.
     */
    private static AuditLog syslog = AuditLogFactory
            .getLog(AMAdjudicatorManager.class);

    /** Configuration group for an adjudicator instance. */
    private static final String CONFIG_KEY = "auth_manager.adjudicator";

    /** Configuration parameter for adjudicator protocol. */
    private static final String CONFIG_PROTOCOL = CONFIG_KEY + ".protocol";

    /** Configuration parameter for adjudicator port. */
    private static final String CONFIG_PORT = CONFIG_KEY + ".port";

    /** Configuration parameter for adjudicator path. */
    private static final String CONFIG_PATH = CONFIG_KEY + ".path";

    /** Configuration parameter for adjudicator mode. */
    private static final String CONFIG_MODE = CONFIG_KEY + ".mode";

    /** Configuration parameter for adjudicator failover list */
    private static final String CONFIG_FAILOVER_ORDER = CONFIG_KEY
            + ".failover_order";

    /** Result for the the AdjudicatorManager.getVerifiableAuthTime call */
    private static final Date safeResult = new Date(0L);

    /** One second for scheduling purposes. */
    private static final long SECONDS = 1000;

    /** One minute for scheduling purposes. */
    private static final long MINUTES = 60 * SECONDS;

    /** The local service timer name. */
    private static final String ONLINE_CHECK = "Online Check";

    /** The local rehoming timer name. */
    private static final String REHOMING_DATA = "Rehoming Data";

    /** The local clock drift timer name. */
    private static final String CLOCK_DRIFT = "Clock Drift";

    /** The work request to get statistics. */
    private static final UserHomeStatsRequest statsReq = new UserHomeStatsRequest();

    /** The AM principal administration interface backing this service. */
    protected AMPrincipalAdministration principalAdmin = null;

    private ServerAdministration serverAdministration;

    /** The IMS registration service backing this service. */
    private RegistrationService registrationService = null;

    /** The IMS configuration service backing this service. */
    private ConfigurationService configurationService = null;

    /** The cache service backing this service. */
    private IMSCacheManager userLocationCache = null;

    /** The remote broker for this service. */
    private AdjudicatorBroker remoteBroker = null;

    /** The local Adjudicator. */
    private Adjudicator localAdjudicator = null;

    /** The timer service backing this service. */
    private TimerService timerService = null;

    /** The clock set back detector backing this service. */
    private ClockSetBackDetector clockSetBackDetector = null;

    /** The interval between online checks. */
    private int onlineCheckFrequency;

    /** The interval between rehoming checks. */
    private int rehomingFrequency;

    /** The minimum operations per user per rehoming interval. */
    private int rehomingThreshold;

    /** The minimum share of operations on one node to determine rehoming. */
    private float rehomingRatio;

    /** The current user home configuration. */
    protected UserHome[] homes;

    /** The name of the current system/node. */
    private String localServer;

    /** The flag indicating if this server is the primary. */
    private boolean primary = false;

    /** The TopologyHelper backing the primary-server flag. */
    private TopologyHelper topologyHelper;

    /** The remote adjudicator hold down window in milliseconds. */
    private long holdDownTime = 0;

    /**
     * Work manager to schedule rehoming background processing.
     */
    private WorkManager workManager = null;

    /**
     * Running work thread.
     */
    private Thread runningThread = null;

    /**
     * The transaction template for starting transactions.
     */
    private TransactionTemplate transactionTemplate = null;

    /**
     * The maximum number of users to rehome in a transaction.
     */
    private int rehomingBatchSize = 100;

    /**
     * The current set of rehoming data.
     */
    private Iterator<Map.Entry<String, Map<String, Long>>> rehomingDataSet = null;

    /**
     * The minimum interval between user rehoming transactions in milliseconds.
     */
    private long rehomingSpeedLimit = 3 * SECONDS;

    /**
     * Sets the work manager used to schedule rehoming tasks.
     */
    public void setWorkManager(WorkManager workManager) {
        this.workManager = workManager;
    }

    /**
     * Sets the transaction manager to start transactions.
     */
    public void setTransactionManager(PlatformTransactionManager manager) {
        // REQUIRES_NEW gives each rehoming batch its own transaction. A failing batch rolls back
        // alone, and batches that already returned stay committed.
        transactionTemplate = new EnhancedTransactionTemplate(manager);
        transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
    }

    /**
     * Set the remote adjudicator hold down window.
     * 
     * @param seconds the number of seconds for the hold down window.
     */
    public void setHoldDownTime(long seconds) {
        // Stored in milliseconds: 30 seconds becomes 30,000.
        holdDownTime = seconds * SECONDS;
    }

    /**
     * Sets the clock set back detector.
     * 
     * @param clockSetBackDetector the clock set back detector.
     */
    public void setClockSetBackDetector(
            ClockSetBackDetector clockSetBackDetector) {
        this.clockSetBackDetector = clockSetBackDetector;
    }

    /**
     * Sets the configuration service.
     * 
     * @param configurationService the configuration service.
     */
    public void setConfigurationService(
            ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    /**
     * Sets the local adjudicator.
     * 
     * @param adjudicator the local adjudicator.
     */
    public void setLocalAdjudicator(Adjudicator adjudicator) {
        localAdjudicator = adjudicator;
    }

    /**
     * Sets the frequency of online checks.
     * 
     * @param frequency the frequency of online checks in seconds.
     */
    public void setOnlineCheckFrequency(int frequency) {
        onlineCheckFrequency = frequency;
    }

    /**
     * Sets the principal administration.
     * 
     * @param principalAdmin the service to access AM principal objects.
     */
    public void setPrincipalAdmin(AMPrincipalAdministration principalAdmin) {
        this.principalAdmin = principalAdmin;
    }

    /**
     * Sets the topology helper.
     * 
     * @param helper the topology helper.
     */
    public void setTopologyHelper(TopologyHelper helper) {
        topologyHelper = helper;
    }

    /**
     * Sets the registration service.
     * 
     * @param registrationService the registration service.
     */
    public void setRegistrationService(
            RegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    /**
     * Sets the frequency of rehoming checks.
     * 
     * @param frequency the frequency of rehoming checks in minutes.
     */
    public void setRehomingFrequency(int frequency) {
        rehomingFrequency = frequency;
    }

    /**
     * Sets the ratio of requests needed for rehoming.
     * 
     * @param ratio the minimum share of a user's requests handled by the most
     *            used node, out of all of the user's requests.
     */
    public void setRehomingRatio(float ratio) {
        rehomingRatio = ratio;
    }

    /**
     * Sets the minimum number of requests to home before rehoming.
     * 
     * @param threshold the number of requests per rehoming interval.
     */
    public void setRehomingThreshold(int threshold) {
        rehomingThreshold = threshold;
    }

    /**
     * Sets the maximum size of a rehoming transaction.
     * 
     * @param batchSize the maximum size of a rehoming transaction.
     */
    public void setRehomingBatchSize(int batchSize) {
        rehomingBatchSize = batchSize;
    }

    /**
     * Sets the minimum time interval between processing rehoming batches.
     * 
     * @param timeLimit the minimum time interval in milliseconds.
     */
    public void setRehomingSpeedLimit(long timeLimit) {
        rehomingSpeedLimit = timeLimit;
    }

    /**
     * Sets the remote adjudicator broker.
     * 
     * @param broker the remote adjudicator broker.
     */
    public void setRemoteBroker(AdjudicatorBroker broker) {
        remoteBroker = broker;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isReplay(AdjudicatorRequest request) {
        try {
            // Only AdjudicatorFailureException is mapped here. A request that cannot be checked is
            // reported as a replay; other exceptions propagate.
            return ((HighWaterMarkResponse) adjudicate(request)).isReplay();
        } catch (AdjudicatorFailureException e) {
            // fail "safe"
            return true;
        }
    }

    /**
     * Sets the timer service.
     * 
     * @param timerService the timer service.
     */
    public void setTimerService(TimerService timerService) {
        this.timerService = timerService;
    }

    /**
     * Sets the user location cache.
     * 
     * @param userLocationCache the user location cache.
     */
    public void setUserLocationCache(IMSCacheManager userLocationCache) {
        this.userLocationCache = userLocationCache;
    }

    /**
     * {@inheritDoc}
     */
    public Date getVerifiableAuthTime(AdjudicatorRequest request) {
        try {
            return ((VerifiableAuthTimeResponse) adjudicate(request)).getTime();
        } catch (AdjudicatorFailureException e) {
            // On failure the epoch (time 0) is returned in place of a real authentication time.
            return safeResult;
        }
    }

    /**
     * {@inheritDoc}
     */
    public AdjudicatorResponse adjudicate(AdjudicatorRequest request)
            throws AdjudicatorFailureException {
        // We are only interested in AMAdjudicatorRequest.
        if (!(request instanceof AMAdjudicatorRequest)) {
            throw new AdjudicatorFailureException("Unsupported request type: "
                    + request.getClass());
        }

        // homes stays null until updateHomes first succeeds. If the user's home cannot be
        // resolved, the FailoverEngine constructor throws AdjudicatorFailureException. That is
        // logged and rethrown below without trying the local adjudicator.
        try {
            // Drop through to local processing if we don't know the homes.
            if (homes != null) {
                // get the hint
                String hint = ((AMAdjudicatorRequest) request)
                        .getUserLocationHint();

                // prime the failover state machine
                FailoverEngine engine = new FailoverEngine(hint);
                // The user's home is walked first, then the other homes. A null target means every
                // node is offline, and the request falls through to the local adjudicator below.
                AMAdjudicatorDefinition target = engine.getOnlineAdjudicator();

                // try to adjudicate with each adjudication endpoint
                while (target != null) {
                    // Throwable is caught so that any remote failure, including runtime errors,
                    // counts against the node.
                    try {
                        // process the request
                        Adjudicator adj = target.getAdjudicator();

                        // keep the current time
                        long time = System.currentTimeMillis();

                        // try to process remotely
                        AdjudicatorResponse response = adj.adjudicate(request);

                        // update metric
                        AMInstrumentation.ADJ_REMOTE.put(target.getHost(), time);

                        // scan for replay
                        if (request instanceof HighWaterMarkRequest) {
                            HighWaterMarkResponse hwm = (HighWaterMarkResponse) response;
                            // A replay reported by the node itself is returned as is; only
                            // successes are subject to the hold down.
                            if (!hwm.isReplay()) {
                                // ok wait. if this will be a challenged success,
                                // get the transition time
                                long transition = engine.getFailoverTime();

                                // if we are within the hold down window, make it a replay
                                if (System.currentTimeMillis() < (transition + holdDownTime)) {
                                    // A success counts as a replay when any node visited by the
                                    // engine changed status within holdDownTime. With a 30 second
                                    // hold down and a change 10 seconds ago, the response is
                                    // marked as a replay. Once 30 seconds have passed since the
                                    // change, it is returned unchanged.
                                    hwm.setReplay(true);
                                }
                            }
                        }

                        // return the response
                        return response;
                    } catch (Throwable e) {
                        // trace for this failure
                        if (trace.isEnabled(Level.WARN)) {
                            trace.log(Level.WARN, "Failed to invoke " + target,
                                    e);
                        }

                        // track the failure
                        AMInstrumentation.ADJ_REMOTE_FAIL.put();

                        // mark the failure
                        target.handleFailure(e);

                        // try the next one, if there is one
                        if (!target.isOnline()) {
                            // The engine advances only when handleFailure has taken the target
                            // offline. If the target stays online, the same target is tried again
                            // on the next pass.
                            target = engine.getOnlineAdjudicator();
                        }
                    }
                }
            }

            // at this point we are local
            // update metric
            AMInstrumentation.ADJ_LOCAL.put();

            // getting here means no delegate. try local.
            return localAdjudicator.adjudicate(request);
        } catch (AdjudicatorFailureException e) {
            // log the failure for system events
            trace.log(Level.WARN, "Adjudicator failure.", e);
            // This logs failures from home resolution and from the local adjudicator, then
            // rethrows them to the caller. Remote node failures are handled inside the loop
            // instead.
            syslog.logSystemEvent(AMSystemActionKey.ADJUDICATOR_PROCESS,
                    Result.WARN, AMReasonKey.ADJUDICATOR_FAILURE, e);

            // update metric
            AMInstrumentation.ADJ_LOCAL_FAIL.put();

            // bubble
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void destroy() {
        // we are shutting down
        try {
            // shutdown the timer service
            timerService.stop();
        } catch (TimerServiceException e) {
            // A timer stop failure is only logged, so the detector and the work thread are still
            // shut down.
            trace.log(Level.WARN, "Failed to shutdown timer service.", e);
        }

        // shutdown the clock set back detector
        clockSetBackDetector.destroy();

        // Release the work manager.
        release();

        // say good bye
        syslog.logSystemEvent(
                AMSystemActionKey.ADJUDICATOR_SERVICE_SHUTDOWN,
                Result.WARN, AMReasonKey.ADJUDICATOR_SERVICE_STOPPED);
    }

    /**
     * {@inheritDoc}
     */
    public void init() {
        // perform some basic configuration validation
        if ((localAdjudicator == null) || (remoteBroker == null)
                || (userLocationCache == null)
                || (registrationService == null)
                || (configurationService == null) || (timerService == null)
                || (principalAdmin == null) || (clockSetBackDetector == null)
                || (topologyHelper == null) || (workManager == null)) {
            // configuration failure
            syslog.logSystemEvent(
                    AMSystemActionKey.ADJUDICATOR_CONFIGURATION,
                    Result.FAIL, AMReasonKey.ADJUDICATOR_INVALID_CONFIGURATION);
            // Every collaborator is required; init refuses to start with any of them unset.
            throw new AdjudicatorConfigurationException(
                    "Invalid Spring configuration defined for AMAdjudicatorManager");
        }

        // ok, now let's remove the package name from the toString() default style.
        ToStringBuilder.setDefaultStyle(ToStringStyle.SHORT_PREFIX_STYLE);

        // localServer must be set before updateHomes. getUserHomeFromInstance compares each node
        // name against it to choose the local adjudicator over the broker. The clock set back
        // detector starts before either.
        try {
            // start the clock set back detector ASAP
            clockSetBackDetector.start();

            // get the running server name
            localServer = registrationService.getRunningServerName().trim()
                    .toLowerCase();

            // cap the server name before use as a node name
            if (localServer.length() > 32) {
                // The same truncation is applied to node names and to failover order entries, so
                // long names still compare equal across all three.
                localServer = localServer.substring(0, 31);
            }

            // update the configuration (builds homes)
            int count = updateHomes();

            try {
                // get this host's primary flag (only the system may ask)
                primary = SecurityContext.doAsSystem(new PrivilegedExceptionAction<Boolean>() {
                    public Boolean run() throws Exception {
                        return topologyHelper.isPrimaryServer();
                    }
                });
            } catch (InsufficientPrivilegeException e) {
                // Logged here as WARN and rethrown as AdjudicatorConfigurationException. The outer
                // catches do not match that type, so the event is logged only once.
                syslog.logSystemEvent(
                        AMSystemActionKey.ADJUDICATOR_CONFIGURATION,
                        Result.WARN, ReasonKey.INSUFFICIENT_PRIVILEGE);
                throw new AdjudicatorConfigurationException(
                        "Insufficient privilege", e);
            } catch (Exception e) {
                throw new SystemException("Unexpected exception", e);
            }

            // hey! we are up!
            syslog.logSystemEvent(AMSystemActionKey.ADJUDICATOR_SERVICE_STARTUP,
                    Result.SUCCESS, AMReasonKey.ADJUDICATOR_SERVICE_STARTED,
                    Integer.toString(count));
        } catch (UnexpectedDataStoreException e) {
            // configuration failure
            syslog.logSystemEvent(AMSystemActionKey.ADJUDICATOR_CONFIGURATION,
                    Result.FAIL, AMReasonKey.ADJUDICATOR_INVALID_CONFIGURATION);
            throw new AdjudicatorConfigurationException(
                    "Unexpected database exception", e);
        } catch (InsufficientPrivilegeException e) {
            // configuration failure
            syslog.logSystemEvent(AMSystemActionKey.ADJUDICATOR_CONFIGURATION,
                    Result.FAIL, AMReasonKey.ADJUDICATOR_INVALID_CONFIGURATION);
            throw new AdjudicatorConfigurationException(
                    "Cannot access the configuration database", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void onApplicationEvent(ApplicationEvent event) {
        // wait for the IMSApplicationInitializedEvent
        if (event instanceof IMSApplicationInitializedEvent) {
            // Timers are started only once the whole application has initialized, not in init. No
            // timer can fire before this event.
            try {
                // startup the timer service
                timerService.start();

                // get the current time to sync timers
                long time = System.currentTimeMillis();
                // Both timers share this start time. The primary runs the clock drift timer in
                // place of the online check. onlineCheckFrequency is in seconds, so 30 gives
                // 30,000 ms.
                Date now = new Date(time);

                // set the regular timer
                timerService.addTimer(this,
                        primary ? CLOCK_DRIFT : ONLINE_CHECK, now,
                        onlineCheckFrequency * SECONDS);

                // set the rehoming timer, if appropriate
                if (primary) {
                    // Only the primary rehomes, and the first run fires one full interval after
                    // startup. MINUTES is a long, so a frequency of 60 gives 3,600,000 ms without
                    // int overflow.
                    Date next = new Date(time + (rehomingFrequency * MINUTES));
                    timerService.addTimer(this, REHOMING_DATA, next,
                            rehomingFrequency * MINUTES);
                }
            } catch (TimerServiceException e) {
                // configuration failure
                syslog.logSystemEvent(
                        AMSystemActionKey.ADJUDICATOR_CONFIGURATION,
                        Result.FAIL,
                        AMReasonKey.ADJUDICATOR_INVALID_CONFIGURATION);
                throw new AdjudicatorConfigurationException(
                        "Failed to initialize timer service", e);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void onTimer(TimerInfo timerInfo) {
        // ignore null timers
        if (timerInfo != null) {
            // Every tick refreshes the topology first, as system, so the action below sees current
            // homes. On failure the previous homes stay in place, because updateHomes assigns
            // homes only after the new set is fully built.
            try {
                // update the adjudication homes, no matter what
                SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
                    public Object run() throws Exception {
                        // refresh the topology
                        updateHomes();
                        return null;
                    }
                });
            } catch (Exception e) {
                // log the error
                syslog.logSystemEvent(
                        AMSystemActionKey.ADJUDICATOR_CONFIGURATION,
                        Result.WARN, ReasonKey.UNEXPECTED_EXCEPTION, e);
            }

            // perform actions based on the timer
            if (ONLINE_CHECK.equals(timerInfo.getUserData())) {
                // do the online check
                checkOnlineStatus();
            } else if (REHOMING_DATA.equals(timerInfo.getUserData())) {
                // schedule the user rehoming
                if (runningThread == null) {
                    // runningThread stays set while a rehoming pass still has entries. A tick
                    // during a multi-run pass therefore does not schedule a second one.
                    try {
                        workManager.schedule(this);
                    } catch (Exception e) {
                        // log the error
                        syslog.logSystemEvent(
                                AMSystemActionKey.ADJUDICATOR_REHOMING,
                                Result.WARN, ReasonKey.UNEXPECTED_EXCEPTION, e);
                    }
                }
            } else if (CLOCK_DRIFT.equals(timerInfo.getUserData())) {
                // attempt a request to sync the clocks
                checkClockDrift();
            }
        }
    }

    /**
     * Returns false to indicate this is a non-daemon work.
     */
    public boolean isDaemon() {
        return false;
    }

    /**
     * If stopped, cleans up any work in progress.
     */
    public void release() {
        // Release work thread.
        if (runningThread != null) {
            // Stop work.
            runningThread.interrupt();

            // Free the thread.
            runningThread = null;
        }
    }

    /**
     * Processes the rehoming work.
     */
    public void run() {
        // set our current thread of execution
        runningThread = Thread.currentThread();

        // rehomingDataSet carries over between scheduled runs. Statistics are gathered only at the
        // start of a pass. Each run processes for up to five minutes, then reschedules itself with
        // the rest.
        try {
            // gather metrics if there are none
            if (rehomingDataSet == null) {
                gatherRehomingData();
            }

            // Are we still running (assuming), and have more work to do?
            if (rehomingDataSet != null) {
                // process rehoming data
                processRehomingData();

                // Are we still running (assuming), and have more work to do?
                if (rehomingDataSet.hasNext()
                        && !Thread.currentThread().isInterrupted()) {
                    // schedule more work to avoid hogging the thread
                    try {
                        // Rescheduling hands the remainder to a new work item instead of keeping
                        // this thread busy. If scheduling fails, the rest of the pass is dropped.
                        workManager.schedule(this);
                    } catch (Exception e) {
                        // log the error
                        syslog.logSystemEvent(
                                AMSystemActionKey.ADJUDICATOR_REHOMING,
                                Result.WARN, ReasonKey.UNEXPECTED_EXCEPTION, e);

                        // fail "safe"
                        rehomingDataSet = null;
                    }
                } else {
                    // no more work
                    rehomingDataSet = null;
                }
            }
        } finally {
            // we are not doing anything
            if (rehomingDataSet == null) {
                // runningThread is cleared only when the data set is exhausted or dropped. This is
                // the flag onTimer checks before scheduling.
                runningThread = null;
            }
        }
    }

    /**
     * Gathers the rehoming data from the remote adjudicators.
     */
    protected final void gatherRehomingData() {
        // the map for stats gathering
        Map<String, Map<String, Long>> map = new HashMap<String, Map<String, Long>>();

        // setup the iterator
        AdjudicatorIterator iter = new AdjudicatorIterator();

        // gather stats on each adjudicator
        while (iter.hasNext()) {
            // get the next adjudicator
            AMAdjudicatorDefinition adj = iter.next();

            // loop until no more data, or some type of failure occurs
            UserHomeStatsResponse response = null;
            // Each adjudicator is asked repeatedly until it reports completion. A failure stops
            // that adjudicator but keeps the chunks already merged from it.
            do {
                try {
                    // get the next grouping
                    response = (UserHomeStatsResponse) adj.getAdjudicator()
                            .adjudicate(statsReq);

                    // pile the results into the rehoming map
                    mergeRehomingData(map, response.getUserHomeStats(),
                            adj.getName());
                } catch (AdjudicatorFailureException e) {
                    // ok, we failed. log the error.
                    syslog.logSystemEvent(
                            AMSystemActionKey.ADJUDICATOR_REHOMING,
                            Result.WARN, AMReasonKey.ADJUDICATOR_FAILURE, e);
                    // exit the loop on failures
                    break;
                }
            } while (!response.isCompleted());
        }

        // keep it if we got some
        if (!map.isEmpty()) {
            syslog.logSystemEvent(AMSystemActionKey.ADJUDICATOR_REHOMING);
            // An empty map leaves rehomingDataSet null, so run does nothing more this pass.
            rehomingDataSet = map.entrySet().iterator();
        } else {
            rehomingDataSet = null;
        }
    }

    /**
     * Processes the locally gathered rehoming data.
     */
    protected final void processRehomingData() {
        // Batches run until the five-minute deadline or the end of the data, with
        // rehomingSpeedLimit between them. With a batch size of 100 and the default 3000 ms pause,
        // that is at most about 100 batches, or 10,000 users, per run. A SystemException from
        // pickNewHome ends the run here without a second log entry; pickNewHome already logged it.
        try {
            // deadline is 5 minutes
            long deadline = System.currentTimeMillis() + (5 * MINUTES);

            // start processing transactions until things take too long
            while ((System.currentTimeMillis() < deadline)
                    && rehomingDataSet.hasNext()) {
                // execute a single transaction
                transactionTemplate.execute(this);

                // An interrupt, as sent by release, ends this run.
                try {
                    // wait until it is polite to start again.
                    Thread.sleep(rehomingSpeedLimit);
                } catch (InterruptedException e) {
                    // keep the interrupt and stop this run
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        } catch (TransactionException e) {
            // log to system for a transaction exception
            syslog.logSystemEvent(AMSystemActionKey.UPDATE_AM_PRINCIPAL,
                    Result.WARN,
                    ReasonKey.UNEXPECTED_DATABASE_OPERATION_FAILURE, e);
        } catch (SystemException e) {
            // fail "quietly"
        }
    }

    /**
     * @see AMAdjudicatorManager#processRehomingBatch
     */
    @Override
    protected final void doInTransactionWithoutResult(TransactionStatus status) {
        // execute privileged
        SecurityContext.doAsSystem(new PrivilegedAction<Object>() {
            // Runs the batch as system inside the transaction opened by execute in
            // processRehomingData.
            public Object run() {
                // process a single transaction
                processRehomingBatch();
                return null;
            }
        });
    }

    /**
     * Processes the rehoming data as a single transaction.
     */
    protected final void processRehomingBatch() {
        // At most rehomingBatchSize entries are taken per transaction, for example 100 users for a
        // size of 100. Each entry is removed from the iterator, so the next batch or run continues
        // after it.
        for (int i = 0; i++ < rehomingBatchSize && rehomingDataSet.hasNext();) {
            // get the next map entry
            Map.Entry<String, Map<String, Long>> entry = rehomingDataSet.next();

            // destroy as we go to free used data
            rehomingDataSet.remove();

            // process the entry
            pickNewHome(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Finds and updates the adjudication topology.
     * 
     * @return the number of nodes in the topology.
     * @throws UnexpectedDataStoreException
     * @throws InsufficientPrivilegeException
     */
    protected final int updateHomes() throws UnexpectedDataStoreException,
            InsufficientPrivilegeException {
        // get all currently registered instances - no ordering
        Instance[] instances = registrationService.searchInstances("*");

        // create a collection for the user home configuration
        List<UserHome> list = new ArrayList<UserHome>(instances.length);

        // loop through given instances
        for (Instance instance : instances) {
            // Instances without adjudicator configuration are logged and skipped. An
            // AdjudicatorConfigurationException for an invalid configuration is not caught here
            // and aborts the whole update.
            try {
                // attempt to get user home configuration from the instance
                UserHome home = getUserHomeFromInstance(instance);

                // did we get something?
                if (home != null) {
                    // add the user home configuration to the list
                    list.add(home);
                }
            } catch (DataNotFoundException e) {
                // ignore this instance - skip if no adjudication topology info
                syslog.logSystemEvent(
                        AMSystemActionKey.ADJUDICATOR_INSTANCE_CONFIGURATION,
                        Result.WARN,
                        AMReasonKey.ADJUDICATOR_INVALID_CONFIGURATION,
                        instance.getName());
            }
        }

        // array to receive the converted list
        UserHome homeConfig[] = list.toArray(new UserHome[list.size()]);

        // sort these bad bois
        Arrays.sort(homeConfig);

        // start with no adjudicators in the configuration
        int count = 0;

        // compare with current homes to detect any changes *after* sort
        if (Arrays.equals(homeConfig, homes)) {
            // if there was no change, just return the current adjudicator count
            trace.log(Level.INFO,
                    "Adjudicator configuration unchanged, not updating");
        } else {
            // ok, update the homes
            homes = homeConfig;

            // log the topology
            for (UserHome home : homes) {
                // loop through it and count the nodes
                AMAdjudicatorDefinition[] nodes = home.getNodes();
                // Homes were sorted before Arrays.equals, so registration order does not count as
                // a change. count is accumulated only when the topology changed; an unchanged
                // topology returns 0.
                count += nodes.length;

                // log if we have more than one
                if (nodes.length > 1) {
                    // build a list of the home nodes
                    String homeNodes = "";
                    // Only homes with more than one node get a failover order event, with the
                    // names joined by commas.
                    for (AMAdjudicatorDefinition adj : nodes) {
                        // ohh, comma
                        if (homeNodes.length() != 0) {
                            homeNodes += ", ";
                        }
                        // add this node
                        homeNodes += adj.getName();
                    }

                    // fail-over order - success
                    if (home.isDefaultOrder()) {
                        // per home default failover
                        syslog.logSystemEvent(
                                AMSystemActionKey.ADJUDICATOR_FAILOVER_CONFIGURATION,
                                Result.SUCCESS,
                                ReasonKey.CONFIG_VALUE_NOT_DEFINED,
                                home.getName(), homeNodes);
                    } else {
                        // configured failover order - success
                        syslog.logSystemEvent(
                                AMSystemActionKey.ADJUDICATOR_FAILOVER_CONFIGURATION,
                                home.getName(), homeNodes);
                    }
                }
            }
        }

        // return the number of nodes in the topology
        return count;
    }

    /**
     * Gets the {@link UserHomeStats} object for the given user. If the user
     * home is not configured or empty, a new home is designated as necessary.
     * 
     * @param userName the user name.
     * @return the stats for the users home.
     * @throws AdjudicatorFailureException
     */
    protected final UserHomeStats getHome(String userName)
            throws AdjudicatorFailureException {
        // to receive the stats
        UserHomeStats stats = null;

        // attempt to get the user design from the cache
        try {
            // go for the stats
            stats = (UserHomeStats) userLocationCache.get(userName);
        } catch (IMSCacheEntryNeedsRefreshException e) {
            // is this a stats cache miss?
            boolean fail = true;

            // A cache miss must end in either put or cancelUpdate for this user. fail stays true
            // on any exception, so the finally block cancels.
            try {
                // get the current, or update with default, home
                String home = getCurrentOrUpdatedHome(userName, localServer);

                // return any existing stats
                stats = (UserHomeStats) e.getCacheContent();
                // Stale content, if any, is reused with only its node replaced, so its counters
                // survive the refresh.
                if (stats == null) {
                    // need some stats
                    stats = new UserHomeStats(home);
                } else {
                    // have a new home
                    stats.setNode(home);
                }

                // update the cache with the new stats
                userLocationCache.put(userName, stats);

                // ok
                fail = false;
            } catch (InsufficientPrivilegeException e1) {
                // Every data store failure surfaces as AdjudicatorFailureException, the only
                // checked type adjudicate handles.
                throw new AdjudicatorFailureException(
                        "Cannot access user information", e1);
            } catch (DataNotFoundException e1) {
                throw new AdjudicatorFailureException(
                        "Cannot locate user information", e1);
            } catch (ConcurrentUpdateException e1) {
                throw new AdjudicatorFailureException(
                        "Cannot update user information", e1);
            } catch (DuplicateDataException e1) {
                throw new AdjudicatorFailureException(
                        "Cannot update user information", e1);
            } catch (InvalidArgumentException e1) {
                throw new AdjudicatorFailureException(
                        "Cannot update user information", e1);
            } finally {
                // on failure, cancel the update
                if (fail) {
                    userLocationCache.cancelUpdate(userName);
                }
            }
        }

        // return the stats
        return stats;
    }

    /**
     * Returns the {@link HomeIterator} for the given user. The given
     * {@link UserHomeStats} object is used to obtain the home designation. If
     * necessary the user is new to the topology or the user has moved to a
     * different home. In such a case a new home is designated, the
     * {@link UserHomeStats} object is updated and the cache is refreshed.
     * 
     * @param userName the user name.
     * @param stats the stats for the users home.
     * @return the home iterator object for the given user.
     * @throws AdjudicatorFailureException
     */
    protected final HomeIterator getHomeIterator(String userName,
            UserHomeStats stats) throws AdjudicatorFailureException {
        // If the stored home names no node in the current topology, it is resolved once more and
        // written back to the stats and to the cache. A home still unknown fails the request.
        try {
            // get the current home
            String home = stats.getNode();

            // get the index into the home configuration for current home
            int index = findHomeIndex(home);

            // new setup?
            if (index == -1) {
                // attempt to get the current, or update to default, home
                home = getCurrentOrUpdatedHome(userName, localServer);

                // set this in the stats
                stats.setNode(home);

                // update the cache
                userLocationCache.put(userName, stats);

                // find it again
                index = findHomeIndex(home);
            }

            // still not in the topology?
            if (index == -1) {
                throw new AdjudicatorFailureException(
                        "Failed to find a matching adjudication home");
            }

            // return a home iterator starting with the defined home
            return new HomeIterator(homes, index);
        } catch (InsufficientPrivilegeException e) {
            throw new AdjudicatorFailureException(
                    "Cannot access user information", e);
        } catch (DataNotFoundException e) {
            throw new AdjudicatorFailureException(
                    "Cannot locate user information", e);
        } catch (ConcurrentUpdateException e) {
            throw new AdjudicatorFailureException(
                    "Cannot update user information", e);
        } catch (DuplicateDataException e) {
            throw new AdjudicatorFailureException(
                    "Cannot update user information", e);
        } catch (InvalidArgumentException e) {
            throw new AdjudicatorFailureException(
                    "Cannot update user information", e);
        }
    }

    /**
     * Get the principal object.
     * 
     * @param id value of the id to find.
     * @return the system principal object.
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     */
    private AMPrincipal getPrincipal(final String id)
            throws InsufficientPrivilegeException, DataNotFoundException {
        // Runs as system. The two declared exceptions pass through unchanged; anything else
        // becomes a SystemException.
        try {
            return SecurityContext
                    .doAsSystem(new PrivilegedExceptionAction<AMPrincipal>() {
                        public AMPrincipal run() throws Exception {
                            // get the principal object
                            return principalAdmin
                                    .lookup(new IMSGUID(id));
                        }
                    });
        } catch (InsufficientPrivilegeException e) {
            throw e;
        } catch (DataNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new SystemException("Unexpected exception", e);
        }
    }

    /**
     * Gets the users current home, possibly updating it in the process. If the
     * users home is not defined, or is not in the configuration, the home is
     * updated to be default host. If the home is updated, the cache for it is
     * flushed.
     * 
     * @param id the user id name.
     * @param deflt the default home.
     * @return the home for the id.
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws ConcurrentUpdateException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     */
    private String getCurrentOrUpdatedHome(String id, String deflt)
            throws InsufficientPrivilegeException, DataNotFoundException,
            ConcurrentUpdateException, DuplicateDataException,
            InvalidArgumentException {

        // lookup the user
        AMPrincipal record = getPrincipal(id);

        // get the id for the current user home
        GUID home = record.getUserHome();

        // get the node
        String node = (home == null) ? null : home.getId();

        // look the node up in the current topology
        if ((node != null) && (findHomeIndex(node) == -1)) {
            // not found, set to null
            node = null;
        }

        // need to update the home?
        if (node == null) {
            // use the host as the default home
            node = deflt;

            // attempt to update the home
            updateHome(record, node);

            // flush the cache for the user
            userLocationCache.flushEntry(id);
        }

        // return the home node
        return node;
    }

    /**
     * Gets the {@link UserHome} based on the passed instance.
     * 
     * @param instance the {@link Instance} to reference.
     * @return the user home defined by the instance, or <code>null</code> if no
     *         defined nodes.
     * @throws InsufficientPrivilegeException
     * @throws UnexpectedDataStoreException
     * @throws DataNotFoundException
     */
    private UserHome getUserHomeFromInstance(Instance instance)
            throws InsufficientPrivilegeException,
            UnexpectedDataStoreException, DataNotFoundException {
        // get the host configuration parameters
        Map<String, String> map = configurationService.getConfiguration(
                instance.getGuid().getId(), CONFIG_KEY);

        // get other parameters for convenience
        String protocol = map.get(CONFIG_PROTOCOL);
        // A missing port makes parseInt throw NumberFormatException, which sets invalid just like
        // a non-numeric value.
        String port = map.get(CONFIG_PORT);

        // validate port
        boolean invalid = false;
        try {
            // validate numeric
            Integer.parseInt(port, 10);
        } catch (Throwable t) {
            // trace then validate as invalid
            trace.log(Level.FATAL, "Invalid port number for " + CONFIG_PORT, t);
            invalid = true;
        }

        // get information for convenience
        String path = map.get(CONFIG_PATH);
        String mode = map.get(CONFIG_MODE);

        // determine broker (the remote broker is the fallback)
        AdjudicatorBroker parent = null;
        // Any RuntimeException from looking up the bean named mode + "AdjudicatorBroker" falls
        // back to remoteBroker.
        try {
            // attempt to get the requested broker
            parent = (AdjudicatorBroker) ComponentUtils.getBean(mode
                    + "AdjudicatorBroker");
        } catch (RuntimeException e) {
            // fall back to the remote broker
            parent = remoteBroker;
        }

        // validate the configuration
        if ((protocol == null)
                || (port == null)
                || (path == null)
                || invalid
                || !(protocol.equals("http") || protocol
                        .equals("https"))) {
            // config issue
            syslog.logSystemEvent(AMSystemActionKey.ADJUDICATOR_CONFIGURATION,
                    Result.FAIL, AMReasonKey.ADJUDICATOR_INVALID_CONFIGURATION);

            // fail fast
            throw new AdjudicatorConfigurationException(
                    "Invalid or missing Adjudicator configuration.");
        }

        // get the instance's nodes
        Node[] nodes = registrationService.getInstanceNodes(instance.getGuid());

        // a map to hold the adjudication nodes
        Map<String, AMAdjudicatorDefinition> addresses = new HashMap<String, AMAdjudicatorDefinition>(
                nodes.length);

        // this is in a loop
        for (Node node : nodes) {
            // get the address
            String address = node.getListeningAddress();

            // validate it
            if ((address != null) && !address.equals("")) {
                // get the node name
                String name = node.getName().trim().toLowerCase();

                // cap the server name before use as a node name
                if (name.length() > 32) {
                    // Truncated the same way as localServer, so the local node is still recognized
                    // by name.
                    name = name.substring(0, 31);
                }

                // the adjudicator definition holder...
                AMAdjudicatorDefinition adj;

                // evaluate it...
                if (localServer.equals(name)) {
                    // create a local adjudicator node with the local adjudicator
                    adj = new AMAdjudicatorDefinition(name, protocol, address,
                            port, path, localAdjudicator, null);
                } else {
                    // create a remote adjudicator node with the broker
                    adj = new AMAdjudicatorDefinition(name, protocol, address,
                            port, path, null, parent);
                }

                // add to adjudicator map
                addresses.put(name, adj);
            } else {
                // log invalid node
                syslog.logSystemEvent(
                        AMSystemActionKey.ADJUDICATOR_CONFIGURATION,
                        Result.WARN, AMReasonKey.ADJUDICATOR_INVALID_NODE);
            }
        }

        // no nodes?
        if (addresses.size() == 0) {
            // done
            return null;
        }

        // set up a list for the nodes in the specified order
        List<AMAdjudicatorDefinition> orderedNodes = new ArrayList<AMAdjudicatorDefinition>(
                addresses.size());

        // start with default failover order
        boolean defaultOrdering = true;

        // get the failover order
        String order = map.get(CONFIG_FAILOVER_ORDER);
        // Listed nodes come first, in the listed order. Unknown names and repeats are skipped,
        // because remove returns null for them. Nodes {a, b, c} with the order "c, x, a" give c,
        // a, b. defaultOrdering becomes false once any name matches.
        if (order != null) {
            // build the ordered node list
            for (String node : order.split(",")) {
                // get the node
                node = node.trim().toLowerCase();

                // cap the server name before use as a node name
                if (node.length() > 32) {
                    // Truncated the same way as node names, so long entries still match.
                    node = node.substring(0, 31);
                }

                // get the definition
                AMAdjudicatorDefinition adj = addresses.remove(node);
                if (adj != null) {
                    // yup, got one, add it
                    orderedNodes.add(adj);

                    // not all default
                    defaultOrdering = false;
                }
            }
        }

        // add the remaining nodes to the end in default sorted order
        AMAdjudicatorDefinition[] defaultNodes = new AMAdjudicatorDefinition[addresses
                .size()];
        defaultNodes = addresses.values().toArray(defaultNodes);
        // Unlisted nodes are sorted, so their order does not depend on HashMap iteration.
        Arrays.sort(defaultNodes);
        orderedNodes.addAll(Arrays.asList(defaultNodes));

        // now convert the list to an array and return the user home
        AMAdjudicatorDefinition[] adjudicatorNodes = orderedNodes
                .toArray(new AMAdjudicatorDefinition[orderedNodes.size()]);

        // create the user home configuration
        UserHome home = new UserHome(instance.getName(), instance.getGuid()
                .getId(), adjudicatorNodes, defaultOrdering);

        // trace it
        if (trace.isEnabled(Level.VERBOSE)) {
            trace.log(Level.VERBOSE, "User home definition created: " + home);
        }

        // done
        return home;
    }

    /**
     * Tries every adjudicator definition to see if it is reachable. If not, a
     * failure will be set and the adjudicator will be flagged as offline.
     */
    private void checkOnlineStatus() {
        // our adjudicator iterator
        AdjudicatorIterator iter = new AdjudicatorIterator();

        // loop through the adjudicators
        while (iter.hasNext()) {
            // get this one
            AMAdjudicatorDefinition adj = iter.next();

            // test it
            try {
                // update the status
                adj.setOnline(adj.getAdjudicator().isOnline());
            } catch (Throwable t) {
                // mark it as failed
                adj.handleFailure(t);
            }
        }
    }

    /**
     * Tries every adjudicator definition to synchronize their clocks. If not,
     * a failure will be set and the adjudicator will be flagged as offline.
     */
    private void checkClockDrift() {
        // a request to update remote clocks
        TimeCheckRequest request = new TimeCheckRequest();

        // setup the iterator
        AdjudicatorIterator iter = new AdjudicatorIterator();

        // we don't really care about the times, only that they are synced.
        // will not validate the response.
        while (iter.hasNext()) {
            // get the next adjudicator
            AMAdjudicatorDefinition adj = iter.next();

            // local updates don't make sense
            if (adj.isLocal()) {
                // Local nodes share this clock, so only remote nodes get the time request. A
                // successful call also marks the node online.
                continue;
            }

            // make the request
            try {
                // set the current time for each adjudicator to perturb them
                // such that they should stay sync'd
                request.setTime(new java.util.Date());

                // make the request, ignore the response
                adj.getAdjudicator().adjudicate(request);

                // mark as on line
                adj.setOnline(true);
            } catch (Throwable t) {
                // mark it as failed
                adj.handleFailure(t);
            }
        }
    }

    /**
     * Finds the index defining the user home.
     * 
     * @param node the node defining the user home.
     * @return the index for the node, or -1 if unknown.
     */
    private int findHomeIndex(String node) {
        // strictly linear scan...
        for (int i = 0; i < homes.length; i++) {
            // get the next home
            AMAdjudicatorDefinition[] nodes = homes[i].getNodes();

            // is it here?
            for (AMAdjudicatorDefinition adj : nodes) {
                // Returns the index of the home, not of the node. Names compared here are the
                // trimmed, lowercased and truncated names.
                if (adj.getName().equals(node)) {
                    // found it
                    return i;
                }
            }
        }

        // not found
        return -1;
    }

    /**
     * Merges user home statistics from a single adjudicator to the local map.
     * 
     * @param local the grouped statistics.
     * @param stats the new statistics to merge.
     * @param adjudicator the name of the source adjudicator node.
     */
    private void mergeRehomingData(Map<String, Map<String, Long>> local,
            Map<String, Long> stats, String adjudicator) {
        // simply iterate and chop
        for (Map.Entry<String, Long> entry : stats.entrySet()) {
            // get the per node data, or create it if not present
            Map<String, Long> nodes = local.get(entry.getKey());

            // merge the data
            if (nodes != null) {
                // get the node stats for updating
                Long accum = nodes.get(adjudicator);

                // is the node stats present?
                if (accum != null) {
                    // yes, just merge
                    nodes.put(adjudicator, accum + entry.getValue());
                } else {
                    // first data for this node, add it
                    nodes.put(adjudicator, entry.getValue());
                }
            } else {
                // first data for this user
                nodes = new HashMap<String, Long>();
                // Counts add up per user and node across chunks. If A reports u: 5 and B reports
                // u: 3, then a later chunk from A with u: 2, the result is u: {A: 7, B: 3}.
                nodes.put(adjudicator, entry.getValue());

                // add node group to stats
                local.put(entry.getKey(), nodes);
            }
        }
    }

    /**
     * Determines new home based on stats Updates any users that should be
     * rehomed based on the given statistics.
     * 
     * @param user the user being processed.
     * @param stats the usage statistics for the user.
     */
    private void pickNewHome(String user, Map<String, Long> stats) {
        // total of all uses, and best count and candidate id
        long total = 0, best = 0;
        // The first node with the highest count wins, since only a strictly greater count replaces
        // it; on a tie, the map's iteration order decides. Both limits below are strict. With
        // counts {A: 70, B: 30}, a threshold of 50 and a ratio of 0.6, the total is 100 and A's
        // share is 0.7, so the user is rehomed to A. A total of exactly 50 or a share of exactly
        // 0.6 would not qualify. A user with no home or an unknown home is set to the candidate
        // inside getCurrentOrUpdatedHome, so the second update is then skipped.
        String candidate = "";

        // gather
        for (Map.Entry<String, Long> entry : stats.entrySet()) {
            // get the count
            long count = entry.getValue().longValue();

            // increment the accumulator
            total += count;

            // better candidate?
            if (count > best) {
                best = count;
                candidate = entry.getKey();
            }
        }

        // check against defined limits
        if ((total > rehomingThreshold)
                && (((float) best / (float) total) > rehomingRatio)) {
            // has the home changed?
            try {
                // simply checking if the current home matches the candidate
                // will update it if the current home was missing
                if (!candidate.equals(getCurrentOrUpdatedHome(user, candidate))) {
                    // get the user record
                    AMPrincipal record = getPrincipal(user);

                    // update the home
                    updateHome(record, candidate);

                    // flush the cache for the user
                    userLocationCache.flushEntry(user);
                }
            } catch (Exception e) {
                // Any failure is logged and rethrown as SystemException. That rolls back this
                // batch's transaction and ends the loop in processRehomingData.
                syslog.logSystemEvent(AMSystemActionKey.UPDATE_AM_PRINCIPAL,
                        Result.WARN, ReasonKey.UNEXPECTED_DATABASE_OPERATION_FAILURE, e);
                throw new SystemException("Unexpected exception", e);
            }
        }
    }

    /**
     * Updates the given principal's user home.
     * 
     * @param record the record to update.
     * @param home the id of the new home.
     * @throws InsufficientPrivilegeException
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     */
    private void updateHome(final AMPrincipal record, final String home)
            throws InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, DuplicateDataException,
            InvalidArgumentException {
        // update the record as system
        try {
            // The copy is taken before the new home is set, so update receives both the changed
            // record and its prior state. The declared checked exceptions pass through unchanged;
            // any other exception becomes a SystemException.
            SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    // get a copy
                    AMPrincipal copy = Converter.cloneForUpdate(record);

                    // set the home
                    record.setUserHome(new com.rsa.ims.common.IMSGUID(home));

                    // perform the update
                    principalAdmin.update(record, copy);
                    return null;
                }
            });
        } catch (InsufficientPrivilegeException e) {
            throw e;
        } catch (ConcurrentUpdateException e) {
            throw e;
        } catch (DataNotFoundException e) {
            throw e;
        } catch (DuplicateDataException e) {
            throw e;
        } catch (InvalidArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new SystemException("Unexpected exception", e);
        }
    }

    /**
     * Keeps track of the fail-over state.
     */
    private final class FailoverEngine {

        /** The adjudicators iterator. */
        private final AdjudicatorIterator adjudicators;

        /** The time last known to be within of a transition. */
        private long failoverTime = 0;

        /**
         * Sets up the engine given the id.
         * 
         * @param id the user Id.
         * @throws AdjudicatorFailureException
         */
        public FailoverEngine(String id) throws AdjudicatorFailureException {
            // this guy does everything for us
            adjudicators = new AdjudicatorIterator(id);
        }

        /**
         * @return the next online adjudicator or <code>null</code> if all are
         *         offline.
         */
        public AMAdjudicatorDefinition getOnlineAdjudicator() {
            // is there one to try?
            while (adjudicators.hasNext()) {
                // get the next one
                AMAdjudicatorDefinition adj = adjudicators.next();

                // get the latest status change
                if (adj.getStatusChange() > failoverTime) {
                    // save it off
                    failoverTime = adj.getStatusChange();
                }

                // is it on line?
                if (adj.isOnline()) {
                    // yes, return it
                    return adj;
                }
            }

            // no more online adjudicators
            return null;
        }

        /**
         * @return the latest know transition window time.
         */
        public long getFailoverTime() {
            // This is the latest status change among all nodes visited so far, including offline
            // ones that were skipped, not just the returned target.
            return failoverTime;
        }
    }

    /**
     * Iterates over the configured nodes of all configured homes, home by
     * home.
     */
    private final class AdjudicatorIterator
            implements
                Iterator<AMAdjudicatorDefinition> {
        /** The site iterator for this iterator. */
        private final HomeIterator replicas;

        /** The order iterator for this iterator. */
        private NodeIterator nodes = null;

        /** The staring point. */
        private int restart = 0;

        /**
         * Sets up the iterator for the entire topology.
         */
        public AdjudicatorIterator() {
            // we start from the beginning, always, with zero (0). saaaaweet!
            replicas = new HomeIterator(homes, 0);
            // The no-argument form walks every node of every home from index 0. It needs homes to
            // be set; an empty topology yields no nodes. Each home has at least one node, because
            // getUserHomeFromInstance returns null for an instance without nodes.
            nodes = new NodeIterator(replicas.hasNext() ? replicas.next().getNodes()
                    : new AMAdjudicatorDefinition[0], 0);
        }

        /**
         * Sets up the iterator, using the {@link UserHomeStats} for an id to
         * determine where in the iterator chain to start.
         * 
         * @param id the user id.
         * @throws AdjudicatorFailureException
         */
        public AdjudicatorIterator(String id) throws AdjudicatorFailureException {
            // starting point is the user hash
            restart = id.hashCode();

            // get the stats for the id
            UserHomeStats stats = getHome(id);

            // get the site iterator
            replicas = getHomeIterator(id, stats);

            // find the matching node in the first home node iterator
            AMAdjudicatorDefinition[] definitions = replicas.next().getNodes();
            // The first home starts at the user's own node, so that node is always tried first.
            // Later homes start at the index taken from the user's hash code, which spreads users
            // across their nodes. A negative hash is made positive by RolloverIterator.
            for (int i = 0; i < definitions.length; i++) {
                // compare the name
                if (definitions[i].getName().equals(stats.getNode())) {
                    // start our first node iterator here
                    nodes = new NodeIterator(definitions, i);

                    // this guy has adjudicated, increment
                    stats.incrementAdjudications();
                    return;
                }
            }

            // shucks, should have found it
            throw new AdjudicatorFailureException(
                    "Failed to find a matching adjudication home start");
        }

        /**
         * Returns <code>true</code> if there are more adjudicator definitions
         * to check.
         * 
         * @return <code>true</code> if there are more adjudicator definitions
         *         to check, otherwise <code>false</code>.
         * @see java.util.Iterator#hasNext()
         */
        public boolean hasNext() {
            // Both constructors already took the first home from replicas. More nodes remain while
            // another home is left or the current home still has nodes.
            return replicas.hasNext() || nodes.hasNext();
        }

        /**
         * Returns the next adjudicator definition.
         * 
         * @return the next adjudicator definition.
         * @see java.util.Iterator#next()
         */
        public AMAdjudicatorDefinition next() {
            // is ths node done?
            if (!nodes.hasNext()) {
                // start a new node iterator at the next home
                nodes = new NodeIterator(replicas.next().getNodes(), restart);
            }

            // return then next node in the order for this home
            return nodes.next();
        }

        /** Not supported here. */
        public void remove() {
            throw new UnsupportedOperationException("remove not supported");
        }
    }

    /** Rollover iteration over the nodes of a home. */
    private static final class NodeIterator
            extends
                RolloverIterator<AMAdjudicatorDefinition> {

        /**
         * Sets up the iterator.
         * 
         * @param array the array of adjudicator definitions.
         * @param start the iteration start index.
         */
        public NodeIterator(AMAdjudicatorDefinition[] array, int start) {
            // pass the array up
            super(array, start);
        }
    }

    /** Maintains homes rollover iteration. */
    private static final class HomeIterator
            extends
                RolloverIterator<UserHome> {

        /**
         * Initializes an iterator for rollover support.
         * 
         * @param array the array of user home configuration.
         * @param start the iteration start index.
         */
        public HomeIterator(UserHome[] array, int start) {
            // pass it up
            super(array, start);
        }
    }

    /** Base class for supporting rollover in iterations. */
    private static abstract class RolloverIterator<T>
            implements
                Iterator<T> {
        /** The array being iterated. */
        private final T[] myArray;

        /** The starting point for iteration. */
        private int start;

        /** The current point of iteration. */
        private int curr;

        /**
         * Initializes the rollover iterator.
         * 
         * @param array the array of T to iterate.
         * @param start the iteration start index.
         */
        protected RolloverIterator(T[] array, int start) {
            // setup
            myArray = array;

            // no next state
            curr = -1;

            // validate the starting point
            if (myArray.length == 0) {
                // nothing to iterate
                this.start = 0;
            } else if (start < 0) {
                // reverse
                this.start = (-start) % myArray.length;
            } else {
                // forward
                this.start = start % myArray.length;
            }
        }

        /**
         * Returns <code>true</code> if there are more nodes to iterate.
         * 
         * @return <code>true</code> if there are more nodes to iterate.
         * @see java.util.Iterator#hasNext()
         */
        public boolean hasNext() {
            // easy ...
            return (myArray.length != 0) && ((curr == -1) || (curr != start));
        }

        /**
         * Returns the next node in the iteration.
         * 
         * @return the next node in the iteration.
         * @see java.util.Iterator#next()
         */
        public T next() {
            int index;
            // Rollover walk over the array. The first call returns start, later calls advance and
            // wrap at the end, and hasNext turns false once curr comes back to start. The
            // constructor reduces start modulo the length; an empty array has no next element.
            // With 3 elements and start 4, start becomes 1 and the order is 1, 2, 0.
            if (curr == -1) {
                // starting point for rollover iteration
                index = start;

                // next will be next
                curr = start + 1;
            } else {
                // apply current and increment current
                index = curr++;
            }

            // correct for roll-over
            if (curr >= myArray.length) {
                // roll-over
                curr = 0;
            }

            // give it to them
            return myArray[index];
        }

        /** Not supported here. */
        public void remove() {
            throw new UnsupportedOperationException("remove not supported");
        }
    }
}
