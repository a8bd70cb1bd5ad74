/*
 * Wraps an accepted socket for the pool, recording when it was created. When a worker runs it, the
 * socket goes to that worker's SocketHandler, and the time spent queued and the time spent
 * handling are each compared with the server's thresholds, logging a warning past either one. A
 * threshold of zero or less turns its check off. Exceptions and errors from the handler are logged
 * and not rethrown, so run always returns normally.
 */
package com.rsa.authmgr.internal.common.server;

import com.rsa.ims.logging.Level;

import java.net.Socket;

/**
 * Queued task that hands an accepted socket to the handler of the worker thread running it, logging when the task
 * waited or executed longer than the server's thresholds.
 */
class SocketTask implements Runnable {

    final TcpServer tcpServer;

    private long createdAt;
    private Socket socket;

    public SocketTask(TcpServer tcpServer, Socket clientSocket) {
        this.tcpServer = tcpServer;
        // Taken at construction so the wait includes all time spent in the task queue.
        createdAt = System.currentTimeMillis();
        socket = clientSocket;
    }

    /**
     * Used by RejectedSocketHandler to close the socket of a task the pool refused.
     */
    public Socket getSocket() {
        return socket;
    }

    @Override
    public void run() {
        // Requires the task to run on a ConnectionWorkerThread, which ServerThreadFactory creates;
        // any other thread fails this cast.
        final ConnectionWorkerThread myWorker = (ConnectionWorkerThread) Thread.currentThread();
        final SocketHandler handler = myWorker.getConnectionHandler();
        final long startTime = System.currentTimeMillis();
        /*
         * Check wait
         */
        final long waitTime = startTime - createdAt;
        // Example: default threshold 3000, created at 10,000 and started at 13,500, wait is 3,500
        // > 3,000, so a warning is logged.
        if (tcpServer.waitThreshold > 0 && waitTime > tcpServer.waitThreshold) {
            TcpServer.traceLog.log(Level.WARN, messages[7] + waitTime +
                    messages[0]);
        }

        try {
            if (TcpServer.traceLog.isEnabled(Level.VERBOSE)) {
                TcpServer.traceLog.log(Level.VERBOSE, messages[5] + waitTime +
                        messages[3]);
            }
            // run itself never closes the socket; that is left to the handler.
            handler.handle(this.socket);
        } catch (Exception e) {
            TcpServer.traceLog.log(Level.ERROR, messages[2], e);
        } catch (Throwable t) {
            // Reached only for Errors and other non-Exception throwables.
            TcpServer.traceLog.log(Level.FATAL, messages[1], t);
        }

        // Measured after a failed handler too, so failures count toward the execution time.
        final long endTime = System.currentTimeMillis();
        final long elapsed = endTime - startTime;
        //Log a message if passed the threshold
        if (tcpServer.executionThreshold > 0 && elapsed > tcpServer.executionThreshold) {
            TcpServer.traceLog.log(Level.WARN, messages[6] + elapsed +
                    messages[4] + (endTime - createdAt) + messages[3]);
        }
    }

    private static String[] messages = {
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),};

    private static int rot(int intVal, int toLookup) {
        switch (toLookup) {
            case 0:
                return (intVal ^ 31);
            case 1:
                return (intVal ^ 32);
            case 2:
                return (intVal ^ 127);
            case 3:
                return (intVal ^ 32);
            default:
                return (intVal ^ 91);
        }
    }

    private static char[] encodeChars(String unencodedString) {
        final char[] chars = unencodedString.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 91;
        }
        return chars;
    }

    private static String decodeString(char[] encodedCharArray) {
        final char[] chars = encodedCharArray;
        for (int aChar = 0, l = chars.length; aChar < l; aChar++) {
            chars[aChar] = (char) rot(chars[aChar], aChar % 5);
        }
        return new String(chars).intern();
    }
}
