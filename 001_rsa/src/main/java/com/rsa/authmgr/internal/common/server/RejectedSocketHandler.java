/*
 * Handles tasks the connection pool cannot accept by closing their sockets through the shared
 * TcpServer, first writing a connection-error audit event with the remote and local address and
 * port. The time of the last audit is stored on the TcpServer, so one audit covers a whole minute
 * of rejections. TcpServer installs this handler only when its task queue is bounded.
 */
package com.rsa.authmgr.internal.common.server;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.ims.logging.auditsys.Result;

import java.net.Socket;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Closes sockets whose tasks the connection pool rejected, auditing at most one rejection per minute.
 */
public class RejectedSocketHandler implements RejectedExecutionHandler {

    final TcpServer tcpServer;

    public RejectedSocketHandler(TcpServer tcpServer) {
        this.tcpServer = tcpServer;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // Every rejected task must be a SocketTask; any other Runnable fails this cast.
        final Socket s = ((SocketTask) r).getSocket();
        final long moment = System.currentTimeMillis();
        // limit the frequency of log messages:
        if ((moment - tcpServer.lastRejectLogTime) > REJECT_LOG_INTERVAL_MS) {
            tcpServer.lastRejectLogTime = moment;
            tcpServer.auditLog.logSystemEvent(AMSystemActionKey.CONNECTION_ERROR, Result.WARN,
                    AMReasonKey.REQUEST_REJECTED, new String[] {s.getInetAddress().toString(),
                Integer.toString(s.getPort()), s.getLocalAddress().toString(),
                Integer.toString(s.getLocalPort())
            });
        }
        // Runs whether or not the rejection was audited.
        tcpServer.closeSocket(s);
    }

    /*
     * Minimum interval between rejection audit events: 1 minute.
     */
    private static final long REJECT_LOG_INTERVAL_MS = 60 * 1000L;

}
