/*
 * A daemon thread serves one connection at a time on a loopback server socket. It greets with 220,
 * answers 354 to DATA, 221 to QUIT and 250 to everything else. It collects DATA lines up to a lone
 * dot and adds each body to a bounded queue that tests poll. Closing the server socket makes
 * accept throw, which ends the loop.
 */
package com.rsa.authmgr.internal.message.builder.impl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/** Stands in for a mail server in tests: accepts one mail at a time on 127.0.0.1 and keeps its data. */
class LocalSmtpReceiver extends Thread {
    final ServerSocket server;
    /**
     * Holds at most 4 bodies; add throws when the queue is full, and the catch below then ends the
     * thread.
     */
    final BlockingQueue<String> mails = new ArrayBlockingQueue<String>(4);

    LocalSmtpReceiver() throws Exception {
        // Port 0 takes any free port, which callers read through getLocalPort; 5 is the connection
        // backlog.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // A daemon thread does not keep the JVM running if a test never closes the socket.
        setDaemon(true);
        start();
    }

    public void run() {
        try {
            while (true) {
                Socket s = server.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                out.print("220 localhost\r\n"); out.flush();
                StringBuilder data = null;
                for (String line; (line = in.readLine()) != null;) {
                    if (data != null) {
                        // readLine strips line ends, and each body line is stored followed by a
                        // single '\n'.
                        if (!line.equals(".")) { data.append(line).append('\n'); continue; }
                        mails.add(data.toString()); data = null;
                        out.print("250 ok\r\n");
                    } else if (line.startsWith("DATA")) {
                        data = new StringBuilder(); out.print("354 go\r\n");
                    } else if (line.startsWith("QUIT")) {
                        out.print("221 bye\r\n"); out.flush(); break;
                    } else {
                        out.print("250 ok\r\n");
                    }
                    out.flush();
                }
                s.close();
            }
        } catch (Exception e) {
            // closed
        }
    }
}
