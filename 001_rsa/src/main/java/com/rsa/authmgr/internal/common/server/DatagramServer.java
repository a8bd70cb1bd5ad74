package com.rsa.authmgr.internal.common.server;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.BeanNameAware;

/**
 * Serves any service that is datagram based.
 *
 */
public class DatagramServer implements BeanNameAware, ServerRunnable {

    protected static TraceLog traceLog = TraceLog.getTraceLogger(DatagramServer.class);
    protected static AuditLog auditLog = AuditLogFactory.getLog(DatagramServer.class);

    /** Maximum number of times to attempt to allocate a socket */
    private static final int MAX_RETRIES = 3;

    /** Minimum number of background thread available for processing */
    private static final int MIN_THREAD_POOL_SIZE = 4;

    /** Port to open */
    int port = 0;

    /** Size of blocking queue to use when pool is full.
     *  0 = unbounded.
     */
    private int queueSize = 0;

    /** Number of background threads to use for processing */
    private int threadPoolSize = MIN_THREAD_POOL_SIZE;

    /** Amount of time a task may wait in the queue before warning the administrator */
    protected long waitThreshold = 0;

    /** Size of socket buffer (UDP) max becomes dictated by the Operating system */
    private int socketBufferSize = 65536; // 0x00010000

    /** Should we discard this oldest packet in the queue when we drop a packet? */
    protected boolean discardOldest = false;

    /** Are we running */
    private boolean running = false;

    /** Name of the bean supporting the service */
    protected String beanName;

    /** Packet handler supporting the service */
    protected PacketHandler handler;

    /** Socket this service will operate */
    protected DatagramSocket socket;

    /**
     * Producer-consumer queue from which PacketTasks are drawn.
     */
    protected BlockingQueue<Runnable> queue;

    protected DatagramProvider datagramPool;

    /** Thread Pool where PacketTask objects run */
    protected ThreadPoolExecutor executor;

    /** Policy used when the blocking queue is full */
    protected RejectedExecutionHandler rejectedHandler;

    /** Background thread that listens and handles incoming packets */
    private DatagramListenerThread dispatcher;

    /** Name of the service, reported in audit events */
    String serviceName = null;

    protected ThreadGroup threadGroup;


    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(2048);
        Thread[] t = new Thread[threadGroup.activeCount()];
        int threads = threadGroup.enumerate(t, true);

        sb.append(messages[17]);
        sb.append(messages[20]);
        sb.append(threadGroup);
        sb.append("\n");
        sb.append(messages[21]);
        sb.append(String.valueOf(threads));
        sb.append(messages[18]);
        for (int x=0; x < threads; x++) {
            sb.append(messages[16] + t[x] + "\n");
        }
        sb.append(messages[19]);
        return sb.toString();
    }

    /**
     * @see org.springframework.beans.factory.BeanNameAware#setBeanName(String)
     */
    public void setBeanName(String name) {
        beanName = name;
    }

    public void setDatagramPool(DatagramProvider provider) {
        datagramPool = provider;
    }

    /**
     * Sets the DiscardOldest used within the DatagramServer.
     * discard policy which will discard the oldest unhandled request
     * in the work queue and retry execution if execution is rejected.
     * @param b set discard oldest to <code>true</code> if policy is discard oldest
     */
    public void setDiscardOldest(boolean b) {
        this.discardOldest = b;
    }

    /**
     * Sets the PacketHandler used within the DatagramServer.
     *
     * @param b a PacketHandler value
     */
    public void setHandler(PacketHandler b) {
        handler = b;
    }

    /**
     * Returns the PacketHandler used within the DatagramServer.
     * @return a PacketHandler value
     */
    public PacketHandler getHandler() {
        return handler;
    }

    /**
     * Sets the number of millseconds a request is to wait in
     * the queue before a warning message is logged.
     *
     * @param b long threshold value
     */
    public void setWaitThreshold(long b) {
        waitThreshold = b;
    }

    /**
     * Sets the port used within the DatagramServer.
     * @param b an int port value
     */
    public void setPort(int b) {
        port = b;
    }

    /**
     * Sets the queue size used within the DatagramServer.
     *
     * @param b an int queue size
     */
    public void setQueueSize(int b) {
        queueSize = b;
    }

    /**
     * Sets the socket buffer size used within the DatagramServer.
     *
     * @param b an int socket buffer size
     */
    public void setSocketBufferSize(int b) {
        socketBufferSize = b;
    }

    /**
     * Sets the thread pool size used within the DatagramServer.
     *
     * @param b an int thread pool size
     */
    public void setThreadPoolSize(int b) {
        threadPoolSize = (b<MIN_THREAD_POOL_SIZE)?MIN_THREAD_POOL_SIZE:b;
    }

    /**
     * Sets the name of service.
     *
     * @param b a String value
     */
    public void setServiceName(String b) {
        serviceName = b;
    }

    /**
     * Initializes the DatagramServer.
     *
     * @see com.rsa.authmgr.internal.common.server.ServerRunnable#init
     * @throws ServerRunnableException  Will occur if the DatagramServer
     *         is not property configured
     */
    public void init() throws ServerRunnableException {
        if ((handler == null) || (beanName == null)) {
            throw new ServerRunnableException(messages[15]);
        }
    }

    /**
     * Prepare Service to run.  Startup all resources needed by the Service
     *
     * @throws ServerRunnableException
     * @see com.rsa.authmgr.internal.common.server.ServerRunnable#startRunning()
     */
    public void startRunning() throws ServerRunnableException {

        SocketException savedException = null;

        int attempts = 0;

        do {

            try {

                traceLog.log(Level.INFO, messages[4] + port);
                socket = new DatagramSocket(port);
                break;

            } catch (SocketException ex) {

                savedException = ex;
                traceLog.log(Level.ERROR, messages[14], ex);

                // Give the OS time to release the socket.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException consume) {
                    auditLog.logSystemEvent(AMSystemActionKey.APS_SERVER_START,
                            Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION,
                            consume, new String[] {});
                    throw new ServerRunnableException(messages[7]);
                }
            }
        } while ((socket == null) && (attempts++ < MAX_RETRIES));

        if (socket == null) {
            auditLog.logSystemEvent(AMSystemActionKey.APS_SERVER_START,
                    Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, savedException,
                    new String[] {});
            throw new ServerRunnableException(messages[5] + port);
        }
        try {
            socket.setReceiveBufferSize(socketBufferSize);
            traceLog.log(Level.INFO, messages[3] + socket.getReceiveBufferSize());
            socket.setSendBufferSize(socketBufferSize);
            traceLog.log(Level.INFO, messages[11] + socket.getSendBufferSize());
        } catch (SocketException ex) {
            auditLog.logSystemEvent(AMSystemActionKey.APS_SERVER_START, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, ex, new String[] {});
            throw new ServerRunnableException(messages[6], ex);
        }

        try {
            handler.initSocket(socket);
            threadGroup = new ThreadGroup(this.beanName + messages[13]);

            if (queueSize == 0) {
                traceLog.log(Level.INFO, messages[8]);
                queue = new LinkedBlockingQueue<Runnable>();
                rejectedHandler = new ThreadPoolExecutor.AbortPolicy();
            } else {
                traceLog.log(Level.INFO, messages[9] + queueSize);
                queue = new ArrayBlockingQueue<Runnable>(queueSize);
                rejectedHandler = new RejectedPacketHandler(this);
            }

            executor = new DatagramThreadPool(this, threadPoolSize);
            dispatcher = new DatagramListenerThread(this);
            dispatcher.start();
            running = true;
            traceLog.log(Level.VERBOSE, messages[12]);

        } catch (RuntimeException ex) {
            auditLog.logSystemEvent(AMSystemActionKey.APS_SERVER_START, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, ex, new String[] {});
            throw new ServerRunnableException(messages[10], ex);
        }
    }

    /**
     * @see com.rsa.authmgr.internal.common.server.ServerRunnable#stopRunning()
     */
    public void stopRunning() throws ServerRunnableException {

        if (!running) {
            return;
        }

        traceLog.log(Level.INFO, messages[0]);

        auditLog.logSystemEvent(AMSystemActionKey.UDP_SERVER_SHUTDOWN,
                Result.WARN, AMReasonKey.UDP_SERVER_STOPPED, new String[] {
                        serviceName, Integer.toString(port)});

        int attempts = 0;
        while (dispatcher.isAlive() && (attempts++ < MAX_RETRIES)) {

            dispatcher.stopListening();

            try {
                dispatcher.join(500);
            } catch (InterruptedException consume) {
                traceLog.log(Level.WARN, messages[2], consume);
            }
        }

        // Shutdown the receiver thread pool
        threadGroup.interrupt();

        executor.shutdownNow();
        try {
            executor.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException consume) {
            // Someone asked to terminate application.
        }
        socket.close();
        handler.terminate();

        running = false;

        traceLog.log(Level.INFO, messages[1]);
    }

    /**
     * @see com.rsa.authmgr.internal.common.server.ServerRunnable#terminate()
     */
    public void terminate() throws ServerRunnableException {
    }

    protected void onStart() {

        /* override to perform actions on this method */
    }

    protected void onStop() {

        /* override to perform actions on this method */
    }


    private static String messages[] = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };


    private static 	char[] decodeChars(String s) {
        char[] array = s.toCharArray();
        if ( array.length == 1 ) array[0] ^= 0x18;
        return array;
    }

    private static String decodeString(char[] chars) {
        char j;
        int riv=0;
        int len;
        int i2;

        for ( i2 = 0, len=chars.length; i2 <len; i2++ ) {
            j = chars[i2];
            switch (riv++ % 5) {
                case 0: j ^= 0x6a; break;
                case 1: j ^= 0x24; break;
                case 2: j ^= 0x2a; break;
                case 3: j ^= 0x5b; break;
                default: j ^= 0x18;
            }
            chars[i2] = j;
        }
        return new String(chars).intern();
    }

}
