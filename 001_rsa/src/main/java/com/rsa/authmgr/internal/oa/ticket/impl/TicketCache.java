/*
 * Keeps tickets in an insertion-ordered map keyed by the ticket itself, so any ticket with the
 * same type and bytes finds an entry. add and removeTicket both run under the map's lock and end
 * with purgeExpired, which trims expired entries from the oldest end. removeTicket hands out a
 * ticket once: it removes the entry whether or not it has expired, and returns null for expired or
 * unknown tickets. takeTicket builds a probe from raw bytes and a type, then passes it to
 * removeTicket.
 */
package com.rsa.authmgr.internal.oa.ticket.impl;

import com.rsa.authmgr.internal.oa.ticket.Ticket;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TicketCache
{
  private static final TraceLog log = TraceLog.getTraceLogger(xorDecode(toXorChars("")));
  /**
   * This is read once per instance, so a later change to the log level does not turn verbose
   * tracing on or off.
   */
  private final boolean verbose = log.isEnabled(Level.VERBOSE);
  private static final short DEFAULT_CAPACITY = 10;
  private static final short MAX_CAPACITY = 100;
  private static final short MAX_PURGE_BATCH = 100;
  private static final short PURGE_THRESHOLD = 10000;
  private static final long PURGE_INTERVAL_MS = 600000L;
  private static String[] strings = 
  { xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), xorDecode(toXorChars(""))
  };
  
  private Map<Ticket, Ticket> tickets;
  private short purgeLimit = 10;
  private long lastPurge;
  
  public TicketCache()
  {
    this((short)10);
  }
  
  public TicketCache(short capacity)
  {
    // Accepted values are 1 to 100 inclusive.
    if ((capacity < 1) || (capacity > 100)) {
      throw new IllegalArgumentException(strings[0]);
    }
    // This value only caps how many expired entries one purge removes. The map itself has no size
    // limit.
    purgeLimit = capacity;
    tickets = new LinkedHashMap<>();
    
    log.log(Level.INFO, strings[1]);
  }
  
  public void add(Ticket t)
  {
    if (verbose) {
      log.log(Level.VERBOSE, strings[12] + t);
    }
    synchronized (tickets)
    {
      // If an equal ticket is already present, the old key and its position stay, and only the
      // value is replaced.
      tickets.put(t, t);
      if (verbose) {
        log.log(Level.VERBOSE, strings[11] + tickets.size());
      }
      purgeExpired(System.currentTimeMillis());
    }
  }
  
  public Ticket takeTicket(byte[] ticketBytes, byte type)
  {
    // The probe matches stored tickets because hashCode and equals use only the type and bytes.
    // Bytes shorter than 24 throw IllegalArgumentException here.
    Ticket dummy = new BaseTicket();
    dummy.setType(type);
    dummy.setTicketBytes(ticketBytes);
    return removeTicket(dummy);
  }
  
  public Ticket removeTicket(Ticket ticket)
  {
    Ticket rt = null;
    long now = System.currentTimeMillis();
    if (log.isEnabled(Level.INFO)) {
      log.log(Level.INFO, strings[9] + ticket);
    }
    synchronized (tickets)
    {
      if (verbose) {
        log.log(Level.VERBOSE, strings[6] + tickets.size());
      }
      // The entry is removed before the expiry check, so an expired ticket is consumed even though
      // null is returned.
      rt = (Ticket)tickets.remove(ticket);
      if (rt != null)
      {
        if (verbose) {
          log.log(Level.VERBOSE, strings[8] + rt);
        }
        if (rt.isExpired(now))
        {
          if (log.isEnabled(Level.ERROR)) {
            log.log(Level.ERROR, strings[10] + rt);
          }
          rt = null;
        }
      }
      else if (log.isEnabled(Level.ERROR))
      {
        log.log(Level.ERROR, strings[7] + ticket);
      }
      purgeExpired(now);
    }
    return rt;
  }
  
  public int size()
  {
    synchronized (tickets)
    {
      return tickets.size();
    }
  }
  
  public void dispose()
  {
    // After this the map reference is null, so no other method may be called on this cache.
    tickets.clear();
    tickets = null;
  }
  
  private void purgeExpired(long now)
  {
    int max = 0;
    int capacity = purgeLimit;
    // A larger batch of 100 runs only when more than 10000 tickets are held and over 600000 ms
    // have passed since the last large batch. For example, 12000 tickets with lastPurge 0 qualify.
    if ((lastPurge + 600000L < now) && (tickets.size() > 10000))
    {
      lastPurge = now;
      capacity = 100;
    }
    if (verbose) {
      log.log(Level.VERBOSE, strings[3] + now + strings[5] + capacity);
    }
    // The scan starts at the oldest insertion and stops at the first unexpired ticket, so expired
    // entries behind it remain until a later pass reaches them.
    for (Iterator it = tickets.keySet().iterator(); (it.hasNext()) && (max < capacity);)
    {
      Ticket t = (Ticket)it.next();
      if (t.isExpired(now))
      {
        if (verbose) {
          log.log(Level.VERBOSE, strings[2] + t);
        }
        it.remove();
        max++;
      }
      else
      {
        if (verbose) {
          log.log(Level.VERBOSE, strings[4] + t);
        }
        break;
      }
    }
  }
  
  private static char[] toXorChars(String str)
  {
    char[] chars = str.toCharArray();
    if (chars.length == 1)
    {
      int i = 0;chars[i] = ((char)(chars[i] ^ 'J')); return chars;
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
        chars[i] = ((char)(c ^ '\f')); break;
      case 1: 
        chars[i] = ((char)(c ^ 0xE)); break;
      case 2: 
        chars[i] = ((char)(c ^ 0x4)); break;
      case 3: 
        chars[i] = ((char)(c ^ 'F')); break;
      case 4: 
        chars[i] = ((char)(c ^ 'J')); break;
      }
    }
    return new String(chars).intern();
  }
}
