package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.protocol.ace.AbstractAceHandler;
import com.rsa.authmgr.internal.protocol.ace.AgentNotFoundException;
import com.rsa.authmgr.internal.protocol.ace.AuthSessionData;
import com.rsa.authmgr.internal.protocol.ace.NodeVerificationException;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.RequestFactory;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.HomeCrossRealmSession;
import com.rsa.authmgr.internal.protocol.ace.util.LoginException;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.ims.logging.Level;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Handles home realm acknowledgement datagrams.
 */
public class CrossRealmHomeHandler extends AbstractAceHandler implements RequestProcessor {
    
    /**
     * The factory used to convert a datagram into a ackHomePacket
     */
    private RequestFactory requestFactory = null;
    
    private static final String SESSION_ATTRIBUTE;
    private static final String ADDRESS_ERROR_MESSAGE;
    private static final String LOGIN_TRACE_MESSAGE;
    
    static {
        char[] msgTmp = decodeString("");
        SESSION_ATTRIBUTE = CrossRealmHomeHandler.decodeChars(msgTmp);
        msgTmp = decodeString("");
        LOGIN_TRACE_MESSAGE = CrossRealmHomeHandler.decodeChars(msgTmp);
        msgTmp = decodeString("");
        ADDRESS_ERROR_MESSAGE = CrossRealmHomeHandler.decodeChars(msgTmp);
    }


    /**
     * Processes a home realm acknowledgement datagram.
     */
    public AuthResponsePacket processRequest(Datagram dg, HomeRealmTrustPacket als)
            throws DatagramException {
        
        AuthResponsePacket returnPkt = null;
        
        HomeRequest hr = new HomeRequest();
        hr.setRequestDatagram(dg);
        hr.setTrustedRealm(als.getRealm());
        
        // find the session associated with this request.
        try {
            this.loadSessionData(hr);
        } catch (SessionOperationException soe) {
            this.logSessionError(hr.getRequestDatagram().getAddress(), hr.getAgentNs(), soe);
            return new SecureRandomResponse();
        }
        
        // validate the Agent coming back through the MAC, and then determine
        // if the principal is authorized to use the resource.
        if (!this.validateAgent( dg, hr )) {
            return new SecureRandomResponse();
        }
        
        if ( !this.parseRequest( hr ) ) {
            return new SecureRandomResponse();
        }
            
        // Use the ack object to create a response
        returnPkt = this.dispatchRequest( hr );
        
        if (trace.isEnabled( Level.VERBOSE )) {
            trace.traceExit( returnPkt );
        }
        
        return( returnPkt );
    }
    
    /*
     * Converts the datagram into an ackHomePacket object, and verifies the
     * node and the principal's login.
     */
    private boolean parseRequest ( HomeRequest hr ) {
        boolean validated = false;
        try {
            // use the factory to convert the datagram into a ackHomePacket
            HomeRealmAckPacket ack = (HomeRealmAckPacket) this.requestFactory.createPacket(hr.getRequestDatagram());
            hr.setRequestObject( ack );
            validated = this.verifyNodeAndLogin( hr );
        } catch (PacketException pe) {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
            this.logPacketError( hr.getRequestDatagram().getAddress(), hr.getAgentNs(), pe );
        }
        return( validated );
    }
    
    private boolean validateAgent ( Datagram dg, HomeRequest hr )
            throws DatagramException {

        // if the agent GUID is null, we skip this step.
        if ( hr.getAgentGuid() == null ) {
            return( true );
        }
        
        // resolve the address of the MAC
        InetAddress macAddress = null;
        try {
            macAddress = InetAddress.getByAddress(hr.getMACAddress());
        } catch (UnknownHostException uhe) {
            throw new DatagramException( ADDRESS_ERROR_MESSAGE );
        }
        
        // update the Datagram object
        dg.setAddress(macAddress);
        dg.setPort(hr.getMACPort());
        
        // Get the agent namespace
        try {
            this.getAgentHelper().resolveAgent(hr);
        } catch (AgentNotFoundException anfe) {
            this.logAgentNotFound( anfe );
            return (false);
        }
        
        // if the agent namespace is NOT enabled, we reject the request.
        if ( !hr.getAgentNs().isEnabled() ) {
            this.logPrincipalAlias( hr.getRequestDatagram().getAddress(), 
                    hr.getAgentNs(), hr.getPrincipal(), hr.getAMPrincipalAlias() );
            return( false );
        }
        return( true );
    }
    
    /*
     * Use the packet object to verify the node secret and the token code
     */
    private boolean verifyNodeAndLogin ( HomeRequest hr )
            throws PacketException {
        
        boolean verified = false;
        HomeRealmAckPacket ack = (HomeRealmAckPacket) hr.getRequestObject();
        
        // verify the packet against the node secret of the session
        try {
            ack.verify( hr.getNodeSecret(), hr.getWpCodeArray()[2].getWpcode() );
        } catch (NodeVerificationException nve) {
            this.logNodeVerificationError(hr.getRequestDatagram().getAddress(), 
                    hr.getAgentNs(), nve);
            return( verified );
        }
        
        // take the next code from the packet and log in
        hr.setNextCode(ack.getNextCode());
        try {
            this.getLoginHelper().login(hr);
        } catch (LoginException e) {
            if (trace.isEnabled( Level.VERBOSE )) {
                trace.log(Level.VERBOSE, LOGIN_TRACE_MESSAGE , e);
            }
            return( verified );
        }
        
        // Now, place stuff inside the packet
        hr.setRequestObject(ack);
        ack.setNextCodeValid(hr.getNextCodeValid());
        ack.setClientResponseDelay(this.getServerConfiguration()
                .getClientResponseDelayMillisecs() / 1000);
        ack.setShell(hr.getShell());
        
        verified = true;        
        return( verified );
    }
    
    /*
     * Loads the authentication session data into the request.
     */
    private void loadSessionData ( HomeRequest hr ) 
            throws SessionOperationException {
        
        // session ID
        String sessionID = hr.getRequestDatagram().getSessionId();
        hr.setSessionId( sessionID );
        
        // retrieve the session data
        AuthSessionData sessionData = (AuthSessionData) this.getSmcUtil().getAttribute( sessionID, SESSION_ATTRIBUTE );
        hr.setUserName(sessionData.getPrincipalName());
        hr.setAgentGuid(sessionData.getAgentGuid());
        hr.setShell(sessionData.getShell());
        hr.setAgentActivatedGroupGuid(sessionData.getAgentActivatedGroupGuid());
        
        // retrieve the Cross-Realm session data        
        HomeCrossRealmSession hcrs = sessionData.getHomeCRData();
        hr.setWpCodeArray(hcrs.getWpCodes());
        hr.setNodeSecret(hcrs.getNodeSecret());
        hr.setMACAddress(hcrs.getMacAddress());
        hr.setMACPort(hcrs.getMacPort());
    }
    
    /*
     * Based on the request and internal operations, a response will be sent
     * back to the client.
     */
    private AuthResponsePacket dispatchRequest ( HomeRequest hr ) {
        return( ((HomeRealmAckPacket) hr.getRequestObject()).createResponse(hr) );
    }
    
    /**
     * {@inheritDoc}
     */
    public void setRequestFactory(RequestFactory factory) {
        this.requestFactory = factory;
    }
    
    private static char[] decodeString(String in){
        char[] temp = in.toCharArray();
        int l = temp.length;
        if(l==1)
            temp[0]=(char)(0x43^temp[0]);
        return temp;
    }
   
   private static String decodeChars(char[] in){
        int c=0;
        int l=in.length;
        while(l>c){
            switch(c%5){
	    case 0:
		    in[c] = (char)((int)in[c]^115);
		    break;
	    case 1:
		    in[c] = (char)((int)in[c]^72);
		    break;
	    case 2:
		    in[c] = (char)((int)in[c]^125);
		    break;
	    case 3:
		    in[c] = (char)((int)in[c]^126);
		    break;
	    default:
		    in[c] = (char)((int)in[c]^67);
            }
            c++;
        }
        String temp = new String(in);
        return temp.intern();
    }
    
}
