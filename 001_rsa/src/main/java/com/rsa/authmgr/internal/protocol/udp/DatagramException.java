/*
 * Checked exception for failures in building or handling datagrams, with an optional cause.
 */
package com.rsa.authmgr.internal.protocol.udp;

public class DatagramException extends Exception
{
  private static final long serialVersionUID = 8667854421431825319L;

  public DatagramException(String cause)
  {
    super(cause);
  }

  public DatagramException(String cause, Exception e) {
    super(cause, e);
  }
}
