package com.rsa.authmgr.internal.protocol.ace;

/**
 * Base class for all protocol packets.
 *
 */
public abstract class PacketBase implements ProtocolVersion2 {

  /**
   * Packet header
   */
  protected AceHeader header = null;

}
