/*
 * Reads the type and version from a packet's first two bytes; shorter arrays throw
 * ArrayIndexOutOfBoundsException.
 */
package com.rsa.authmgr.internal.protocol.ace;

public class PacketHeader
{
  private byte type;

  private byte version;



  public PacketHeader(byte[] buffer)
  {
    this.type = buffer[0];
    this.version = buffer[1];
  }



  public byte getType()
  {
    return type;
  }



  public byte getVersion()
  {
    return version;
  }
}
