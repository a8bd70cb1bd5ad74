/*
 * Wraps one received datagram together with the time the task was created. When run on a pool
 * thread, it measures how long the task waited and warns if the wait exceeded the server's
 * threshold. It then passes the packet and its creation time to the server's PacketHandler and
 * traces handling and total time. Any Throwable from this work is logged and not rethrown.
 */
package com.rsa.authmgr.internal.common.server;

import com.rsa.ims.logging.Level;

import java.net.DatagramPacket;

class PacketTask implements Runnable {

    /**
     * The packet is only read here; RejectedPacketHandler also reads it through getPacket.
     */
    private DatagramPacket packet;
    private long receivedAt;
    final DatagramServer server;

    /**
     * @param pkt DatagramPacket
     */
    public PacketTask(DatagramServer server, DatagramPacket pkt) {
        this.server = server;
        packet = pkt;
        // The creation time stands in for receipt time, so the queue wait covers everything
        // between creating and running the task.
        receivedAt = System.currentTimeMillis();
    }

    /**
     * @return DatagramPacket
     */
    public DatagramPacket getPacket() {
        return packet;
    }

/**
 * Handles the processing of packet.
 *
 * @see java.lang.Runnable#run()
 */
public void run() {

    // Catching Throwable keeps even Errors from the handler out of the worker thread.
    try {
        long beforeMillis = System.currentTimeMillis();
        // For example, a task created at 1000 ms and started at 1250 ms waited 250 ms.
        long timeInQueue = beforeMillis - receivedAt;

        // Warn when the packet waited in the queue longer than the threshold.
        if ((DatagramServer.traceLog.isEnabled(Level.WARN)) && (server.waitThreshold > 0) && (timeInQueue > server.waitThreshold)) {

            // Reached only when WARN is on, the threshold is positive and the wait exceeds it. A
            // threshold of 0 turns the warning off, and with a 200 ms threshold a 250 ms wait is
            // reported.
            DatagramServer.traceLog.log(Level.WARN, messages[5] + timeInQueue + messages[2]);
        }

        if (DatagramServer.traceLog.isEnabled(Level.VERBOSE)) {
            DatagramServer.traceLog.log(Level.VERBOSE, messages[4] + timeInQueue);
        }

        // Receives the creation time, not the start time, so the handler can measure age from
        // creation.
        server.getHandler().handlePacket(packet, receivedAt);

        if (DatagramServer.traceLog.isEnabled(Level.VERBOSE)) {
            long afterMillis = System.currentTimeMillis();
            // With a start at 1250 ms, an end at 1300 ms and creation at 1000 ms, this reports 50
            // ms of handling and 300 ms in total.
            DatagramServer.traceLog.log(Level.VERBOSE, messages[1] +
                    (afterMillis - beforeMillis) + messages[3] +
                    (afterMillis - receivedAt));
        }
    } catch (Throwable t) {
        // Log any failure of the handler instead of letting it escape
        // to the calling thread; the packet is lost.
        DatagramServer.traceLog.log(Level.ERROR, messages[0], t);
    }
}

/**
     * Generates a String representative of this task.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Built from a table prefix and the packet's own string form.
        return messages[6] + packet + "";
    }

    private static String messages[] = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };


    /**
     * Only a one-character input is changed, with its character XORed with the last key value.
     */
    private static 	char[] decodeChars(String s) {
        char[] array = s.toCharArray();
        if ( array.length == 1 ) array[0] ^= 0x52;
        return array;
    }

    /**
     * Same five-position XOR cycle as the other classes in this package, with this class's own key
     * values.
     */
    private static String decodeString(char[] chars) {
        char j;
        int riv=0;
        int len;
        int i2;

        for ( i2 = 0, len=chars.length; i2 <len; i2++ ) {
            j = chars[i2];
            switch (riv++ % 5) {
                case 0: j ^= 0x60; break;
                case 1: j ^= 0x03; break;
                case 2: j ^= 0x3a; break;
                case 3: j ^= 0x32; break;
                default: j ^= 0x52;
            }
            chars[i2] = j;
        }
        return new String(chars).intern();
    }

}
