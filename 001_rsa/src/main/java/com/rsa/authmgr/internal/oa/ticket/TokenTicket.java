/*
 * Adds a token serial string and a short DA day count to Ticket.
 */
package com.rsa.authmgr.internal.oa.ticket;

public interface TokenTicket extends Ticket {

   void setTokenSerial(String serial);

   String getTokenSerial();

   void setDADays(short days);

   short getDADays();
}
