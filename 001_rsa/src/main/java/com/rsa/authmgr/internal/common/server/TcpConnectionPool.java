package com.rsa.authmgr.internal.common.server;

import com.rsa.ims.logging.Level;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Specialized ThreadPoolExecutor for use by a TcpServer. This class is inner to
 * TcpServer, and thus has access to internal fields and methods of the server.
 * It adds a "terminated" hook to close the server socket when the pool
 * terminates, and closes each task's socket after execution.
 * 
 */
class TcpConnectionPool extends ThreadPoolExecutor {
  final TcpServer server; // enclosing instance

  private static String[] strings = new String[] {
  /* 0 */xorDecode(toXorChars("")),
      /* 1 */xorDecode(toXorChars("")) };

  public TcpConnectionPool(TcpServer server) {
    super(server.threadPoolSize, server.threadPoolSize, Long.MAX_VALUE, TimeUnit.NANOSECONDS, server.taskQueue,
        new ServerThreadFactory(server), server.rejectHandler);
    this.server = server;
    if (TcpServer.traceLog.isEnabled(Level.INFO)) {
      TcpServer.traceLog.log(Level.INFO, strings[0] + server.handlerName);
    }
    prestartAllCoreThreads();
  }

  @Override
  protected void terminated() {
    // this will stop the listener that is blocking on accept (and it will then
    // exit)
    if (server.serverSocket != null) {
      try {
        server.serverSocket.close();
      } catch (IOException e) {
        TcpServer.traceLog.log(Level.WARN, strings[1], e);
      }
    }

  }

  @Override
  protected void afterExecute(Runnable r, Throwable t) {
    SocketTask st = (SocketTask) r;
    Socket psocket = st.getSocket();
    server.closeSocket(psocket);
  }

  private static String xorDecode(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i] ^= (i % 5 == 0 ? 59 : i % 5 == 1 ? 119 : i % 5 == 2 ? 10 : i % 5 == 3 ? 74 : 100);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x64;
    }
    return chars;
  }
}
