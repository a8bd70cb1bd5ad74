/*
 * Serves an offline data download that presents a token ticket instead of proof data. It reads a
 * TicketResponse and asks the ticket service for the matching ticket; when none comes back, it
 * audits an INVALID_TICKET failure and throws. Otherwise it builds an OaRequestState from the
 * response's user name and the ticket's token serial and agent IP, then calls
 * processOfflineRequest with the ticket's offline days. Success is audited as OA_DATA_DOWNLOAD,
 * and an unexpected failure as UNEXPECTED_EXCEPTION before it is rethrown.
 */
package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.oa.Errors;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.oa.download.TicketResponse;
import com.rsa.authmgr.internal.oa.ticket.impl.TokenTicket;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

public final class TicketDataDownloader extends OfflineAuthnProcessor
{
    /**
     * Trace and error texts are picked by index; each entry is built once, at class load, by the
     * helpers at the end of the class.
     */
    private static String[] messages = {
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
        decodeXor(toXorChars("")),
    };

    /**
     * This method processes a data download request that presents a token
     * ticket, auditing the outcome
     */
    @Override
    protected boolean processRequest() throws Exception
    {
        TicketResponse response = new TicketResponse(socket);

        TokenTicket tokenTicket = (TokenTicket) ticketService.takeTokenTicket(response.getTicket());
        // A null ticket is the only case handled before any state is built; the request ends with
        // the exception thrown below.
        if (tokenTicket == null)
        {
            // The exception is built first so that its message can go into the audit entry before
            // it is thrown.
            OAException ex = new OAException(messages[0], Errors.DA_REQUEST_TICKET_ERROR);

            AMPrincipal prin = database.findAmPrincipalByName(response.getUserName());
            Principal principal = prin != null ? database.findPrincipalById(prin.getId()) : null;
            // Without a ticket, the agent is looked up by the caller's socket address, unlike the
            // success path, which uses the address stored in the ticket.
            Agent agent = database.lookupAgent(socket.getInetAddress().getHostAddress());
            if (!auditLog.logAuthnEvent(
                    AMAuthnActionKey.OA_DATA_DOWNLOAD_FAILED,
                    Result.FAIL,
                    AMReasonKey.INVALID_TICKET,
                    AuditDetailsFactory.userDetails(principal),
                    AuditDetailsFactory.agentDetails(agent, socket.getInetAddress().getHostAddress()),
                    null,
                    new String[] {
                        new String(response.getTokenSerial()),
                        ex.getMessage(),
                        null,
                    }))
            {
                traceLog.log(Level.ERROR, (String) messages[4]);
            }
            throw ex;
        }

        // Only the user name comes from the client's response; the token serial and the client IP
        // come from the ticket held by the server.
        OaRequestState state = new OaRequestState();
        state.setUserName(response.getUserName());
        state.setTokenSerialNumber(tokenTicket.getTokenSerial());
        state.setClientIP(tokenTicket.getAgentIPAddress());

        // now process the offline authentication request
        try
        {
            // The last-passcode value is multiplied by 1000L, so 60 becomes 60,000, as in the
            // proof path. The false flag marks this ticket path, and the offline days come from
            // the ticket instead of from a policy lookup.
            processOfflineRequest(
                    state,
                    (byte) response.getOAVersion(),
                    response.getLastPasscodeAvailable() * 1000L,
                    false,
                    response.getVersion(),
                    tokenTicket.getDADays());
            if (!auditLog.logAuthnEvent(
                    AMAuthnActionKey.OA_DATA_DOWNLOAD,
                    AuditDetailsFactory.userDetails(state.getPrincipal()),
                    AuditDetailsFactory.agentDetails(state.getAgent(), socket.getInetAddress().getHostAddress()),
                    null,
                    new String[] {
                        tokenTicket.getTokenSerial()
                    }))
            {
                traceLog.log(Level.ERROR, (String) messages[1]);
            }
        }
        catch (Exception e)
        {
            // The failure is audited with whatever principal and agent the state holds, and the
            // exception is then rethrown unchanged.
            if (!auditLog.logAuthnEvent(
                    AMAuthnActionKey.OA_DATA_DOWNLOAD_FAILED,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    AuditDetailsFactory.userDetails(state.getPrincipal()),
                    AuditDetailsFactory.agentDetails(state.getAgent(), socket.getInetAddress().getHostAddress()),
                    null,
                    new String[] {
                        tokenTicket.getTokenSerial(),
                        e.getMessage(),
                        e.getCause() != null
                            ? e.getCause().getMessage()
                            : null,
                    }))
            {
                traceLog.log(Level.ERROR, (String) messages[3]);
            }
            traceLog.log(Level.ERROR, (String) messages[2], e);
            throw e;
        }
        return false;
    }

    /**
     * Only a one-character input has that character XORed with 0x2f before decoding; any other
     * input is passed through as is.
     */
    private static char[] toXorChars(String string)
    {
        char[] chars = string.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x2f;
        }
        return chars;
    }

    /**
     * Reverses the XOR obfuscation of a string table entry.
     */
    private static String decodeXor(char[] chars)
    {
        for (int i=0, n=chars.length; i<n; i++)
        {
            // Each character is XORed in place with a key that repeats every five positions; the
            // result is then interned.
            chars[i] ^= (i%5 == 0 ? 0x19 : i%5 == 1 ? 0x72 : i%5 == 2 ? 0x63 : i%5 == 3 ? 0xb : 0x2f);
        }

        String real = new String(chars).intern();
        return real;
    }
}
