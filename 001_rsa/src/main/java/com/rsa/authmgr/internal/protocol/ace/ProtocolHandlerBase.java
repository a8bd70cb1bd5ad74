package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.ace.util.ServerListProvider;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;

/**
 * Base class for all protocol handlers.
 *
 */
public abstract class ProtocolHandlerBase extends AbstractAceHandler implements DatagramHandler {

  private ServerListProvider secondaryRequestHelper;

  /**
   * Returns the secondary request helper.
   *
   * @return secondary request helper
   */
  public ServerListProvider getSecondaryRequestHelper() {
    return secondaryRequestHelper;
  }

  /**
   * Sets the secondary request helper.
   *
   * @param secondaryRequestHelper secondary request helper
   */
  public void setSecondaryRequestHelper(ServerListProvider secondaryRequestHelper) {
    this.secondaryRequestHelper = secondaryRequestHelper;
  }

  /**
   * {@inheritDoc}
   */
  public abstract Datagram handle(Datagram request) throws DatagramException;
}
