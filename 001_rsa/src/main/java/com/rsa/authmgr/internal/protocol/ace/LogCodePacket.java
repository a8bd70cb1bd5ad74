package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.udp.Datagram;

/**
 * This class is used to parse a logcode packet
 *
 */
public class LogCodePacket extends AceMessage {

  /**
   * Log code contained in the packet
   */
  private byte logCode;

  /**
   * Response to this request
   */
  private ResponsePacket response = null;


  /**
   * Constructs a LogCodePacket from a Datagram
   * @param requestPacket the datagram that holds request
   * @throws PacketException
   */
  public LogCodePacket(Datagram requestPacket) throws PacketException {
    super(requestPacket);
  }


  /**
   * {@inheritDoc}
   */
  public void parseBody() throws PacketException {
    // First, parse the header
    super.parse();

    // Next, take out the log code
    logCode = getBuffer().get();
    response = new StatusResponse(this);
  }


  /**
   * {@inheritDoc}
   */
  public ResponsePacket getResponse() {
    return response;
  }


  /**
   * Returns the log code
   *
   * @return the log code
   */
  public byte getLogCode() {
    return logCode;
  }


  /**
   * Sets the log code
   *
   * @param logCode the log code
   */
  public void setLogCode(byte logCode) {
    this.logCode = logCode;
  }
}
