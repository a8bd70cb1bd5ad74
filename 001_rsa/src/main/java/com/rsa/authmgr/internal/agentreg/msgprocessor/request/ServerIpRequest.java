package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.authmgr.internal.common.util.ByteArrayFormatter;
import com.rsa.authmgr.internal.protocol.ace.AceResponse;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.topology.TopologyHelper;
import com.rsa.security.SecurityContext;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ServerIpRequest extends AgentRequest {

    private static final char MARKER = '\u0003';

    private HashMap fields = null;
    TopologyHelper topologyHelper;

    private static String[] messages = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),};


    /**
     * Standard constructor
     *
     * @param parsedFields Mapped name / value pairs from an incoming Agent message.
     * @throws AgentAutoregServerException if there is an error detected within
     */
    ServerIpRequest(ParsedFields parsedFields)
        throws AgentAutoregServerException {
        super( parsedFields );

        this.fields = parsedMessage.getFields();
    }

    public void setFields(HashMap fields) {
        this.fields = fields;
    }

    public HashMap getFields() {
        return fields;
    }

    /**
     * Builds the response carrying the requested server IP address.
     *
     * @return the length-prefixed response
     */
    @Override
    public StringBuffer getResponse() throws AgentAutoregServerException {

        // Let's get the IP address to send back.
        String serverIp = getServerIp();

        StringBuffer response = new StringBuffer();

        StringBuffer payload = new StringBuffer()
                .append( '(' )
                .append( messages[1] )
                .append( "" )
                .append( '(' )
                .append( messages[0] )
                .append( "" )
                .append( serverIp )
                .append( ')' ).append( '(' ).append( messages[3] ).append( "" ).append( 0 )
                .append( ')' ).append( ')' );
        response.append( payload.length() )
                .append( payload );

        logger.log( Level.INFO, messages[2] + response.toString() );
        return response;
    }

    /**
     * Implement the request as per Behavior description
     *
     * @throws com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException
     *          if the parsedMessage is missing some of the required information or
     *          an error happens in processing.
     */
    @Override
    public void process() throws AgentAutoregServerException {

        checkFieldCount();
        checkFieldPresent( messages[4] );
    }

    private String getServerIp() throws AgentAutoregServerException {

        String serverIp = null;

        int ipType = Integer.parseInt( (String) fields.get( messages[4] ) );

        switch (ipType) {

            case 1:
                serverIp = getEmptyIp();
                break;
            case 2:
                serverIp = getThisServerIp();
                break;
            case 3:
                serverIp = getThisServerIp();
                break;
            case 4:
                serverIp = getPrimaryServerIp();
                break;
        }

        return serverIp;
    }

    private String getThisServerIp() throws AgentAutoregServerException {

        topologyHelper = (TopologyHelper) ComponentUtils.getBean( messages[6] );

// Return this server's primary IP.
        String primaryIP = null;

        try {

            primaryIP = (String) SecurityContext.doAs( SecurityContext.getSystemSubject(),
                    new LocalServerAddressAction(this) );

        } catch (Exception exc) {

            String msg = messages[5] + exc;
            logger.log( Level.INFO, msg );
            throw new AgentAutoregServerException( msg );

        }


        byte[] ipBytes = new byte[4];

// Handle IPV4 case only.
        ipBytes = AceResponse.parseAddress( primaryIP );

// turn the ipBytes[] into intelligible ip
        ByteBuffer bb = ByteBuffer.allocate( 4 );

        bb.put( ipBytes );

        String serverIp = "" + ByteArrayFormatter.format( bb.array() );

        return serverIp;
    }

    private String getPrimaryServerIp() throws AgentAutoregServerException {

        String primaryIP = null;
        Host hostdef;

        List realmIds = new ArrayList();

        // Get a list of all servers in this realm.
        Collection servers = serverPolicies.getAllServers();

        Iterator iter = servers.iterator();

        while (iter.hasNext()) {

            AgentProtocolServer serverDef =
                    (AgentProtocolServer) iter.next();

            hostdef = serverDef.getHost();

            if (hostdef.isPrimaryServer()) {

                primaryIP = hostdef.getPrimaryIpAddress();
            }

        }

        byte[] ipBytes = new byte[4];

// Handle IPV4 case only.
        ipBytes = AceResponse.parseAddress( primaryIP );

// turn the ipBytes[] into intelligible ip
        ByteBuffer bb = ByteBuffer.allocate( 4 );

        bb.put( ipBytes );

        String serverIp = "" + ByteArrayFormatter.format( bb.array() );

        return serverIp;

    }

    private String getEmptyIp() throws AgentAutoregServerException {

        byte[] ipBytes = new byte[4];

// Handle IPV4 case only.
        ipBytes = AceResponse.parseAddress( "" );

// turn the ipBytes[] into intelligible ip
        ByteBuffer bb = ByteBuffer.allocate( 4 );

        bb.put( ipBytes );

        String serverIp = "" + ByteArrayFormatter.format( bb.array() );

        return serverIp;

    }


    @Override
    protected int getExpectedNumberOfFields() {
        return 3;
    }


    private static char[] toXorChars(String source) {
        char[] chars = source.toCharArray();

        if (chars.length == 1) {
            int k = 0;
            chars[k] = (char) (chars[k] ^ 0x63);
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
                    c = 'H';
                    break;
                case 1:
                    c = '\\';
                    break;
                case 2:
                    c = '\016';
                    break;
                case 3:
                    c = 'a';
                    break;
                default:
                    c = 'c';
                    break;
            }
            chars[i]   ^= c;
        }
        return new String(chars).intern();
    }
}
