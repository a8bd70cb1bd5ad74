/*
 * Single-method source of a UDP datagram packet for server code to use.
 */
package com.rsa.authmgr.internal.common.server;

import java.net.DatagramPacket;

public interface DatagramProvider
{
  public DatagramPacket getDatagram();
}
