package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.common.oa.util.SecureRandomProvider;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.crypto.util.HmacSha1Signer;
import com.rsa.ims.logging.Level;
import com.rsa.ims.security.crypto.CryptoException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.spec.SecretKeySpec;

/**
 * Abstraction for the agent-controller handshake logic.
 */
public final class AgentHandshake extends OaRequestHandler
{
    private String agentAddress;


    @Override
    protected boolean processRequest() throws Exception {           

        // Generate random bytes for the handshake.
        byte[] randomNum = new byte[KEY_LENGTH];
        SecureRandomProvider.getInstance().nextBytes(randomNum);

        // Build an outgoing token with the random bytes.
        com.rsa.authmgr.internal.oa.download.AgentHandshake outgoing = null;

        // Build an incoming token to read the agent's reply
        com.rsa.authmgr.internal.oa.download.AgentHandshake incoming = null;

        try {
            outgoing = new com.rsa.authmgr.internal.oa.download.AgentHandshake(randomNum);           

            // Send the token to the agent to begin the handshake.
            outgoing.send( socket );

            // Read the reply token from the agent.
            incoming = new com.rsa.authmgr.internal.oa.download.AgentHandshake( socket );

            if (verboseEnabled) {
                traceLog.log(Level.VERBOSE, strings[3]);
            }

            // Look up the agent by its address.
            Agent agent = database.lookupAgent(incoming.getAgentAddress());

            // Generate the secret key from the agent's node secret.
            Key secret = new SecretKeySpec(agent.getNodeSecret(), strings[2]);

            // Calculate and verify the HMAC supplied by the agent.
            verifyHmac( incoming, secret, randomNum );       
            agentAddress = incoming.getAgentAddress();
                    
            return true;
        }
        finally {
            // Erase the contents of the handshake buffers.
            if (outgoing != null) {
                outgoing.wipe();
            }

            if (incoming != null) {
                incoming.wipe();
            }
        }
    }




    protected String getAgentAddress() {
        return agentAddress;
    }
    
    //Helper function to compute and verify the HMAC in the agent handshake
    private void verifyHmac( com.rsa.authmgr.internal.oa.download.AgentHandshake incoming, Key secret, byte[] randomBytes) throws OAException {

        // The HMAC provided by the agent.
        byte[] hmac = incoming.getHMAC();

        // HMAC returned by the agent includes the server ip address.
        // Compute the value from the secret key and this random number.
        String ip = database.getLocalServerAddress();
        byte[] hmac2 = computeHmac(randomBytes, incoming.getRandomBuffer(), secret, ip);

        if (!MessageDigest.isEqual(hmac2, hmac)){
            boolean validHmac = false;

            //handle multihomed servers
            com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer theServer = database.findAgentServer(ip); 
            Set<String> aliasIpAddresses = theServer.getAliasIpAddresses();
            if (aliasIpAddresses != null){
                for (Iterator<String> aip = aliasIpAddresses.iterator(); aip.hasNext();){
                    hmac2 = computeHmac(randomBytes, incoming.getRandomBuffer(), secret, aip.next());
                    if (MessageDigest.isEqual(hmac2, hmac)){
                        validHmac = true;
                        break;
                    }
                }
            }

            if(!validHmac){
                throw new OAException( strings[1] );
            }
        }
    }

    //Helper function. Called by verfiyHmac
    private byte[] computeHmac(byte[] randomBuffer1, byte[] randomBuffer2, Key key, String macAddress) throws OAException{
        
        // Calculate the HMAC value.
        byte[] hmac2;
        try {
            hmac2 = HmacSha1Signer.sign(randomBuffer1, randomBuffer2, key, macAddress);
        }
        catch (InvalidKeyException ike) {
            throw new OAException( strings[0], ike); 
        } catch (CryptoException e) {
            throw new OAException( strings[0], e);
        }
        return hmac2;
    }

    private static final int KEY_LENGTH = 64;
    private static String[] strings = new String[] {
        decodeXor( toXorChars( "" ) ),
        decodeXor( toXorChars( "" ) ),
        decodeXor( toXorChars( "" ) ),
        decodeXor( toXorChars( "" ) ),
    };


    private static char[] toXorChars( final String str ) {
        final char[] cc = str.toCharArray();
        if ( cc.length == 1 ) {
            cc[0] ^= 0x51;
        }
        return cc;
    }
    
    private static String decodeXor( final char[] cc ) {
        for ( int i = 0, end = cc.length; i < end; ++i ) {
            cc[i] ^= ( ( i % 5 ) == 0x00 ) ? 0x22 : ( ( i % 5 ) == 0x01 ) ? 0x6d : ( ( i % 5 ) == 0x02 ) ? 0x17 : ( ( i % 5 ) == 0x03 ) ? 0x7d : 0x51;
        }
        return ( new String( cc ) ).intern();
    }
    
}
