/*
 * Runs the accept loop of a TCP server on its own thread. It logs startup, audits it with the
 * service name, port and an SSL-dependent message, then blocks on the server's shared server
 * socket. Each accepted connection gets the server's optional socket settings and is handed to the
 * server's executor as a SocketTask. shutdown clears the running flag and interrupts the thread.
 * The loop also returns when accept fails after the server socket has been closed.
 */
package com.rsa.authmgr.internal.common.server;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.Result;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 *
 * Thread that listens for new socket connections on the Server Socket.
 *
 */
class AcceptThread extends Thread {

    /**
     * Loop flag: set by run just before the first accept and cleared by shutdown.
     */
    private boolean running = false;
    final TcpServer server;

    /**
     * @param server TcpServer
     */
    public AcceptThread(TcpServer server) {

        // The thread joins the server's thread group and is named from the handler name plus a
        // fixed suffix from the message table.
        super(server.threadGroup, server.handlerName + messages[8]);
        this.server = server;
    }

    /**
     * Main Loop where new Socket Connects are validated, configured
     * and started.
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        TcpServer.traceLog.log(Level.INFO, messages[7]);
        String sslMsg = messages[3];
        // Only the message that describes the listener in the startup audit event depends on
        // whether the socket factory has SSL enabled.
        if (server.metaServerSocketFactory.getSslEnabled()) {
            sslMsg = messages[6];
        }

        TcpServer.auditLog.logSystemEvent(AMSystemActionKey.TCP_SERVER_STARTUP, Result.WARN, AMReasonKey.TCP_SERVER_STARTED,
                new String[] {
                    server.serviceName, Integer.toString(server.port), sslMsg});
        // Set after the startup audit, so the loop starts only once startup has been recorded.
        running = true;

        Socket socket = null;

        while (running) {

            // Reset on every pass so that the close after the catch blocks acts only on a socket
            // accepted in this pass.
            socket = null;
            try {

                TcpServer.traceLog.log(Level.VERBOSE, messages[1]);

                // Blocks here until on ACCEPT!
                socket = server.serverSocket.accept();

                // A null setting on the server leaves the platform default for that option.
                socket.setReuseAddress(true);
                if (server.socketTimeout != null) {
                    socket.setSoTimeout(server.socketTimeout);
                }
                if (server.keepAlive != null) {
                    socket.setKeepAlive(server.keepAlive);
                }
                if (server.socketTcpNodelay != null) {
                    socket.setTcpNoDelay(server.socketTcpNodelay);
                }

                // The guard skips building the concatenated endpoint string when VERBOSE tracing
                // is off.
                if (TcpServer.traceLog.isEnabled(Level.VERBOSE)) {
                    TcpServer.traceLog.log(Level.VERBOSE, messages[2] + socket.getInetAddress() +
                            "" + String.valueOf(socket.getPort()) + messages[4] + server.serverSocket.getLocalPort());
                }

                // Hand the connection to the worker pool
                server.executor.execute(new SocketTask(server, socket));
                // Skips the close below, because the SocketTask now owns the socket.
                continue;

            } catch (SSLPeerUnverifiedException se) {
                // Caught before IOException because it is a subclass of it. The audit records the
                // remote and local address and port of the connection.
                TcpServer.auditLog.logSystemEvent(AMSystemActionKey.CONNECTION_ERROR, Result.WARN, AMReasonKey.SSL_PEER_UNVERIFIED, se, new String[] {
                        socket.getInetAddress().toString(), Integer.toString(socket.getPort()),
                        socket.getLocalAddress().toString(),  Integer.toString(socket.getLocalPort())
                });
            } catch (IOException ex) {

                // A closed server socket means the server is shutting down, so the thread ends
                // instead of retrying.
                if (server.serverSocket.isClosed()) {

                    TcpServer.traceLog.log(Level.WARN, messages[5]);
                    return;
                }

                // Any other I/O failure is logged and the loop goes on to the next accept.
                TcpServer.traceLog.log(Level.ERROR, messages[0], ex);
            }

            // Reached only after an exception, so a connection that was accepted but not handed
            // off is closed through the server.
            if (socket != null) {
                server.closeSocket(socket);
            }
        }
    }

    /**
     * Shutdown the acceptance thread
     */
    public void shutdown() {

        // The flag is cleared before the interrupt so the loop condition is already false when the
        // thread wakes.
        running = false;
        super.interrupt();
    }


    /**
     * Messages are looked up by position in this class, and each entry is built once when the
     * class loads.
     */
    private static String messages[] = {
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


    /**
     * Returns the string's characters. Only a one-character input has its character XORed with the
     * last key value; longer input is returned unchanged.
     */
    private static 	char[] decodeChars(String s) {
        char[] array = s.toCharArray();
        if ( array.length == 1 ) array[0] ^= 0x06;
        return array;
    }

    /**
     * XORs each character in place with one of five key values chosen by its position modulo 5, so
     * positions 0 and 5 share a key, then returns the interned result.
     */
    private static String decodeString(char[] chars) {
        char j;
        int riv=0;
        int len;
        int i2;

        for ( i2 = 0, len=chars.length; i2 <len; i2++ ) {
            j = chars[i2];
            switch (riv++ % 5) {
                case 0: j ^= 0x62; break;
                case 1: j ^= 0x78; break;
                case 2: j ^= 0x11; break;
                case 3: j ^= 0x20; break;
                default: j ^= 0x06;
            }
            chars[i2] = j;
        }
        return new String(chars).intern();
    }

}
