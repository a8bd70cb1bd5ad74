/*
 * Lifecycle contract for a server component. init and terminate bracket its life, and startRunning
 * and stopRunning may switch it on and off in between, as ServerManager does.
 */
package com.rsa.authmgr.internal.common.server;

public interface ServerRunnable
{
  public void init() throws ServerRunnableException;

  public void terminate() throws ServerRunnableException;

  public void startRunning() throws ServerRunnableException;

  public void stopRunning() throws ServerRunnableException;
}
