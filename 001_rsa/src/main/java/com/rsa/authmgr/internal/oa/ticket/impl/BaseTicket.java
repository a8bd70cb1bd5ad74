/*
 * Holds one ticket: a type code, a private copy of at least 24 ticket bytes, an agent address and
 * an absolute expiry time in milliseconds. Identity rests only on the type and the bytes, so
 * equals and hashCode let a probe built from just those two values find a cached ticket that
 * carries the same pair. setTimeout sets expiry relative to the clock, and isExpired checks it
 * against a time the caller supplies. The static strings table is filled at class load by passing
 * each literal through toXorChars and then xorDecode.
 */
package com.rsa.authmgr.internal.oa.ticket.impl;

import com.rsa.authmgr.internal.oa.ticket.Ticket;

import java.util.Arrays;

public class BaseTicket implements Ticket
{
  private static String[] strings = 
  { 
    xorDecode(toXorChars("")), xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), xorDecode(toXorChars("")), 
    xorDecode(toXorChars(""))
  };

  private byte[] ticketBytes;
  private long expiration;
  private byte type;
  private String agentIPAddress;
  private boolean expired;
  
  public void setType(byte type)
  {
    this.type = type;
  }
  
  public byte getType()
  {
    return this.type;
  }
  
  public void setTicketBytes(byte[] b)
  {
    // Null or short input is rejected before any field changes, so an earlier value survives a
    // failed call.
    if ((b == null) || (b.length < 24)) {
      throw new IllegalArgumentException(strings[0]);
    }
    // Copying keeps later writes to the caller's array from changing this ticket's equality or
    // hash while it sits in a map.
    ticketBytes = new byte[b.length];
    System.arraycopy(b, 0, ticketBytes, 0, b.length);
  }
  
  public byte[] getTicketBytes()
  {
    if (ticketBytes != null)
    {
      // Callers get a fresh copy each time; the result is null only if no bytes were ever set.
      byte[] rt = new byte[ticketBytes.length];
      System.arraycopy(ticketBytes, 0, rt, 0, ticketBytes.length);
      return rt;
    }
    return ticketBytes;
  }
  
  public void setAgentIPAddress(String agentIPAddress)
  {
    this.agentIPAddress = agentIPAddress;
  }
  
  public String getAgentIPAddress()
  {
    return agentIPAddress;
  }
  
  public void setTimeout(int timeout)
  {
    long now = System.currentTimeMillis();
    // The timeout is in seconds, and 1000L forces long arithmetic: timeout 30 at now 1000000 gives
    // expiration 1030000. Until this runs, expiration is 0, so isExpired is true for any
    // non-negative time.
    expiration = (now + timeout * 1000L);
  }
  
  public long getExpiration()
  {
    return expiration;
  }
  
  public boolean isExpired(long now)
  {
    // Expiry latches: once a call sees it, later calls return true even if they pass an earlier
    // time.
    if (!expired) {
      expired = (now >= expiration);
    }
    return expired;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof Ticket)) {
      return false;
    }
    Ticket t = (Ticket)o;
    // Any Ticket implementation with the same type and byte content counts as equal, whatever its
    // class.
    return (t.getType() == type) && 
      (Arrays.equals(t.getTicketBytes(), ticketBytes));
  }
  
  @Override
  public int hashCode()
  {
    // For type 52 and bytes {1, 2}: rt starts at 1612, becomes 31*1612+2 = 49974, then 31*49974+4
    // = 1549198.
    int rt = 31 * type;
    if (ticketBytes != null) {
      for (int i = 0; i < ticketBytes.length; i++) {
        rt = 31 * rt + (ticketBytes[i] + (i + 1));
      }
    }
    return rt;
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder(128);
    sb.append(strings[1]).append(type).append("");
    if (expiration > 0L) {
      sb.append(strings[6]).append(expiration).append("");
    }
    if (agentIPAddress != null) {
      sb.append(strings[4]).append(agentIPAddress).append("");
    }
    if ((ticketBytes != null) && (ticketBytes.length > 2)) {
      // The & 0xFF turns signed bytes into 0 to 255 before hex formatting, so byte -1 prints as
      // ff.
      sb.append(strings[2])
        .append(Integer.toHexString(ticketBytes[0] & 0xFF))
        .append(strings[5])
        .append(Integer.toHexString(ticketBytes[1] & 0xFF))
        .append(strings[5])
        .append(Integer.toHexString(ticketBytes[2] & 0xFF))
        .append(strings[3]);
    }
    return sb.toString();
  }
  
  private static char[] toXorChars(String str)
  {
    char[] chars = str.toCharArray();
    // Only a one-character string has its character XORed with '('. Empty and longer strings pass
    // through unchanged.
    if (chars.length == 1)
    {
      int i = 0;chars[i] = ((char)(chars[i] ^ '(')); return chars;
    }
    return chars;
  }
  
  private static String xorDecode(char[] chars)
  {
    int i = 0;
    // Each character is XORed in place with a key picked by index mod 5. For example, index 7
    // gives 7 % 5 = 2 and uses '{'. The result is interned.
    for (int length = chars.length; i < length; i++)
    {
      char c = chars[i];
      switch (i % 5)
      {
      case 0: 
        chars[i] = ((char)(c ^ 0x4F)); break;
      case 1: 
        chars[i] = ((char)(c ^ '"')); break;
      case 2: 
        chars[i] = ((char)(c ^ '{')); break;
      case 3: 
        chars[i] = ((char)(c ^ 'F')); break;
      case 4: 
        chars[i] = ((char)(c ^ '(')); break;
      }
    }
    return new String(chars).intern();
  }
}
