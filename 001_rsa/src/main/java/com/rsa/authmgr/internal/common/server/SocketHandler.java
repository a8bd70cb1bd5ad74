/*
 * Base class for per-connection handlers. Subclasses must implement handle for each accepted
 * socket and may override the empty init and terminate hooks.
 */
package com.rsa.authmgr.internal.common.server;

import java.net.Socket;

public abstract class SocketHandler
{
  public void init()
  {

  }

  public void terminate()
  {

  }

  public abstract void handle(Socket socket);
}
