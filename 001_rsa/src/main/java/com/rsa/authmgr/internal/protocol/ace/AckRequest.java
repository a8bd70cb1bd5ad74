package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.udp.DatagramException;

public class AckRequest  extends ProtocolContext
{
  @Override
  protected void preparePacket()
      throws DatagramException
  {
  }
}
