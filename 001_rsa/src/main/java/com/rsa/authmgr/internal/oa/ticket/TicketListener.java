package com.rsa.authmgr.internal.oa.ticket;

/**
 * Callback interface for a {@link Ticket} objects.
 */
public interface TicketListener {

   /**
    * Accept a ticket objects that is being registered.
    * 
    * @param ticket the ticket object to register
    */
   void addListener(final Ticket ticket);

   /**
    * Accept a ticket objects that is being removed.
    * 
    * @param ticket the ticket object to remove
    */
   void removeListener(final Ticket ticket);

}
