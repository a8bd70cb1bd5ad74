/*
 * Keeps the server-side bookkeeping for incoming agent datagrams. It holds a pool of reusable
 * packets, a pool of PendingRequest objects, and two concurrent maps that index live requests by
 * DatagramKey and, for multi-step exchanges, by ServerEndpoint. The setters must run before
 * init(), which dereferences the config helper and timer service, sizes the pools and maps,
 * derives the retry window and starts a repeating cleanup timer. Requests enter through
 * getOrInsertRequest and acquireRequest; registerCircuit keeps a multi-step request reachable
 * through findRequest until onTimer evicts it. destroy() stops the timer and scheduler and empties
 * both maps and both pools.
 */
package com.rsa.authmgr.internal.agent.server;

import com.rsa.authmgr.internal.admin.servermgt.ServerConfigHelper;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.server.DatagramProvider;
import com.rsa.authmgr.internal.protocol.ace.ServerEndpoint;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.timer.TimerEventListener;
import com.rsa.ims.common.timer.TimerInfo;
import com.rsa.ims.common.timer.TimerService;
import com.rsa.ims.common.timer.TimerServiceException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.session.SessionManager;

import java.net.DatagramPacket;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class AgentDatagramHandler implements DatagramProvider, TimerEventListener {
    private static final int DEFAULT_PACKET_BUFFER_SIZE = 1024;
    private static final long MILLIS_PER_SECOND = 1000L;
    protected static TraceLog log;
    private ServerConfigHelper configHelper;
    protected ObjectPool<DatagramPacket> packetPool;
    protected ObjectPool<PendingRequest> requestPool;
    protected int maxPacketSize = 1024;
    /**
     * Zero until setMaxPoolSize is called; init gives the request pool this value and the packet
     * pool twice it, so 50 yields 50 request holders and 100 packets.
     */
    private int poolSize = 0;
    /**
     * Holds each request seen within the retry window; an entry may be the shared placeholder
     * rather than a real PendingRequest, so readers must allow for either.
     */
    protected ConcurrentMap<DatagramKey, AuthRequest> requestsByKey;
    /**
     * Multi-step requests indexed by address, port and circuit id; each entry holds its own
     * reference on the request until onTimer releases it.
     */
    protected ConcurrentMap<ServerEndpoint, PendingRequest> requestsByCircuit;
    protected SessionManager sessionManager;
    protected ScheduledExecutorService scheduler;
    /**
     * Milliseconds a request stays in requestsByKey after activation before its scheduled run()
     * removes it; set in init.
     */
    protected long retryWindow;
    private TimerService timerService;
    private long cleanupIntervalMillis;
    private TimerInfo cleanupTimer;
    private long responseLifetimeMillis;
    static String unsupportedMessage;
    /**
     * A single UnsupportedRequest instance shared by every reserved key, created in the static
     * initializer.
     */
    private static AuthRequest placeholderRequest;

    /**
     * A one-character input gets an extra XOR with the same key used at position 4, then goes
     * through the shared pass in xorDecode like longer inputs.
     */
    private static String toCharArrayXor(String encoded) {
        char[] chars = encoded.toCharArray();
        if(chars.length == 1) {
            chars[0] = (char)(chars[0] ^ '.');
        }

        return xorDecode(chars);
    }

    /**
     * XORs each character in place with one of five fixed keys chosen by index mod 5, so positions
     * 0, 5 and 10 share a key, then interns the result so equal texts share one String.
     */
    private static String xorDecode(char[] chars) {
        for(int index = 0; index < chars.length; ++index) {
            switch(index % 5) {
                case 0:
                    chars[index] = (char)(chars[index] ^ '\b');
                    break;
                case 1:
                    chars[index] = (char)(chars[index] ^ 'K');
                    break;
                case 2:
                    chars[index] = (char)(chars[index] ^ 'V');
                    break;
                case 3:
                    chars[index] = (char)(chars[index] ^ '\u0017');
                    break;
                default:
                    chars[index] = (char)(chars[index] ^ '.');
            }
        }

        return (new String(chars)).intern();
    }

    /**
     * Message texts for logging and exceptions, decoded once at class load; each call site picks
     * its entry by position, so the order must not change.
     */
    private static String[] strings = new String[]{toCharArrayXor(""), toCharArrayXor(""), toCharArrayXor(""),
            toCharArrayXor(""), toCharArrayXor(""), toCharArrayXor(""), toCharArrayXor(""), toCharArrayXor("")};

    public void setConfigHelper(ServerConfigHelper configHelper) {
        this.configHelper = configHelper;
    }

    public void setMaxPacketSize(int maxPacketSize) {
        this.maxPacketSize = maxPacketSize;
    }

    public void setMaxPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void setTimerService(TimerService timerService) {
        this.timerService = timerService;
    }

    public DatagramPacket getDatagram() {
        return this.packetPool.get();
    }

    /**
     * Returns the request already stored for the key, or null when the key is new. On null the key
     * is left mapped to the placeholder, so a later call with the same key returns the placeholder
     * instead of null. The lock makes the lookup and insert one step; without it two threads could
     * both see null.
     */
    public AuthRequest getOrInsertRequest(DatagramKey key) {
        AuthRequest request;
        synchronized(this.requestsByKey) {
            request = this.requestsByKey.get(key);
            if(request == null) {
                // Reserve the key with a placeholder until a real request is registered
                this.requestsByKey.put(key, placeholderRequest);
            }
        }

        return request;
    }

    public AuthRequest findRequest(ServerEndpoint endpoint) {
        return this.requestsByCircuit.get(endpoint);
    }

    /**
     * Takes a holder from the pool; activate stores it under the key, replacing any placeholder,
     * schedules its expiry and sets its reference count to two.
     */
    public AuthRequest acquireRequest(DatagramKey key, Datagram datagram) {
        PendingRequest request = this.requestPool.get();
        request.activate(key, datagram);
        return request;
    }

    /**
     * isMultiStep reads the response, so process must have run first or this throws
     * DatagramException. getCircuitId parses the response header, and retainForCircuit adds a
     * reference so the circuit entry outlives the retry-window expiry.
     */
    public void registerCircuit(AuthRequest authRequest) throws DatagramException {
        if(!authRequest.isMultiStep()) {
            throw new IllegalStateException(strings[5]);
        } else {
            PendingRequest request = (PendingRequest)authRequest;
            ServerEndpoint endpoint = new ServerEndpoint(request.getRequestAddress(), request.getRequestPort(), request.getCircuitId());
            request.retainForCircuit(endpoint);
            if(log.isEnabled(Level.VERBOSE)) {
                log.log(Level.VERBOSE, strings[4] + request + strings[3] + endpoint);
            }

        }
    }

    public void init() throws TimerServiceException {
        // Changes the default for every ToStringBuilder in the JVM, not just for this class.
        ToStringBuilder.setDefaultStyle(ToStringStyle.SHORT_PREFIX_STYLE);

        ServerConfiguration configuration;
        try {
            configuration = this.configHelper.getServerConfig();
        } catch (Exception e) {
            throw new SystemException(strings[0], e);
        }

        this.cleanupIntervalMillis = configuration.getResponseCleanupIntervalMillisecs();
        this.responseLifetimeMillis = configuration.getResponseLifetimeMilliSecs();
        // With 5 between retries and 2 retries this gives 5 * (2 + 1) * 1000 = 15000 ms.
        this.retryWindow = configuration.getTimeBetweenRetries() * (configuration.getNumberOfRetries() + 1) * 1000L;
        // One thread runs every scheduled expiry task, so a slow task delays the ones queued
        // behind it.
        this.scheduler = Executors.newScheduledThreadPool(1);
        // Initial capacity 500 and concurrency level 32; the instrumentation capacity on the next
        // line is set to match.
        this.requestsByKey = new ConcurrentHashMap<>(500, 0.75F, 32);
        AMInstrumentation.APS_DUPLICATE_PACKET_SET_CAPACITY.set(500);
        this.requestsByCircuit = new ConcurrentHashMap<>(100, 0.75F, 16);
        this.packetPool = new DatagramPacketPool(this, this.poolSize * 2);
        this.requestPool = new PacketHolderPool(this, this.poolSize);
        this.timerService.start();
        // The first cleanup runs one interval from now and then repeats at that interval, calling
        // onTimer on this handler.
        Date firstRun = new Date(System.currentTimeMillis() + this.cleanupIntervalMillis);
        this.cleanupTimer = this.timerService.addTimer(this, null, firstRun, this.cleanupIntervalMillis);
    }

    /**
     * Evicts circuit entries created at or before now minus the response lifetime. With a 60000 ms
     * lifetime at time 100000 the cutoff is 40000: a request created at 40000 is removed and one
     * created at 40001 stays. Iterator removal on a ConcurrentHashMap view does not throw
     * ConcurrentModificationException, and release drops the reference that retainForCircuit
     * added.
     */
    public void onTimer(TimerInfo info) {
        long cutoff = System.currentTimeMillis() - this.responseLifetimeMillis;
        Iterator iterator = this.requestsByCircuit.values().iterator();

        while(iterator.hasNext()) {
            PendingRequest request = (PendingRequest)iterator.next();
            if(request.getCreationTime().getTime() <= cutoff) {
                iterator.remove();
                request.release();
            }
        }

    }

    public void destroy() {
        if(log.isEnabled(Level.VERBOSE)) {
            log.log(Level.VERBOSE, strings[2]);
        }

        try {
            // cleanupTimer is null if init failed before adding it, so removal is skipped in that
            // case.
            if(this.cleanupTimer != null) {
                this.timerService.removeTimer(this.cleanupTimer);
            }

            this.timerService.stop();
        } catch (TimerServiceException e) {
            log.log(Level.ERROR, strings[1], e);
        }

        // Pending expiry tasks are discarded rather than run, so their release calls do not
        // happen.
        this.scheduler.shutdownNow();
        this.requestsByKey.clear();
        this.requestsByCircuit.clear();
        this.packetPool.clear();
        this.requestPool.clear();
    }

    /**
     * Reports the current sizes of both request maps.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(1024);
        builder.append(strings[7]).append(this.requestsByKey.size());
        builder.append(strings[6]).append(this.requestsByCircuit.size());
        builder.append("");
        return builder.toString();
    }

    static {
        log = TraceLog.getTraceLogger(AgentDatagramHandler.class);
        unsupportedMessage = toCharArrayXor("");
        placeholderRequest = new UnsupportedRequest();
    }
}
