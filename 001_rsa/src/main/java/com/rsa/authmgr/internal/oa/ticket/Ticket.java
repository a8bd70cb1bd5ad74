package com.rsa.authmgr.internal.oa.ticket;

/**
 * An abstraction of a ticket.
 */
public interface Ticket {

   /**
    * Supported TOKEN_TICKET type.
    */
   byte TOKEN_TICKET_TYPE = 0x33;

   /**
    * Supported SERVER_LIST type.
    */
   byte SERVER_LIST_TYPE = 0x34;

   /**
    * Length of a rendered ticket in bytes.
    */
   short TICKET_LENGTH = 0x18;

   /**
    * Set the type of this ticket.
    * 
    * @param type the type of the ticket
    */
   void setType(byte type);

   /**
    * Get the type of this ticket.
    * 
    * @return the type of the ticket
    */
   byte getType();

   /**
    * Sets the bytes for a ticket that may have come off the wire or is about to be transmitted over
    * it.
    * 
    * @param bytes the ticket bytes
    */
   void setTicketBytes(byte[] bytes);

   /**
    * Gets the bytes for a ticket that may have come off the wire or is about to be transmitted over
    * it.
    * 
    * @return the ticket bytes
    */
   byte[] getTicketBytes();

   /**
    * Sets the IP address of the agent that created the ticket.
    * 
    * @param ip the IP address of the creator agent.
    */
   void setAgentIPAddress(String ip);

   /**
    * Gets the IP address of the agent that created the ticket.
    * 
    * @return the IP address of the creator agent.
    */
   String getAgentIPAddress();

   /**
    * Sets the timeout on this ticket.
    * 
    * @param timeoutInMinutes the time until the ticket expires
    */
   void setTimeout(int timeoutInMinutes);

   /**
    * Gets the expiration of this ticket.
    * 
    * @return the time marker for when the ticket expires.
    */
   long getExpiration();

   /**
    * Determines whether or not this ticket is expired at a given point in time.
    * 
    * @param currentTimeMillis the point in time
    * @return true if the ticket is expired at that point in time
    */
   boolean isExpired(long currentTimeMillis);
}
