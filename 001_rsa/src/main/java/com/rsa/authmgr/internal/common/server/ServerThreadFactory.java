/*
 * Builds each pool worker as a ConnectionWorkerThread in the server's thread group, named by the
 * handler name plus a counter that starts at 1. The first threadPoolSize threads are logged at
 * INFO and any later one at FATAL; each thread is then made non-daemon with normal priority. It
 * reads handlerName, threadGroup and threadPoolSize from the TcpServer at each call, so
 * initializeThreadPool must create the thread group before the pool asks for a thread.
 */
package com.rsa.authmgr.internal.common.server;

import com.rsa.ims.logging.Level;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates the server's worker threads in its thread group, logging when more threads are requested than the
 * configured thread pool size.
 */
class ServerThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter;
    final TcpServer tcpServer;

    ServerThreadFactory(TcpServer tcpServer) {
        this.tcpServer = tcpServer;
        // Starting at 1 lets the counter value be compared with the pool size directly.
        this.threadCounter = new AtomicInteger(1);
    }

    /**
     * The marker is ignored; this just delegates to the other constructor.
     */
    ServerThreadFactory(TcpServer tcpServer, AccessMarker marker) {
        this(tcpServer);
    }

    @Override
    public Thread newThread(Runnable r) {
        final int i = threadCounter.getAndIncrement();
        //the worker joins the server's thread group
        final Thread t = new ConnectionWorkerThread(this.tcpServer, tcpServer.threadGroup, r,
                tcpServer.handlerName + i);
        // Example: pool size 4, the fifth thread gets i = 5 > 4 and is logged at FATAL. The
        // counter never goes down, so replacements for workers that ended also count toward the
        // limit.
        if (i > tcpServer.threadPoolSize) {
            //create an extra message with the specifics
            TcpServer.traceLog.log(Level.FATAL, messages[3] + t.getName() +
                    messages[2] + tcpServer.handlerName +
                    messages[0]);
        } else {
            TcpServer.traceLog.log(Level.INFO, messages[1] + t.getName());
        }
        // A new Thread inherits daemon status and priority from the creating thread, so both are
        // reset here; a non-daemon worker keeps the JVM alive while it runs.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }

    private static String[] messages = {
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),};

    private static int rot(int intValue, int toLookup) {
        switch (toLookup) {
            case 0:
                return (intValue ^ 62);
            case 1:
                return (intValue ^ 119);
            case 2:
                return (intValue ^ 10);
            case 3:
                return (intValue ^ 10);
            default:
                return (intValue ^ 96);
        }
    }

    private static char[] encodeChars(String str) {
        final char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 96;
        }
        return chars;
    }

    private static String decodeString(char[] barray) {
        final char[] chars = barray;
        for (int aChar = 0, l = chars.length; aChar < l; aChar++) {
            chars[aChar] = (char) rot(chars[aChar], aChar % 5);
        }
        return new String(chars).intern();
    }
}
