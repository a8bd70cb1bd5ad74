package com.rsa.authmgr.internal.common.server;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.logging.auditsys.Result;

import java.net.DatagramPacket;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A handler for rejected tasks that frees a slot in the worker tasks queue
 * and resubmits the task.
 */

class RejectedPacketHandler implements RejectedExecutionHandler {

    final DatagramServer server;

    /**
     * Constructor that uses the server
     * @param server DatagramServer
     */
    public RejectedPacketHandler(DatagramServer server) {

        this.server = server;
    }

    /**
     * Takes the oldest queued task, either discarding it with an audit event
     * or running it synchronously, then resubmits the rejected task.
     *
     * @param r Runnable
     * @param executor the executor that rejected the task
     */
    public void rejectedExecution(Runnable r,
                        ThreadPoolExecutor executor) {
        if (!(executor.isShutdown())) {
            PacketTask task=(PacketTask)(executor.getQueue().poll());
            if (server.discardOldest) {
                AMInstrumentation.DEFAULT_MONITOR.put();
                DatagramPacket pkt = task.getPacket();

                DatagramServer.auditLog.logSystemEvent(AMSystemActionKey.CONNECTION_ERROR, Result.WARN, AMReasonKey.REQUEST_REJECTED,
                        new String[] {
                                pkt.getAddress().toString(), Integer.toString(pkt.getPort()),
                                server.socket.getLocalAddress().toString(),  Integer.toString(server.socket.getLocalPort())
                        });
            } else {
                    task.run();  // Run the packet synchronously that was overflow.
            }
            executor.execute(r);
        }
    }
}
