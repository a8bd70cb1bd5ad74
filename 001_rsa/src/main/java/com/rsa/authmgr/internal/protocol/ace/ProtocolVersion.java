package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

/**
 * Implements an ACE protocol version.
 *
 */
public class ProtocolVersion extends PacketBase {

  /**
   * ACE id
   */
  private static final byte PROTOCOL_ID = 4;

  /**
   * ACE low modification
   */
  private static final byte LOW_MODIFICATION = 1;

  /**
   * ACE high modification
   */
  private static final byte HIGH_MODIFICATION = 1;

  public ProtocolVersion() {
  }

  /**
   * Creates a new protocol version object.
   * @param buffer protocol version buffer
   * @throws PacketException if an error occurs parsing the packet
   */
  public ProtocolVersion(ByteBuffer buffer) throws PacketException {
    header = new AceHeader(buffer);

    // Read the flags and ignore the padding
    flags = buffer.get();
    buffer.get(padding);
  }

  /**
   * Flags
   */
  private byte flags = 0;

  /**
   * padding
   */
  private byte[] padding = new byte[3];

  /**
   * {@inheritDoc}
   */
  public byte getId() {
    return PROTOCOL_ID;
  }

  /**
   * {@inheritDoc}
   */
  public byte getLowModification() {
    return LOW_MODIFICATION;
  }

  /**
   * {@inheritDoc}
   */
  public byte getHighModification() {
    return HIGH_MODIFICATION;
  }

}
