/*
 * Builds a fixed 240-byte server configuration reply: a type 1 header, then an 8-byte prefix, a
 * 4-byte change time and eleven security blocks. addEntry fills the blocks in order, and
 * getResponseData writes the header and then the body into one array.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;
import java.util.Vector;

public class ServerConfigResponse
    extends AceResponse
{
  final private static byte TYPE = 1;
  final private static int LENGTH = 232;

  private byte[] prefix;
  private long timeChanged;
  private AceSecurityBlock entries[];
  private int entryCount;



  public ServerConfigResponse()
      throws PacketException
  {
    prefix = new byte[8];
    timeChanged = 0;
    entries = new AceSecurityBlock[11];
    entryCount = 0;

    for (int i = 0; i < entries.length; i++)
    {
      entries[i] = new AceSecurityBlock(this);
    }

    header = new AceHeader();
    header.setType(TYPE);
    header.setLength(LENGTH);
  }



  public void addEntry(boolean notEnabled, boolean server, Vector addrs)
  {
    // Calls after the eleventh entry are silently ignored.
    if (entryCount < entries.length)
    {
      if (notEnabled)
      {
        entries[entryCount].prefix = (byte)0x40;
      }

      if (server)
      {
        entries[entryCount].version = (byte)1;
      } else {
        entries[entryCount].version = (byte)2;
      }

      // at most four addresses per entry: the first plus three more
      int count =
          (addrs.size() <= 4) ?
          addrs.size() : 4;

      // With six addresses only four are used: index 0 goes to reserved, and indexes 1 to 3 go to
      // blocks[0] to blocks[2].
      for (int i = 0; i < count; i++)
      {
        String addrInStr = (String)(addrs.elementAt(i));
        byte[] addrBytes = parseAddress(addrInStr);

        if (i == 0)
        {
          entries[entryCount].reserved = addrBytes;
        } else {
          entries[entryCount].blocks[i - 1] = addrBytes;
        }
      }
      entryCount++;
    }
  }



  public long getTimeChanged()
  {
    return timeChanged;
  }



  public void setTimeChanged(long changed)
  {
    timeChanged = changed;
  }



  public int getResponseDataLen()
  {
    return 240;
  }



  public byte[] getResponseData()
  {
    byte[] responseData = new byte[240];
    ByteBuffer bb = ByteBuffer.wrap(responseData);

    header.write(bb);
    write(bb);
    return responseData;
  }



  public void write(ByteBuffer bb)
  {
    bb.put(prefix);
    // Only the low 32 bits of the time are written, so 2^32 + 5 goes out as 5.
    bb.putInt((int)timeChanged);

    // All eleven blocks are written, so unused slots go out exactly as the constructor made them.
    for (int i = 0; i < entries.length; i++)
    {
      entries[i].write(bb);
    }
  }
}
