package com.rsa.authmgr.internal.oa.ticket;

/**
 * An {@link Ticket} for a server list.
 */
public interface ServerListTicket extends Ticket {

   /**
    * Set the server list.
    * 
    * @param serverList the encoded server list
    * 
    */
   void setServerList(byte[] serverList);

   /**
    * Get the server list.
    * 
    * @return the encoded server list
    */
   byte[] getServerList();

}
