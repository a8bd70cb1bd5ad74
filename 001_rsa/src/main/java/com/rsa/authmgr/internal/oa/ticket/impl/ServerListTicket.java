/*
 * Specialises the base ticket as type 52 and adds a server list byte array. The constructor fixes
 * the type, setServerList stores a copy of the array it is given, and toString puts a table entry
 * in front of the base description. The table is built at class load with this class's own
 * one-character key and five-key cycle.
 */
package com.rsa.authmgr.internal.oa.ticket.impl;

public final class ServerListTicket extends BaseTicket implements com.rsa.authmgr.internal.oa.ticket.ServerListTicket
{
  private static String[] strings = { xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")) };
  
  private byte[] serverList;
  
  public ServerListTicket()
  {
    // Type 52 is the value TicketCacheManager requires before it places a ticket in its server
    // cache.
    setType((byte)52);
  }
  
  public void setServerList(byte[] bytes)
  {
    // Null is rejected, but an empty array is accepted and stored as a zero-length copy.
    if (bytes == null) {
      throw new IllegalArgumentException(strings[1]);
    }
    serverList = new byte[bytes.length];
    System.arraycopy(bytes, 0, serverList, 0, bytes.length);
  }
  
  public byte[] getServerList()
  {
    return serverList;
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder(128);
    sb.append(strings[0]).append(super.toString());
    return sb.toString();
  }
  
  private static char[] toXorChars(String str)
  {
    char[] chars = str.toCharArray();
    if (chars.length == 1)
    {
      int i = 0;chars[i] = ((char)(chars[i] ^ '\f')); return chars;
    }
    return chars;
  }
  
  /**
   * This is the same scheme as the base class, with this class's own five keys.
   */
  private static String xorDecode(char[] chars)
  {
    int i = 0;
    for (int length = chars.length; i < length; i++)
    {
      char c = chars[i];
      switch (i % 5)
      {
      case 0: 
        chars[i] = ((char)(c ^ 'r')); break;
      case 1: 
        chars[i] = ((char)(c ^ 0x3)); break;
      case 2: 
        chars[i] = ((char)(c ^ 0x3)); break;
      case 3: 
        chars[i] = ((char)(c ^ 0x15)); break;
      case 4: 
        chars[i] = ((char)(c ^ '\f')); break;
      }
    }
    return new String(chars).intern();
  }
}
