/*
 * Routes tickets into two separate caches by type: type 52 goes to the server cache and type 51 to
 * the token cache. Incoming tickets arrive through addListener and removeListener, which check the
 * type and then store the ticket. The take methods look a ticket up by raw bytes with the matching
 * type fixed. The remove methods look it up by an equal ticket. Each lookup consumes the entry.
 * terminate disposes both caches and drops them.
 */
package com.rsa.authmgr.internal.oa.ticket.impl;

import com.rsa.authmgr.internal.oa.ticket.Ticket;
import com.rsa.authmgr.internal.oa.ticket.TicketListener;

public final class TicketCacheManager implements TicketListener
{
  private static String[] strings = { xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")) };
  
  private TicketCache serverCache;
  private TicketCache tokenCache;
  
  public TicketCacheManager()
  {
    // Both fields are null at this point, so both caches are always created with the default purge
    // batch of 10.
    if (serverCache == null) {
      serverCache = new TicketCache();
    }
    if (tokenCache == null) {
      tokenCache = new TicketCache();
    }
  }
  
  public void terminate()
  {
    if (serverCache != null) {
      serverCache.dispose();
    }
    if (tokenCache != null) {
      tokenCache.dispose();
    }
    // After this, any add, take or remove call fails with a NullPointerException.
    serverCache = (this.tokenCache = null);
  }
  
  public void addListener(Ticket serverTicket)
  {
    if (serverTicket.getType() != 52) {
      throw new IllegalArgumentException(strings[1]);
    }
    serverCache.add(serverTicket);
  }
  
  public void removeListener(Ticket tokenTicket)
  {
    // Despite the method name, this stores a type 51 ticket in the token cache. Any other type is
    // rejected before the cache is touched.
    if (tokenTicket.getType() != 51) {
      throw new IllegalArgumentException(strings[0]);
    }
    tokenCache.add(tokenTicket);
  }
  
  public Ticket takeServerTicket(byte[] ticketBytes)
  {
    // Bytes shorter than 24 cause IllegalArgumentException when the lookup probe is built.
    return serverCache.takeTicket(ticketBytes, (byte)52);
  }
  
  public Ticket removeServerTicket(Ticket ticket)
  {
    return serverCache.removeTicket(ticket);
  }
  
  public Ticket takeTokenTicket(byte[] ticketBytes)
  {
    return tokenCache.takeTicket(ticketBytes, (byte)51);
  }
  
  public Ticket removeTokenTicket(Ticket ticket)
  {
    return tokenCache.removeTicket(ticket);
  }
  
  private static char[] toXorChars(String str)
  {
    char[] chars = str.toCharArray();
    if (chars.length == 1)
    {
      int i = 0;chars[i] = ((char)(chars[i] ^ 'q')); return chars;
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
        chars[i] = ((char)(c ^ '=')); break;
      case 1: 
        chars[i] = ((char)(c ^ 'L')); break;
      case 2: 
        chars[i] = ((char)(c ^ 'h')); break;
      case 3: 
        chars[i] = ((char)(c ^ '-')); break;
      case 4: 
        chars[i] = ((char)(c ^ 'q')); break;
      }
    }
    return new String(chars).intern();
  }
}
