/*
 * Specialises the base ticket as type 51 and adds a token serial string and a short day count.
 * Neither extra field takes part in equals or hashCode, so cache lookups ignore them. toString
 * puts these fields in front of the base description.
 */
package com.rsa.authmgr.internal.oa.ticket.impl;

public final class TokenTicket extends BaseTicket implements com.rsa.authmgr.internal.oa.ticket.TokenTicket
{
  private static String[] strings = { xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")) };
  
  private String tokenSerial;
  private short daDays;
  
  public TokenTicket()
  {
    // Type 51 is the value TicketCacheManager requires before it places a ticket in its token
    // cache.
    setType((byte)51);
  }
  
  public void setTokenSerial(String tokenSerial)
  {
    this.tokenSerial = tokenSerial;
  }
  
  public String getTokenSerial()
  {
    return tokenSerial;
  }
  
  public void setDADays(short daDays)
  {
    this.daDays = daDays;
  }
  
  public short getDADays()
  {
    return daDays;
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder(128);
    // daDays is always printed and shows 0 if it was never set. The serial is printed only when it
    // is non-null, and the base description comes last.
    sb.append(strings[1]).append(daDays).append("");
    if (tokenSerial != null) {
      sb.append(strings[0]).append(tokenSerial).append("");
    }
    sb.append(super.toString());
    return sb.toString();
  }
  
  private static char[] toXorChars(String str)
  {
    char[] chars = str.toCharArray();
    if (chars.length == 1)
    {
      int i = 0;chars[i] = ((char)(chars[i] ^ 'G')); return chars;
    }
    return chars;
  }
  
  private static String xorDecode(char[] chars)
  {
    int i = 0;
    for (int length = chars.length; i < length; i++)
    {
      char c = chars[i];
      switch (i % 5)
      {
      case 0: 
        chars[i] = ((char)(c ^ 0x4)); break;
      case 1: 
        chars[i] = ((char)(c ^ 'Q')); break;
      case 2: 
        chars[i] = ((char)(c ^ '|')); break;
      case 3: 
        chars[i] = ((char)(c ^ 'p')); break;
      case 4: 
        chars[i] = ((char)(c ^ 'G')); break;
      }
    }
    return new String(chars).intern();
  }
}
