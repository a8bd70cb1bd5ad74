/*
 * Static factories and helpers for datagrams. The create and wrap methods call the matching
 * Datagram constructors. buildResponse parses the request's header, takes a pooled packet and
 * writes a reply header carrying the request's application id, encoding, options and circuit id.
 * It then writes one or two ints and random padding, and addresses the reply to the sender. The
 * pool comes from setPool or from a lazily fetched bean, and the random source comes from a
 * SecureRandomThreadLocal.
 */
package com.rsa.authmgr.internal.protocol.udp;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.server.DatagramProvider;
import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

public final class Datagrams
{
  /**
   * Null until setPool runs or the first getPool call fetches the provider bean.
   */
  private static DatagramProvider pool = null;
  private static SecureRandomThreadLocal secureRandomHolder = new SecureRandomThreadLocal(null);

  /**
   * Entry 0 is the padding failure message, entry 1 the header write failure and entry 2 the
   * header parse failure.
   */
  private static String[] encodedMessages = new String[] { xorToString(toXorChars("")),
    xorToString(toXorChars("")),
    xorToString(toXorChars("")) };

  private Datagrams()
  {
  }

  public static Datagram createDatagram(byte[] data, int length, String sessionId)
    throws DatagramException
  {
    return new Datagram(data, length, null, 0, sessionId, 0);
  }

  public static Datagram wrapPacket(DatagramPacket packet)
  {
    return new Datagram(packet);
  }

  public static Datagram createFromBytesAt(byte[] data, int length, InetAddress address, int port, String sessionId, int responseCode)
    throws DatagramException
  {
    return new Datagram(data, length, address, port, sessionId, responseCode);
  }

  public static Datagram wrapPacketAt(DatagramPacket packet, int length, InetAddress address, int port, String sessionId, int responseCode)
    throws DatagramException
  {
    return new Datagram(packet, length, address, port, sessionId, responseCode);
  }

  public static DatagramPacket getPooledDatagramPacket()
  {
    return getPool().getDatagram();
  }

  public static void setPool(DatagramProvider pool)
  {
    Datagrams.pool = pool;
  }

  public static SecureRandom getSecureRandom()
  {
    return (SecureRandom)secureRandomHolder.get();
  }

  // Builds a reply to the request: header, one or two ints, then random padding up to length
  public static Datagram buildResponse(Datagram request, int length, byte messageType, byte protocolVersion, int firstValue, int secondValue, int responseCode)
    throws DatagramException
  {
    // A request header that fails to parse ends here with an unchecked SystemException.
    AceHeader2 requestHeader = readHeader(request);
    DatagramPacket packet = getPooledDatagramPacket();
    // Writing starts at index 0 of the pooled buffer and overwrites earlier contents up to the end
    // of the padding.
    ByteBuffer buffer = ByteBuffer.wrap(packet.getData());
    writeResponseHeader(buffer, requestHeader, messageType, protocolVersion);
    buffer.putInt(firstValue);
    // A zero second value is never written, so it takes no space and the padding grows by four
    // bytes.
    if (secondValue != 0) {
      buffer.putInt(secondValue);
    }
    // Fills the rest up to length. For example, if the ints end at position 20 and length is 32,
    // twelve random bytes follow; a position already past length adds nothing.
    padWithRandomBytes(buffer, length - buffer.position());
    // Sets the packet length to length and leaves the session id null.
    return wrapPacketAt(packet, length, request.getAddress(), request.getPort(), null, responseCode);
  }

  /**
   * Parse failures are counted in instrumentation and rethrown unchecked, while header write
   * failures stay checked.
   */
  private static AceHeader2 readHeader(Datagram datagram)
  {
    ByteBuffer buffer = ByteBuffer.wrap(datagram.getData());
    try {
      return new AceHeader2(buffer);
    }
    catch (PacketException e) {
      AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
      throw new SystemException(encodedMessages[2], e);
    }
  }

  private static void writeResponseHeader(ByteBuffer buffer, AceHeader2 requestHeader, byte messageType, byte protocolVersion)
    throws DatagramException
  {
    // Only the message type and protocol version come from the caller.
    AceHeader2 responseHeader = new AceHeader2(messageType, protocolVersion, requestHeader.getApplicationID(), requestHeader.getEncode(), requestHeader.getOptions(), requestHeader.getCircuitID());
    try {
      responseHeader.writeTo(buffer);
    }
    catch (PacketException e) {
      AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
      throw new DatagramException(encodedMessages[1], e);
    }
  }

  /**
   * Does nothing for a null buffer or a count of zero or less; if the padding does not fit in the
   * remaining space, the overflow becomes a DatagramException.
   */
  private static void padWithRandomBytes(ByteBuffer buffer, int count)
    throws DatagramException
  {
    if ((buffer != null) && (count > 0)) {
      try {
        byte[] padding = new byte[count];
        ((SecureRandom)secureRandomHolder.get()).nextBytes(padding);
        buffer.put(padding);
      }
      catch (Exception e) {
        throw new DatagramException(encodedMessages[0], e);
      }
    }
  }

  private static DatagramProvider getPool()
  {
    if (pool == null) {
      pool = (DatagramProvider)ComponentUtils.getBean(DatagramProvider.class);
    }
    return pool;
  }

  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();

    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 0x73);
    }
    return chars;
  }

  // XORs each char with a key cycling through five values
  private static String xorToString(char[] chars) {
    char[] result = chars;

    int i = 0;
    for (int n = result.length; i < n; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 86;
        break;

      case 1:
        key = 13;
        break;

      case 2:
        key = 73;
        break;

      case 3:
        key = 126;
        break;

      default:
        key = 115;
      }

      result[i] = (char)(result[i] ^ key);
    }

    return new String(result).intern();
  }
}
