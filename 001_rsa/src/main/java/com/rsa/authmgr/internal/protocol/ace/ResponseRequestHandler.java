/*
 * Handles a log code datagram and answers it with response code 2. The agent is resolved first
 * through the injected AgentResolver, with a fresh TimeRequestHandler carrying the request
 * datagram and the getAgentNs value for audit records, so setAgentHelper must come before handle.
 * Next the body is parsed as a LogCodePacket, an audit record chosen by its log code is written,
 * and buildResponse takes the packet's response datagram. If the agent is unknown or parsing
 * fails, the reply is whatever the TimeRequestHandler's getResponseDatagram returns.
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

public class ResponseRequestHandler
      implements DatagramHandler
{
   private static final TraceLog log = TraceLog
         .getTraceLogger(decrypt(xorChars(""))); //$NON-NLS-1$

   private static AuditLog auditLog = AuditLogFactory
         .getLog(decrypt(xorChars(""))); //$NON-NLS-1$

   private AgentResolver agentHelper;

   public ResponseRequestHandler()
   {
   }

   public void init()
   {
   }

   public Datagram handle(Datagram requestPacket)
         throws DatagramException
   {
      Datagram responsePacket = null;

      TimeRequestHandler handler = new TimeRequestHandler();

      handler.setRequestDatagram(requestPacket);

      try
      {
         getAgentHelper().resolveAgent(handler);
      }
      catch (AgentNotFoundException ex)
      {
         AuthEventLogger.traceAgentNotFound(ResponseRequestHandler.log,ex);

         AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_AGENT_NOT_FOUND.put();

         // Unlike parse failures, this path is only traced, not audited. The reply comes from the
         // resolver context, not from a parsed packet.
         return handler.getResponseDatagram();
      }

      DefaultRequestFactory rf = new DefaultRequestFactory();

      LogCodePacket logCodePacket;

      try
      {
         // If the factory maps the datagram to another type, a ClassCastException is thrown, and
         // it is not caught here.
         logCodePacket = (LogCodePacket) rf.createPacket(requestPacket);

         logCodePacket.parseBody();

         // Log code 4 is audited as a syntax failure and any other code as an invalid log code.
         // Both paths then build the same reply.
         if(4 == logCodePacket.getLogCode())
         {
            AuthEventLogger.logLogRequestSyntaxFailure(
                  ResponseRequestHandler.auditLog, handler.getRequestDatagram().getAddress(),
                  handler.getAgentNs());
         }
         else
         {
            AuthEventLogger.logInvalidLogCodeFailure(
                  ResponseRequestHandler.auditLog, handler.getRequestDatagram().getAddress(),
                  handler.getAgentNs());
         }

         responsePacket = buildResponse(logCodePacket);
      }
      catch (PacketException pe)
      {
         AuthEventLogger.logUdpPacketFailure(
               ResponseRequestHandler.auditLog,
               handler.getRequestDatagram().getAddress(),
               handler.getAgentNs());

         if (ResponseRequestHandler.log.isEnabled(Level.VERBOSE))
         {
            ResponseRequestHandler.log.log(Level.VERBOSE, ResponseRequestHandler.message,pe);
         }

         AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();

         // A parse failure still returns whatever reply the context handler holds, rather than the
         // null set at the start.
         responsePacket = handler.getResponseDatagram();
      }

      return responsePacket;
   }

   private Datagram buildResponse(LogCodePacket logCodePacket)
         throws PacketException
   {
      Datagram responseDatagram = logCodePacket.getResponse().getResponseDatagram();

      // Response code 2 is set whatever the log code was, on the datagram taken from the packet's
      // response.
      responseDatagram.setResponseCode(2);

      return responseDatagram;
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
    * Message used for the VERBOSE trace of parse failures.
    */
   private static String message = decrypt(
      xorChars("")); //$NON-NLS-1$

   private static char[] xorChars(String a)
   {
      char[] chars = a.toCharArray();

      // Only a one-character input is changed.
      if(chars.length == 1)
      {
         chars[0] ^= 0x1a;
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
               k = 0x5a;

               break;

            case 1:
               k = 0x70;

               break;

            case 2:
               k = 0x7a;

               break;

            case 3:
               k = 0x32;

               break;

            default:
               k = 0x1a;

               break;
         }

         chars[y] = (char)(chars[y] ^ k);
      }

      return((new String(chars)).intern());
   }

}
