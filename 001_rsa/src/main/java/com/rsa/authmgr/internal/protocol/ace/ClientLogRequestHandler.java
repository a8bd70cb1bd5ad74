/*
 * Handles a client log datagram and never replies: every path of handle returns null. The sending
 * agent is resolved first, through the injected AgentResolver. A fresh EmptyHandler serves as the
 * context that carries the request datagram and, after resolution, the getAgentNs value used in
 * audit records. Only after that is the typed request built by DefaultRequestFactory, its body
 * parsed, and its client log code audited and traced at INFO. setAgentHelper must be called before
 * handle, or getAgentHelper().resolveAgent throws NullPointerException.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.protocol.ace.util.AgentResolver;
import com.rsa.authmgr.internal.protocol.ace.util.impl.AuthEventLogger;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;

public class ClientLogRequestHandler
      implements DatagramHandler
{
   private static final TraceLog log = TraceLog
         .getTraceLogger(decrypt(xorChars(""))); //$NON-NLS-1$

   private static AuditLog auditLog = AuditLogFactory
         .getLog(decrypt(xorChars(""))); //$NON-NLS-1$

   private AgentResolver agentHelper;

   public ClientLogRequestHandler()
   {
   }

   public void init()
   {
   }

   public Datagram handle(Datagram requestPacket)
         throws DatagramException
   {
      Datagram responsePacket = null;

      EmptyHandler handler = new EmptyHandler();

      handler.setRequestDatagram(requestPacket);

      try
      {
         // Resolving before parsing means an unknown agent costs no body parsing. Such a request
         // is traced, counted and dropped.
         getAgentHelper().resolveAgent(handler);
      }
      catch (AgentNotFoundException ex)
      {
         AuthEventLogger.traceAgentNotFound(ClientLogRequestHandler.log,ex);

         AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_AGENT_NOT_FOUND.put();

         return responsePacket;
      }

      DefaultRequestFactory rf = new DefaultRequestFactory();

      ClientLogRequest req = null;

      try
      {
         // The cast assumes the factory maps this datagram to ClientLogRequest. Any other type
         // throws ClassCastException, which is not caught here.
         req = (ClientLogRequest)rf.createPacket(requestPacket);

         req.parseBody();

         int clientLogCode = req.getClientLogCode();

         AuthEventLogger.logAgentEnableRequest(ClientLogRequestHandler.auditLog,
            handler.getRequestDatagram().getAddress(),
            handler.getAgentNs(), clientLogCode);

         ClientLogRequestHandler.log.log(Level.INFO, ClientLogRequestHandler.messages[0]
               + String.valueOf(clientLogCode));
      }
      catch (PacketException pe)
      {
         AuthEventLogger.logUdpPacketFailure(
               ClientLogRequestHandler.auditLog,
               handler.getRequestDatagram().getAddress(),
               handler.getAgentNs());

         // The exception is logged only at VERBOSE. The audit record and the aborted-packet
         // counter are kept for every parse failure.
         if (ClientLogRequestHandler.log.isEnabled(Level.VERBOSE))
         {
            ClientLogRequestHandler.log.log(Level.VERBOSE, ClientLogRequestHandler.messages[1], pe);
         }

         AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
      }

      return responsePacket;
   }

   public void setAgentHelper(AgentResolver agentHelper1)
   {
      this.agentHelper = agentHelper1;
   }

   public AgentResolver getAgentHelper()
   {
      return agentHelper;
   }

   /**
    * Index 0 prefixes the INFO line that carries the log code, and index 1 is the VERBOSE
    * parse-failure message.
    */
   private static String[] messages =
   {
      decrypt(xorChars("")),  //$NON-NLS-1$
      decrypt(xorChars("")), //$NON-NLS-1$
   };

   private static char[] xorChars(String a)
   {
      char[] chars = a.toCharArray();

      // Only a one-character input is changed.
      if(chars.length == 1)
      {
         chars[0] ^= 0x34;
      }

      return(chars);
   }

   // Reverses the XOR obfuscation applied to the string constants.
   private static String decrypt(char[] chars)
   {
      int x = chars.length;

      for(int y = 0; y < x; y++)
      {
         // Keys repeat every five characters, so index 5 is XORed like index 0.
         int m = y%5;
         char k;

         switch(m)
         {
            case 0:
               k = 0x3a;

               break;

            case 1:
               k = 0x51;

               break;

            case 2:
               k = 0x31;

               break;

            case 3:
               k = 0x54;

               break;

            default:
               k = 0x34;

               break;
         }

         chars[y] = (char)(chars[y] ^ k);
      }

      return((new String(chars)).intern());
   }

}
