/*
 * Base for handlers that dispatch on message type: subclasses call lookupHandler with a type byte
 * to pick a delegate from the map given to setMessageMap, which must be called first.
 */
package com.rsa.authmgr.internal.protocol.udp;

import java.util.Map;

public abstract class MessageHandlerRegistry
  implements DatagramHandler
{
  private Map messageHandlers;

  public void setMessageMap(Map messageHandlers)
  {
    this.messageHandlers = messageHandlers;
  }

  protected DatagramHandler lookupHandler(byte msgType, byte protocolVersion)
    throws UnsupportedMessageTypeException
  {
    // Keys must be Byte objects; the protocol version is only used in the exception for an unknown
    // type.
    DatagramHandler handler = (DatagramHandler)this.messageHandlers.get(new Byte(msgType));

    if (handler == null) {
      throw new UnsupportedMessageTypeException(msgType, protocolVersion);
    }

    return handler;
  }
}
