/*
 * Four-byte version entry of a VersionPacket: an id, low and high modification values and a
 * reserved byte, written in that order by write. All four start at zero. reserved has no setter,
 * so it is always written as zero.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

class VersionRecord
{
  private byte id;
  private byte lowModification;
  private byte highModification;
  private byte reserved;
  final VersionPacket owner;



  public VersionRecord(VersionPacket owner)
  {
    this.owner = owner;
    this.id = 0;
    this.lowModification = 0;
    this.highModification = 0;
    this.reserved = 0;
  }



  public void write(ByteBuffer version)
  {
    version.put(id);
    version.put(lowModification);
    version.put(highModification);
    version.put(reserved);
  }



  public byte getHighModification()
  {
    return highModification;
  }



  public void setHighModification(byte highModification)
  {
    this.highModification = highModification;
  }



  public byte getId()
  {
    return id;
  }



  public void setId(byte id)
  {
    this.id = id;
  }



  public byte getLowModification()
  {
    return lowModification;
  }



  public void setLowModification(byte lowModification)
  {
    this.lowModification = lowModification;
  }
}
