/*
 * Builds the 96-byte server information reply: a type 2 header followed by an 88-byte body. With
 * the default sizes the body is 4 + 1 + 1 + 6 + 3×4 + 64 = 88 bytes, which matches LENGTH. The
 * setters fill in addresses, status, flag bits and host name, and getResponseData then serializes
 * them in the order write uses.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;
import java.util.Vector;

public class ServerInfoResponse
    extends AceResponse
{
  final private static byte TYPE = 2;
  final private static int LENGTH = 88;
  final private static int HOST_NAME_LENGTH = 64;

  private byte[] primaryAddress;
  private byte serverStatus;
  private byte flags;
  private byte[] hardwareAddress;
  private byte[][] secondaryAddresses;
  private byte[] hostName;



  public ServerInfoResponse()
      throws PacketException
  {
    primaryAddress = new byte[4];
    serverStatus = (byte)0;
    flags = (byte)0;
    hardwareAddress = new byte[6];
    secondaryAddresses = new byte[3][4];
    hostName = new byte[HOST_NAME_LENGTH];

    for (int i = 0; i < primaryAddress.length; i++)
    {
      primaryAddress[i] = (byte)0;
    }

    for (int i = 0; i < 3; i++)
    {
      for (int j = 0; j < 4; j++)
      {
        secondaryAddresses[i][j] = 0;
      }
    }

    for (int i = 0; i < primaryAddress.length; i++)
    {
       primaryAddress[i] = (byte)0;
    }

    header = new AceHeader();
    header.setType(TYPE);
    header.setLength(LENGTH);
  }



  public void setRequestingLocalServerStatus()
  {
    int i = (flags & 0xff);

    // OR keeps the other bits, so flags of 0x40 become 0xC0 after this call.
    i |= 0x80;
    flags = (byte) (i & 0xff);
  }



  public void setServerIsPrimary()
  {
    int i = (flags & 0xff);

    i |= 0x40;
    flags = (byte) (i & 0xff);
  }



  public void setServerStatus(int status)
  {
    // Only the low 8 bits are kept, so a status of 300 is stored as 44.
    serverStatus = (byte)status;
  }



  public void setServerAddresses(Vector addresses)
  {
    // the primary address plus up to three secondary ones
    int count = (addresses.size() <= 4) ?
                addresses.size() : 4;

    // Entries past the fourth are ignored, and fewer entries leave the remaining slots unchanged.
    for (int i = 0; i < count; i++)
    {
      String addrInStr = (String)(addresses.elementAt(i));
      byte[] addrInByteArr = parseAddress(addrInStr);

      if (i == 0)
      {
        primaryAddress = addrInByteArr;
      } else {
        secondaryAddresses[i - 1] = addrInByteArr;
      }
    }
  }



  public void setHostName(String name)
  {
    if (name != null)
    {
      // getBytes uses the platform default charset. Names longer than 64 bytes are cut. Bytes past
      // a shorter name keep their earlier contents, which are zero on first use.
      byte[] name_bytes = name.getBytes();
      int len = (name_bytes.length > HOST_NAME_LENGTH) ?
          HOST_NAME_LENGTH : name_bytes.length;

      System.arraycopy(name_bytes, 0, hostName, 0, len);
    }
  }



  public int getResponseDataLen()
  {
    return 96;
  }



  public byte[] getResponseData()
  {
    byte[] responseData = new byte[96];
    ByteBuffer bb = ByteBuffer.wrap(responseData);

    header.write(bb);
    write(bb);
    return responseData;
  }



  public void write(ByteBuffer bb)
  {
    bb.put(primaryAddress);
    bb.put(serverStatus);
    bb.put(flags);
    bb.put(hardwareAddress);

    for (int i = 0; i < 3; i++)
    {
      bb.put(secondaryAddresses[i]);
    }
    bb.put(hostName);
  }
}
