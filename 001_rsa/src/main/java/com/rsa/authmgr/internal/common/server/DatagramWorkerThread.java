/*
 * A worker thread that keeps a link to its DatagramServer and is always non-daemon at normal
 * priority, whatever its creator's settings.
 */
package com.rsa.authmgr.internal.common.server;

class DatagramWorkerThread extends Thread {
  final DatagramServer server; // enclosing instance

  public DatagramWorkerThread(DatagramServer server, ThreadGroup group, Runnable target, String name) {
    super(group, target, name);
    this.server = server;

    setDaemon(false);
    setPriority(NORM_PRIORITY);
  }
}
