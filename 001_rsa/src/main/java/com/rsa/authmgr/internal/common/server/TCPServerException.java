/*
 * Checked exception for TCP server setup failures, such as a missing key store or a failed SSL
 * factory setup in ServerSocketFactoryProvider. One constructor keeps the cause.
 */
package com.rsa.authmgr.internal.common.server;

public class TCPServerException extends Exception
{
  private static final long serialVersionUID = 7242038259155032441L;

  public TCPServerException()
  {
    super();
  }

  public TCPServerException(String message)
  {
    super(message);
  }

  public TCPServerException(String message, java.lang.Exception e)
  {
    super(message, e);
  }
}
