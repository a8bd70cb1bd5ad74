package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.oa.Errors;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.oa.download.ServerListData;
import com.rsa.authmgr.internal.oa.download.TicketResponse2;
import com.rsa.authmgr.internal.oa.ticket.impl.ServerListTicket;

/**
 * Contains the top-level logic for processing a request for the server list.
 */
public final class ServerListRequestTask extends OaRequestHandler
{
    @Override
    protected boolean processRequest() throws Exception {

        // Get the ticket that was passed with the request.
        TicketResponse2 incoming = new TicketResponse2(socket);

        // Look up the ticket.
        ServerListTicket ticket = (ServerListTicket) ticketService.takeServerTicket( incoming.getTicket() );
        
        // Fail if no ticket was found.
        if ( ticket == null ) {
            throw new OAException(message, Errors.SL_REQUEST_TICKET_ERROR );
        }

        // Send the server list from the ticket to the agent.
        ServerListData response = new ServerListData(ticket.getServerList());
        response.send( socket );
        
        AMInstrumentation.OA_SERVER_LIST_REQUESTS.put();

        return true;
    }
 
    
    private static final String message = decodeXor( toXorChars( "" ) );


    private static char[] toXorChars( final String str ) {
        final char[] cc = str.toCharArray();
        if ( cc.length == 1 ) {
            cc[0] ^= 0x6b;
        }
        return cc;
    }
    
    private static String decodeXor( final char[] cc ) {
        for ( int i = 0, end = cc.length; i < end; ++i ) {
            cc[i] ^= ( ( i % 5 ) == 0x00 ) ? 0x7e : ( ( i % 5 ) == 0x01 ) ? 0x37 : ( ( i % 5 ) == 0x02 ) ? 0x5d : ( ( i % 5 ) == 0x03 ) ? 0x71 : 0x6b;
        }
        return ( new String( cc ) ).intern();
    }
    
}
