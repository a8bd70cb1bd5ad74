/*
 * Declares the shared monitors that the authentication subsystems update, grouped by subsystem.
 * Interface fields are implicitly public static final, so each one is created once when the
 * interface initializes, and every caller that touches, say, APS_AUTH_OK updates that same object.
 * The TotalCounter and EventMonitorImpl instances record only while the flag in MonitorBase is on,
 * so calls made while it is off are dropped, not queued. Readers take totals and timings from the
 * same constants that writers call put or recordDuration on.
 */
package com.rsa.authmgr.internal.common.instrumentation;

import com.rsa.authmgr.internal.common.instrumentation.impl.EventMonitorImpl;
import com.rsa.authmgr.internal.common.instrumentation.impl.EventValueMonitorImpl;
import com.rsa.authmgr.internal.common.instrumentation.impl.PullValueHolder;
import com.rsa.authmgr.internal.common.instrumentation.impl.PushValueMonitorImpl;
import com.rsa.authmgr.internal.common.instrumentation.impl.TotalCounter;

/**
 * AMInstrumentation defines the monitors needed by AM specific subsystems.
 */
public interface AMInstrumentation extends InstrumentationBase
{
    /**
     * Each line creates one instance when the interface loads, and all callers share it for the
     * life of the class.
     */
    EventMonitor DEFAULT_MONITOR = new EventMonitorImpl();

    /* APS Monitors */
    EventMonitor APS_PACKET_RECEIVED = new EventMonitorImpl();
    EventMonitor APS_RESPONSE_SENT = new EventMonitorImpl();
    EventMonitor APS_AUTH_OK = new EventMonitorImpl();
    EventMonitor APS_AUTH_FAIL = new EventMonitorImpl();
    EventMonitor APS_AUTH_REQ = new EventMonitorImpl();

    /* Corresponds to a user entering new PIN mode during authentication */
    TotalMonitor APS_AUTH_NEW_PIN_MODE = new TotalCounter();
    /* Corresponds to user responded to a "next tokencode" request */
    TotalMonitor APS_AUTH_NEXT_TOKENCODE_MODE = new TotalCounter();

    /**
     * These four plain counters follow the same rule as the others: increments land only while
     * instrumentation is enabled, and nothing here resets them.
     */
    TotalMonitor APS_TOTAL_B = new TotalCounter();
    TotalMonitor APS_TOTAL_C = new TotalCounter();
    TotalMonitor APS_TOTAL_D = new TotalCounter();
    TotalMonitor APS_TOTAL_E = new TotalCounter();

    /* The following counters are added for reporting additional APS information. */
    TotalMonitor APS_PACKET_RETRANSMITTED = new TotalCounter(); // The count of APS packets retransmitted.
    /**
     * Counters keep no timing, unlike event monitors; a put adds exactly one to the total.
     */
    TotalMonitor APS_PACKET_PROCESSING_ABORTED_EXCEPTION = new TotalCounter(); // The count of "exception" for conditions from which processing of received APS packet is aborted.
    TotalMonitor APS_PACKET_PROCESSING_ABORTED_AGENT_NOT_FOUND = new TotalCounter(); // The count of agent-not-found condition from which processing of received APS packet is aborted.

    /* APS Health Monitors */
    PullValueMonitor<Integer> APS_THREADS = new PullValueHolder<Integer>();
    /**
     * APS_THREADS above is a PullValueHolder, which answers null until setMonitor attaches a
     * source; these two are instead fed by callers through set.
     */
    PushValueMonitor<Integer> APS_TRANSACTION_QUEUE_CAPACITY = new PushValueMonitorImpl<Integer>();
    PushValueMonitor<Integer> APS_DUPLICATE_PACKET_SET_CAPACITY = new PushValueMonitorImpl<Integer>();

    /**
     * As an EventMonitor this also accepts durations, through recordDuration or the default
     * helpers that subtract a start time from the current clock.
     */
    EventMonitor APS_AUTH_ROUND_TRIP_TIME = new EventMonitorImpl();
    TotalMonitor APS_REQUESTS_PROCESSED = new TotalCounter();
    TotalMonitor APS_REQUESTS_DROPPED = new TotalCounter();
    TotalMonitor APS_RESPONSES_DELAYED = new TotalCounter();

    /* OA Monitors */
    TotalMonitor OA_REQUESTS = new TotalCounter();
    TotalMonitor OA_REQUESTS_FAIL = new TotalCounter();
    TotalMonitor OA_LOG_EVENTS = new TotalCounter();
    TotalMonitor OA_PASSWORD_UPDATES = new TotalCounter();
    /**
     * The day-file request is timed as events, while the day-file count below it is a plain
     * counter.
     */
    EventMonitor OA_DAYFILE_REQUEST = new EventMonitorImpl();
    TotalMonitor OA_DAYFILES = new TotalCounter();
    TotalMonitor OA_SERVER_LIST_REQUESTS = new TotalCounter();
    TotalMonitor OA_AUTH_VERIFICATIONS = new TotalCounter();

    /* ADJ Monitors */
    EventMonitor ADJ_LOCAL = new EventMonitorImpl();
    /**
     * Each remote event can carry a String, so getMaxiumumDurationValue can report the value of
     * the slowest event seen in the last 30 seconds.
     */
    EventValueMonitor<String> ADJ_REMOTE = new EventValueMonitorImpl<String>();
    TotalMonitor ADJ_LOCAL_FAIL = new TotalCounter();
    TotalMonitor ADJ_REMOTE_FAIL = new TotalCounter();

    /* AAR Monitors */
    EventMonitor AAR_REQUESTS = new EventMonitorImpl();
    TotalMonitor AAR_REQUESTS_OK = new TotalCounter();
    TotalMonitor AAR_REQUESTS_FAIL = new TotalCounter();

    /* TR Monitors */
    TotalMonitor TR_USERS_DISCOVERED = new TotalCounter();
    /**
     * Remote and home authentications each pair a timed event monitor with separate success and
     * failure counters.
     */
    EventMonitor TR_AUTH_REMOTE = new EventMonitorImpl();
    TotalMonitor TR_AUTH_REMOTE_FAIL = new TotalCounter();
    TotalMonitor TR_AUTH_REMOTE_OK = new TotalCounter();
    EventMonitor TR_AUTH_HOME = new EventMonitorImpl();
    TotalMonitor TR_AUTH_HOME_FAIL = new TotalCounter();
    TotalMonitor TR_AUTH_HOME_OK = new TotalCounter();
    TotalMonitor TR_HOME_EAP = new TotalCounter();
    TotalMonitor TR_REMOTE_RADIUS = new TotalCounter();
    
    /* V5 Monitors */
    TotalMonitor V5_RADIUS_AUTH = new TotalCounter();
    TotalMonitor V5_EAP_AUTH = new TotalCounter();
    TotalMonitor V5_EAP_AUTH_OK = new TotalCounter();

    /* OTT Monitors */
    EventMonitor OTT_AUTH_REQ = new EventMonitorImpl();
    TotalMonitor OTT_TOKENCODE_REQ = new TotalCounter();
    /**
     * Holds a String rather than a count, written by callers through set.
     */
    PushValueMonitor<String> OTT_SMS_PROVIDER = new PushValueMonitorImpl<String>();
    EventMonitor OTT_MESSAGES_SMS = new EventMonitorImpl();
    EventMonitor OTT_MESSAGES_SMTP = new EventMonitorImpl();
    EventMonitor OTT_MESSAGES_GATEWAY_SMTP = new EventMonitorImpl();
    TotalMonitor OTT_AUTH_ATTEMPTS_SECURID = new TotalCounter();
    TotalMonitor OTT_AUTH_ATTEMPTS_LEGACY_AGENT = new TotalCounter();
    TotalMonitor OTT_PIN_SET_SYSTEM = new TotalCounter();
    TotalMonitor OTT_PIN_SET_DEFERRED = new TotalCounter();
    TotalMonitor OTT_PIN_SET_TEMPORARY = new TotalCounter();
    TotalMonitor OTT_PIN_SET_PERMANENT = new TotalCounter();
}
