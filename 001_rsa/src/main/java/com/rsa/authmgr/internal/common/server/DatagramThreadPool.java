/*
 * Runs a DatagramServer's packet tasks on a fixed number of threads, with core and maximum size
 * both n. It shares the server's queue and rejection handler, so work the server submits lands
 * there. Its threads come from a WorkerThreadFactory. The constructor logs the bean name, starts
 * all n threads at once and then sets the factory's thread type.
 */
package com.rsa.authmgr.internal.common.server;

import com.rsa.ims.logging.Level;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Specialized ThreadPoolExecutor for use by a DatagramServer. This class is
 * inner to DatagramServer, and thus has access to internal fields and methods
 * of the server.
 * 
 */
class DatagramThreadPool extends ThreadPoolExecutor {
  /**
   * Core size equals maximum size, so without core time-out no thread is ever idle long enough for
   * this keep-alive to retire it.
   */
  private static final long keepAliveSeconds = 60L;
  final DatagramServer server; // enclosing instance

  private static String[] strings = new String[] {
  /* 0 */xorDecode(toXorChars("")),
      /* 1 */xorDecode(toXorChars("")) };

  public DatagramThreadPool(DatagramServer server, int n) {
    super(n, n, keepAliveSeconds, TimeUnit.SECONDS, server.queue, new WorkerThreadFactory(server),
        server.rejectedHandler);
    this.server = server;
    if (DatagramServer.traceLog.isEnabled(Level.INFO)) {
      DatagramServer.traceLog.log(Level.INFO, strings[1] + server.beanName);
    }
    // Starting every core thread here means the first packets do not wait for thread creation.
    prestartAllCoreThreads();
    ((WorkerThreadFactory) getThreadFactory()).setThreadType(strings[0]);
  }

  private static String xorDecode(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      // XORs each char with one of five keys picked by position modulo 5, then interns the result.
      chars[i] ^= (i % 5 == 1 ? 38 : i % 5 == 2 ? 61 : i % 5 == 3 ? 22 : i % 5 == 4 ? 65 : 36);
    }
    return new String(chars).intern();
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x41;
    }
    return chars;
  }
}
