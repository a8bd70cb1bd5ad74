package com.rsa.authmgr.internal.oa.ticket;

import com.rsa.authmgr.internal.common.oa.util.SecureRandomProvider;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;

/**
 * Factory for {@link Ticket}.
 */
public final class TicketFactory {

   private static final TraceLog LOG = TraceLog
         .getTraceLogger(decode(toChars("")));

   private static String[] messages = { decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars(""))};

   private TicketFactory() {
   }

   /**
    * Returns a server list ticket with a randomly generated ticket id.
    * 
    * @param timeoutInMinutes the timeout for this ticket
    * @return the newly instantiated {@link ServerListTicket}
    */
   public static ServerListTicket createServerListTicket(final int timeoutInMinutes) {
      return (ServerListTicket) createTicket(Ticket.SERVER_LIST_TYPE, timeoutInMinutes);
   }

   /**
    * Returns a token ticket with a randomly generated ticket id.
    * 
    * @param timeoutInMinutes the timeout for this ticket
    * @return the newly instantiated {@link TokenTicket}
    */
   public static TokenTicket createTokenTicket(final int timeoutInMinutes) {
      return (TokenTicket) createTicket(Ticket.TOKEN_TICKET_TYPE, timeoutInMinutes);
   }

   /**
    * Returns a ticket of a given type with a randomly generated ticket id.
    * 
    * @param type the type of the ticket
    * @param timeoutInMinutes the timeout for this ticket
    * @return the newly instantiated {@link Ticket}
    */
   public static Ticket createTicket(final byte type, final int timeoutInMinutes) {
      Ticket ticket;
      if (type == Ticket.TOKEN_TICKET_TYPE) {
         ticket = new com.rsa.authmgr.internal.oa.ticket.impl.TokenTicket();
      } else if (type == Ticket.SERVER_LIST_TYPE) {
         ticket = new com.rsa.authmgr.internal.oa.ticket.impl.ServerListTicket();
      } else {
         throw new IllegalArgumentException(messages[1]);
      }
      if (LOG.isEnabled(Level.VERBOSE)) {
         LOG.log(Level.VERBOSE,
               new StringBuilder().append(messages[0]).append(type).append(messages[2])
                     .append(timeoutInMinutes).toString());
      }
      byte[] ticketId = new byte[Ticket.TICKET_LENGTH];
      try {
         SecureRandomProvider.getInstance().nextBytes(ticketId);
      } catch (CryptoException e) {
         throw new RuntimeException(messages[3], e);
      }
      ticket.setType(type);
      ticket.setTimeout(timeoutInMinutes);
      ticket.setTicketBytes(ticketId);
      return ticket;
   }

   // Prepares a masked string for decoding.
   private static char[] toChars(final String s) {
      final char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x64;
      }
      return chars;
   }

   // Unmasks a string prepared by toChars.
   private static String decode(final char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 113;
               break;
            case 1:
               key = 73;
               break;
            case 2:
               key = 42;
               break;
            case 3:
               key = 112;
               break;
            default:
               key = 100;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
