/*
 * Receives UDP packets for a DatagramServer on its own thread and passes each one to the server's
 * executor as a PacketTask. It reads shared server state: the socket, datagram pool, executor,
 * logs, service name and port. run logs and audits startup, then repeats receive and dispatch
 * until the flag is cleared or the socket is closed. An IOException on a closed socket counts as a
 * normal shutdown and ends the thread; any other failure is logged and the loop goes on.
 */
package com.rsa.authmgr.internal.common.server;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.Result;

import java.io.IOException;
import java.net.DatagramPacket;

class DatagramListenerThread extends Thread {
  /**
   * Set true only after startup is logged and cleared by stopListening; it is tested only at the
   * top of each pass, so clearing it while receive is blocked takes effect only once that receive
   * returns or throws.
   */
  private boolean running = false;
  final DatagramServer server; // enclosing instance

  private static String[] strings = new String[] {
  /* 0 */xorDecode(toXorChars("")),
      /* 1 */xorDecode(toXorChars("")),
      /* 2 */xorDecode(toXorChars("")),
      /* 3 */xorDecode(toXorChars("")),
      /* 4 */xorDecode(toXorChars(""))};

  public DatagramListenerThread(DatagramServer server) {
    // The thread joins the server's thread group and is named from the server's bean name plus a
    // fixed suffix from the string table.
    super(server.threadGroup, server.beanName + strings[4]);
    this.server = server;
  }

  @Override
  public void run() {

    server.traceLog.log(Level.INFO, strings[3]);
    server.auditLog.logSystemEvent(AMSystemActionKey.UDP_SERVER_STARTUP, Result.WARN, AMReasonKey.UDP_SERVER_STARTED,
        new String[] { server.serviceName, Integer.toString(server.port) });
    running = true;

    while (running) {
      try {
        // A packet is taken from the pool on every pass, because the previous one has been handed
        // to a PacketTask that may still be reading it.
        DatagramPacket p = server.datagramPool.getDatagram();
        // will block until recieve from client
        server.socket.receive(p);
        // got a request from a client
        AMInstrumentation.APS_PACKET_RECEIVED.put();
        // execute a worker thread to handle the incoming request
        server.executor.execute(new PacketTask(server, p));
      } catch (IOException ex) {
        // we can get an exception if we're shutting down
        if (!server.socket.isClosed()) {
          server.traceLog.log(Level.ERROR, strings[0], ex);
        } else {
          // normal shutdown, not an error
          server.traceLog.log(Level.WARN, strings[1]);
          server.auditLog.logSystemEvent(AMSystemActionKey.UDP_SERVER_SHUTDOWN, Result.WARN,
              AMReasonKey.UDP_SERVER_STOPPED_IO, new String[] { server.serviceName, Integer.toString(server.port) });
          return; // leave thread
        }
      } catch (Throwable t) {
        // Any other throwable, including one from the pool or the executor, is logged, and the
        // loop waits for the next packet instead of ending the thread.
        server.traceLog.log(Level.ERROR, strings[2], t);
      }
    }
  }

  public void stopListening() {
    // will cause loop to terminate
    running = false;
    // Interrupting wakes the thread if it is blocked in an interruptible wait; the flag alone
    // would only be seen on the next pass.
    super.interrupt();
  }

  private static String xorDecode(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      // Each char is XORed with one of five fixed keys chosen by its position modulo 5, so
      // positions 2 and 7 share a key; interning makes equal results share one instance.
      chars[i] ^= (i % 5 == 0 ? 4 : i % 5 == 1 ? 97 : i % 5 == 2 ? 57 : i % 5 == 3 ? 35 : 81);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x51;
    }
    return chars;
  }
}
