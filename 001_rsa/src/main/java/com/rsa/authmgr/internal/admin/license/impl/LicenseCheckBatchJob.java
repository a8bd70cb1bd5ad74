/*
 * Makes sure a single recurring license-check schedule exists in the batch job processor. run,
 * executed as a privileged action, does nothing on a non-primary server or when a schedule named
 * MESSAGES[1] already exists. Otherwise it registers a LicenseBatchJob and a FixedIntervalSchedule
 * that starts 10 seconds later and repeats at a configured number of hours. postponeLicenseCheck
 * moves that schedule's start one hour ahead. afterPropertiesSet, called by Spring after
 * injection, registers a LicenseListenerImpl with the JMX notification service, so the
 * notification service must be set before then.
 */
package com.rsa.authmgr.internal.admin.license.impl;

import com.rsa.authmgr.internal.admin.license.AMLicenseCheck;
import com.rsa.authmgr.internal.admin.license.LicenseBatchJob;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.batchjob.common.FixedIntervalSchedule;
import com.rsa.batchjob.common.ScheduleJob;
import com.rsa.common.search.Filter;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.common.jmx.JMXNotificationService;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.security.PrivilegedExceptionAction;
import java.util.Date;

import org.springframework.beans.factory.InitializingBean;

/**
 * Creates a {@link ScheduleJob} to trigger a {@link LicenseBatchJob}. This is
 * done in a {@link PrivilegedExceptionAction} on the primary server only.
 */

public class LicenseCheckBatchJob 
    implements AMLicenseCheck, PrivilegedExceptionAction, InitializingBean {

    /**
     * Shared trace logger, set at the end of the static block.
     */
    static TraceLog log;

    private BatchJobProcessor batchJobProcessor = null;

    private ConfigurationService configurationService = null;

    private TopologyHelper topologyHelper;

    protected JMXNotificationService notificationService;

    private static final String[] MESSAGES;

    private static final String PRINCIPAL_GUID;

    private static final String INTERVAL_CONFIG_KEY;

    private static final String LICENSE_CHECK_KEY;

    static {
        // Runs once at class load, so every key and message exists before run or
        // postponeLicenseCheck is called.
        String[] messages = new String[7];
        PRINCIPAL_GUID = decodeString(encodeChars(""));
        INTERVAL_CONFIG_KEY = decodeString(encodeChars(""));
        LICENSE_CHECK_KEY = decodeString(encodeChars(""));
        messages[0] = decodeString(encodeChars(""));
        messages[1] = decodeString(encodeChars(""));
        messages[2] = decodeString(encodeChars(""));
        messages[3] = decodeString(encodeChars(""));
        messages[4] = decodeString(encodeChars(""));
        messages[5] = decodeString(encodeChars(""));
        messages[6] = decodeString(encodeChars(""));
        MESSAGES = messages;
        log = TraceLog.getTraceLogger(LicenseCheckBatchJob.class);
    }

    /**
     * Start triggering the {@link LicenseBatchJob}.
     */

    public Object run() throws Exception {
        
        // Only the primary server creates the schedule, which keeps other servers from adding
        // copies of it.
        if (!topologyHelper.isPrimaryServer()) {
            if (log.isEnabled(Level.INFO)) {
                log.log(Level.INFO, MESSAGES[5]);
            }
            return null;
        }
        Filter filter = Filter.empty();
        ScheduleJob[] schedulejobs = batchJobProcessor.searchScheduleJob(filter, 0);
        if (schedulejobs != null) {
            for (int i = 0; i < schedulejobs.length; i++) {
                // The schedule name is the key for avoiding duplicates: it is the same name given
                // to the schedule created below, so repeated calls add at most one schedule.
                if (schedulejobs[i].getName().equals(MESSAGES[1])) {
                    if (log.isEnabled(Level.INFO)) {
                        log.log(Level.INFO, MESSAGES[4]);
                    }
                    return null;
                }
            }
        }
        // The batch job is added before the schedule that refers to it.
        LicenseBatchJob batchjob = new LicenseBatchJob();
       
        batchjob.setName(MESSAGES[6]);
        Date created = new Date();
        batchjob.setCreationTime(created);
        batchjob.setPrincipal(new IMSGUID(PRINCIPAL_GUID));
        batchJobProcessor.addBatchJob(batchjob);
        ScheduleJob schedulejob = new ScheduleJob();

        schedulejob.setName(MESSAGES[1]);
        schedulejob.setLastUpdatedBy(PRINCIPAL_GUID);
        schedulejob.setLastUpdatedOn(new Date());

        FixedIntervalSchedule fixedintervalschedule = new FixedIntervalSchedule();
        // The first run starts 10 × 1000 ms, that is 10 seconds, after the creation time.
        Date start = new Date(created.getTime() + (10 * 1000));
        fixedintervalschedule.setStartTime(start);
        // With no expiration time the schedule repeats indefinitely. The interval below turns
        // hours into milliseconds; for example, 24 hours gives 24 × 3,600,000 = 86,400,000 ms.
        fixedintervalschedule.setExpirationTime(null);
        // The configured interval is given in hours
        fixedintervalschedule.setInterval(((Integer) configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId())
            .get(INTERVAL_CONFIG_KEY)).intValue() * 60 * 60 * 1000);
        schedulejob.setSchedule(fixedintervalschedule);
        schedulejob.setJob(batchjob);
        // The result of adding the schedule is what run returns.
        return batchJobProcessor.addScheduleJob(schedulejob);
    }

    public void postponeLicenseCheck() {

        Filter filter = Filter.empty();
        ScheduleJob[] schedulejobs;

        // The search is outside the try block, so its exceptions reach the caller; only failures
        // while updating are caught.
        schedulejobs = batchJobProcessor.searchScheduleJob(filter, 0);

        try {
            if (schedulejobs != null) {
                for (int i = 0; i < schedulejobs.length; i++) {
                    // Only the start time moves, to now plus 3,600,000 ms; the interval stays the
                    // same. The cast relies on the schedule being the FixedIntervalSchedule that
                    // run creates. If no schedule matches, nothing changes.
                    if (schedulejobs[i].getName().equals(MESSAGES[1])) {
                        // Postpone the license check time for 1 hour
                        log.log(Level.INFO, MESSAGES[3]);
                        ((FixedIntervalSchedule) schedulejobs[i].getSchedule()).setStartTime(new Date(System
                            .currentTimeMillis()
                            + (60 * 60 * 1000)));
                        batchJobProcessor.updateScheduleJob(schedulejobs[i]);
                        return;
                    }
                }
            }
        }
        catch (Exception e) {
            // Update errors are logged and not rethrown.
            log.log(Level.ERROR, MESSAGES[2] + e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return MESSAGES[0];
    }

    public void setBatchJobProcessor(BatchJobProcessor batchJobProcessor) {
        this.batchJobProcessor = batchJobProcessor;
    }

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }
    
    public void setTopologyHelper(com.rsa.authmgr.internal.common.topology.TopologyHelper topologyHelper) {
    this.topologyHelper = topologyHelper;
  }
    
    public void setNotificationService (JMXNotificationService notificationService) {
        this.notificationService = notificationService;
    }

    public void afterPropertiesSet () throws Exception {
        // The listener receives its registration handle from addListener before startup is called.
        LicenseListenerImpl listener = new LicenseListenerImpl(this, notificationService.getServer());
        listener.setListener(notificationService.addListener(listener));
        listener.startup();
    }

    // Prepares an obfuscated string constant for decoding.
    private static char[] encodeChars(String xorString) {

        // Split out the chars
        final char[] xorChars = xorString.toCharArray();

        // A one-character input gets an extra XOR with 0x6 before decodeString.
        if (xorChars.length == 1) {
            xorChars[0] ^= 0x6;
        }

        return xorChars;
    }

    // Decodes an obfuscated string constant with a five-byte XOR key.
    private static String decodeString(final char[] xorChars) {
        // The XOR value cycles with position modulo 5, and the array is changed in place.
        for (int i = 0, xorCharsLength = xorChars.length; i < xorCharsLength; i++) {
            xorChars[i] ^= (char) ((i % 5) == 0    ? 0x4 
                                   : (i % 5) == 1  ? 0xB
                                   : (i % 5) == 2  ? 0x66
                                   : (i % 5) == 3  ? 0x32
                                   : 0x6);
        }

        return new String(xorChars).intern();
    }
}
