package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.ims.logging.Level;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ServerNameRequest extends AgentRequest {

    private static final char MARKER = '\u0003';


    private HashMap fields = null;

    private static String[] messages = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")) };


    /**
     * Set up the fields to work with this request.
     */
    ServerNameRequest( ParsedFields parsedFields )
        throws AgentAutoregServerException {
        super( parsedFields );

        this.fields = parsedMessage.getFields();
    }

    public void setFields( HashMap fields ) {
        this.fields = fields;
    }

    public HashMap getFields() {
        return this.fields;
    }

  /**
   * Builds the response carrying the requested server name.
   *
   * @return the length-prefixed response
   */
    @Override
    public StringBuffer getResponse() throws AgentAutoregServerException {

        String serverName = getServerName();

        StringBuffer response = new StringBuffer();

        StringBuffer payload = new StringBuffer()
            .append( '(' ).append( messages[3] )
            .append( "" )
            .append( '(' )
            .append( messages[2] )
            .append( "" ).append( "" ).append(serverName).append("")
            .append( ')' )
            .append( '(' )
            .append( messages[1] )
        .append("")
        .append( 0 )
        .append(')').append(')');

    response
        .append( payload.length() )
        .append( payload );

    logger.log(Level.INFO, messages[0] + response.toString());
    return response;

  }



    /**
     * Validates the fields of the incoming request.
     *
     */
    @Override
    public void process() throws AgentAutoregServerException {

      checkFieldCount();
      checkFieldPresent( messages[5] );

    }


    /**
     * Determines the server name based on the parameters passed in.
     *
     * @return the server name
     */
    private String getServerName() throws AgentAutoregServerException {

        String serverName = null;
        int srvToReturn =
                Integer.parseInt( (String) fields.get( messages[5] ) );


        switch( srvToReturn  ) {

            case 1:
                serverName = "";
                break;
            case 4:
                serverName = getPrimarySrvrName();
                break;
            case 2:
                serverName = getThisServerName();
                break;
            case 3:
                serverName = getThisServerName();
                break;
            default:
                // No name for any other type.
                serverName = null;
        }

        return serverName;

  }


    private String getThisServerName() throws AgentAutoregServerException {
        String serverName = null;

        try {
            InetAddress ia = InetAddress.getLocalHost();
            serverName = ia.getCanonicalHostName();
        }
        catch( UnknownHostException uhe ) {
            String msg = messages[4] + uhe;
            logger.log(Level.INFO, msg );
            throw new AgentAutoregServerException( msg );
        }
        return serverName;
    }


    /**
     * Finds the name of the primary server.
     *
     * @return the primary server name
     */

    private String getPrimarySrvrName() throws AgentAutoregServerException {

        String serverName = null;
        Host hostdef;

        List realmIds = new ArrayList();

        // Get a list of all servers in this realm.
        Collection servers = serverPolicies.getAllServers();

        Iterator iter = servers.iterator();

        while ( iter.hasNext() ) {

            AgentProtocolServer serverDef =
                    (AgentProtocolServer) iter.next();

            hostdef = serverDef.getHost();

            if ( hostdef.isPrimaryServer() ) {
                serverName = hostdef.getName();
            }

        }
        return serverName;
   }



    @Override
    protected int getExpectedNumberOfFields() {
        return 3;
    }



    private static char[] toXorChars(String source) {
        char[] chars = source.toCharArray();

        if (chars.length == 1) {
            int k = 0;
            chars[k] = (char) (chars[k] ^ 0x1b);
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int i = 0;
        for (int size = chars.length; i < size; i++) {
            char c;
            switch (i % 5)
            {
                case 0:
                    c = '\004';
                    break;
                case 1:
                    c = 'r';
                    break;
                case 2:
                    c = '\034';
                    break;
                case 3:
                    c = '!';
                    break;
                default:
                    c = '\033';
                    break;
            }
            chars[i]   ^= c;
        }
        return new String(chars).intern();
    }
}
