/*
 * Checked exception that any ServerRunnable lifecycle method may throw. ServerManager logs it and
 * carries on, or after a failed start audits it and stops all runnables. The constructors match
 * those of Exception.
 */
package com.rsa.authmgr.internal.common.server;

public class ServerRunnableException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ServerRunnableException()
  {
    super();
  }

  public ServerRunnableException(String message)
  {
    super(message);
  }

  public ServerRunnableException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public ServerRunnableException(Throwable cause)
  {
    super(cause);
  }
}
