/*
 * Turns one request datagram into a reply and reports failures as DatagramException.
 */
package com.rsa.authmgr.internal.protocol.udp;

public abstract interface DatagramHandler
{
  public abstract Datagram handle(Datagram request)
    throws DatagramException;
}
