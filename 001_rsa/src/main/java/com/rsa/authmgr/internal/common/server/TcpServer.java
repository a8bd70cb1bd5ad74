package com.rsa.authmgr.internal.common.server;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ssl.CipherSuite;
import com.rsa.ssl.CipherSuiteLists;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocket;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * TcpServer is a generic TCP/IP server which receives connection requests from
 * clients and passes the request to a handler object to process the connection.
 * <p>
 * The implementation uses a thread to accept new connections and a queue of
 * sockets on which to execute. The queue works with a pool of worker threads.
 *
 * @see com.rsa.authmgr.internal.common.server.SocketHandler
 */
public class TcpServer implements BeanFactoryAware, ServerRunnable {

    static TraceLog traceLog;

    static AuditLog auditLog;

    private final static String[] cipherSuiteNames;

    private final static int MAX_BIND_RETRIES = 3;

    /*
     * Minimum interval between rejection audit events.
     */
    private static final long REJECT_LOG_INTERVAL_MS = 60000L;

    BeanFactory beanFactory;

    int port;

    private int backlog = 50;
    int threadPoolSize;
    private int queueSize;

    long waitThreshold = 3000;

    long executionThreshold = 3000;

    private boolean needClientAuth;
    Boolean keepAlive;
    String handlerName;
    ThreadGroup threadGroup;
    /**
     * The amount of time a accept socket waits in milliseconds.
     */
    private Integer serverSocketTimeout;
    Integer socketTimeout;

    private String featureId;

    private LicenseService licenseService;
    /**
     * Tells whether the tcp socket should have the no delay flag set.
     */
    Boolean socketTcpNodelay;

    ThreadPoolExecutor executor;

    BlockingQueue<Runnable> taskQueue;
    RejectedExecutionHandler rejectHandler;
    long lastRejectLogTime = 0;

    private static String[] messages = {decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars(""))
    };

    static {
        traceLog = TraceLog.getTraceLogger(decodeString(encodeChars("")));
        auditLog = AuditLogFactory.getLog(decodeString(encodeChars("")));
        final CipherSuite[] nss = CipherSuiteLists.Default_TLSv1();

        cipherSuiteNames = new String[nss.length];
        for (int i = 0; i < nss.length; i++) {
            cipherSuiteNames[i] = nss[i].getCipherSuiteName();
        }
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setBacklog(int backlog) {
        this.backlog = backlog;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public void setWaitThreshold(int waitThreshold) {
        this.waitThreshold = waitThreshold; //milliseconds
    }

    public void setExecutionThreshold(int executionThreshold) {
        this.executionThreshold = executionThreshold; //milliseconds
    }

    public void setNeedClientAuth(boolean needClientAuth) {
        this.needClientAuth = needClientAuth;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public void setServerSocketTimeout(int ssTimeout) {
        this.serverSocketTimeout = new Integer(ssTimeout);
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = new Integer(socketTimeout);
    }

    public void setFeatureId(String fId) {
        this.featureId = fId;
    }

    public void setLicenseService(LicenseService lService) {
        this.licenseService = lService;
    }

    public void setSocketTcpNodelay(boolean tcpNoDelay) {
        this.socketTcpNodelay = tcpNoDelay;
    }

    public void setThreadPoolSize(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }

    ServerSocketFactoryProvider metaServerSocketFactory;

    /**
     * Sets the provider of the server socket factory used to create the server socket.
     *
     * @param metaServerSocketFactory
     */
    public void setMetaServerSocketFactory(ServerSocketFactoryProvider metaServerSocketFactory) {
        this.metaServerSocketFactory = metaServerSocketFactory;
    }

    /*
     * Name of the service, reported in the shutdown audit event. Null is allowed.
     */
    String serviceName = null;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public void init() throws ServerRunnableException {
       if (metaServerSocketFactory == null) {
           throw new ServerRunnableException(messages[24]);
       }
    }

    @Override
    public void terminate() throws ServerRunnableException {
        //noop
    }

    /**
     * The ServerSocket that will listen on a port for TCP connections.
     */
    ServerSocket serverSocket;

    /**
     * The AcceptThread accepts connections on the ServerSocket.
     */
    private AcceptThread acceptThread;

    private boolean running = false;

    /**
     * Checks the license, binds the server socket, sets up the thread pool and starts the accept thread.
     *
     * @exception ServerRunnableException
     */
    @Override
    public void startRunning() throws ServerRunnableException {
        if (!isLicensed()) {
            return;
        }

        try {
            //Start ServerSocket
            final ServerSocketFactory serverSocketFactory = metaServerSocketFactory.getDefaultFactory();
            IOException boundException = null;
            int allatempts = 0;
            do {
                try {
                    traceLog.log(Level.INFO, messages[14] + port);
                    serverSocket = serverSocketFactory.createServerSocket(port, backlog);
                    serverSocket.setReuseAddress(true);
                } catch (BindException e) {
                    boundException = e;
                    // Bind Error. try again.
                    traceLog.log(Level.ERROR, messages[23], e);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException eintr) {
                        auditLog.logSystemEvent(AMSystemActionKey.OA_SERVER_START, Result.FAIL,
                                ReasonKey.UNEXPECTED_EXCEPTION, eintr, new String[] {});
                        throw new ServerRunnableException(messages[21]);
                    }
                }
            } while (serverSocket == null && allatempts++ < MAX_BIND_RETRIES);

            if (serverSocket == null) {
                auditLog.logSystemEvent(AMSystemActionKey.OA_SERVER_START, Result.FAIL,
                        ReasonKey.UNEXPECTED_EXCEPTION, boundException, new String[] {});
                throw new ServerRunnableException(messages[20] + port);
            }
            if (metaServerSocketFactory.getSslEnabled()) {
                final SSLServerSocket sslss = (SSLServerSocket) serverSocket;
                sslss.setNeedClientAuth(needClientAuth);
                sslss.setEnabledCipherSuites(cipherSuiteNames);
            }
            if (serverSocketTimeout != null) {
                serverSocket.setSoTimeout(serverSocketTimeout.intValue());
            }
            initializeThreadPool();
            //accept will block until a connection is received
            acceptThread = new AcceptThread(this);
            acceptThread.start();
            running = true;
            traceLog.log(Level.INFO, messages[15]);
        } catch (IOException e) {
            auditLog.logSystemEvent(AMSystemActionKey.OA_SERVER_START, Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION, e, new String[] {});
            throw new ServerRunnableException(messages[13], e);
        } catch (TCPServerException e) {
            auditLog.logSystemEvent(AMSystemActionKey.OA_SERVER_START, Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION, e, new String[] {});
            throw new ServerRunnableException(messages[22], e);
        }
    }

    /**
     * Stops the acceptThread from waiting for socket connections, tells the current threads to stop after their current
     * execution and closes the ServerSocket to prevent any more connections.
     *
     * @throws ServerRunnableException
     */
    @Override
    public void stopRunning() throws ServerRunnableException {
        if (!running) {
            return; //shutdown already called
        }

        //signal the accept thread to stop accepting requests
        traceLog.log(Level.INFO, messages[12]);
        auditLog.logSystemEvent(AMSystemActionKey.TCP_SERVER_SHUTDOWN, Result.WARN,
                AMReasonKey.TCP_SERVER_STOPPED,
                new String[] {
                serviceName,
                Integer.toString(port)
        });
        int tryCount = 0; //loop is just a safety precaution, only try 3 times to shutdown
        while (acceptThread.isAlive() && tryCount++ < 3) {
            acceptThread.shutdown();
            try {
                acceptThread.join(500); //only wait half a second before trying again
            } catch (InterruptedException e) {
                traceLog.log(Level.WARN, messages[11], e);
            }
        }
        //tell worker threads to stop processing data
        traceLog.log(Level.INFO, messages[10] + handlerName);
        threadGroup.interrupt();
        executor.shutdownNow();
        //this will release the main thread (listener) from the accept method
        //because the ServerSocket will be invalidated which will throw a SocketException
        try {
            serverSocket.close();
        } catch (IOException e) {
            traceLog.log(Level.INFO, messages[9], e);
        }
        running = false;
        traceLog.log(Level.INFO, messages[8]);
    } //stopRunning

    /**
     * Checks the license feature for the current installation. Returns true if the server may start, false if the
     * check denies the feature or fails.
     */
    private boolean isLicensed() {
        /*
         * Without a license service or feature id there is nothing to check.
         */
        if ((this.licenseService == null) || (featureId == null)) {
            return true;
        }
        boolean licensed = false;
        final GUID installationId = HomeInstanceID.get();
        LicenseCheckResult result;
        try {
            if (traceLog.isEnabled(Level.INFO)) {
                traceLog.log(Level.INFO, messages[6] + featureId);
            }
            result = this.licenseService.checkLicense(installationId, messages[4],
                    null, featureId);

            if (result.getResult() != 1) {
                if (traceLog.isEnabled(Level.INFO)) {
                    traceLog.log(
                            Level.INFO,
                            messages[3] + featureId +
                            messages[1] + result.getResult());
                }
                licensed = true;
            } else {
                /*
                 * Log the license messages if fatal is enabled
                 */
                if (traceLog.isEnabled(Level.FATAL)) {
                    final StringBuilder rnMsg = new StringBuilder();
                    final Map<String, String> msgs = result.getMessages();
                    if (msgs != null) {
                        final Set<String> keys = msgs.keySet();
                        String key;
                        for (Iterator<String> iterator = keys.iterator(); iterator
                                .hasNext(); ) {
                            key = iterator.next();
                            rnMsg.append("").append(key).append(messages[5]).append(msgs.get(key)).append("");
                        }
                    }
                    traceLog.log(
                            Level.FATAL,
                            messages[2] + featureId + messages[7] + rnMsg.toString());
                }
                auditLog.logSystemEvent(AMSystemActionKey.OA_SERVER_START, Result.FAIL,
                        AMReasonKey.FEATURE_NOT_LICENSED, new String[] {});
            }
        } catch (Exception e) {
            traceLog.log(Level.ERROR, messages[2] + featureId, e);
            auditLog.logSystemEvent(SystemActionKey.FEATURE_LICENSE_CHECK, Result.FAIL,
                    ReasonKey.LICENSE_UNABLE_TO_LOAD_STRATEGY, e,
                    new String[] {messages[4], null, installationId.getId(),
                    featureId});
        }
        return licensed;

    }

    /**
     * Creates the worker thread group, the task queue with its rejection policy and the connection pool.
     *
     * @exception TCPServerException
     */
    private void initializeThreadPool() throws TCPServerException {
        traceLog.log(Level.INFO, messages[19] + threadPoolSize);
        //name the threadgroup
        threadGroup = new ThreadGroup(handlerName + messages[18]);
        if (queueSize == 0) {
            traceLog.log(Level.INFO, messages[17]);
            //unbounded queue
            taskQueue = new LinkedBlockingQueue<Runnable>();
            rejectHandler = new ThreadPoolExecutor.AbortPolicy();
        } else {
            traceLog.log(Level.INFO, messages[16] + queueSize);
            //bounded queue
            taskQueue = new ArrayBlockingQueue<Runnable>(queueSize);
            //if the queue is full, reject and close the socket
            rejectHandler = new RejectedSocketHandler(this);
        }

        executor = new TcpConnectionPool(this);
    }

    /**
     * Closes the socket, logging any failure.
     *
     * @param socket
     */
    final void closeSocket(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            traceLog.log(Level.WARN, messages[0], e);
        }
    }

    private static int rot(int intParam, int toLookup) {
        switch (toLookup) {
            case 0:
                return (intParam ^ 64);
            case 1:
                return (intParam ^ 103);
            case 2:
                return (intParam ^ 111);
            case 3:
                return (intParam ^ 127);
            default:
                return (intParam ^ 93);
        }
    }

    private static char[] encodeChars(String param) {
        final char[] chars = param.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 93;
        }
        return chars;
    }

    private static String decodeString(char[] charParam) {
        final char[] chars = charParam;
        for (int aChar = 0, l = chars.length; aChar < l; aChar++) {
            chars[aChar] = (char) rot(chars[aChar], aChar % 5);
        }
        return new String(chars).intern();
    }
}
