/*
 * Holds the request state for a home realm acknowledgement: the trusted realm plus the MAC
 * address, port, seconds and milliseconds, on top of the next-code request state it inherits.
 * CrossRealmHomeHandler fills it from the session and datagram. Both secondary-request accessors
 * always throw UnsupportedOperationException.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.protocol.ace.NextCodeRequest;
import com.rsa.ims.admin.Trust;

/**
 * Holds the data of a home realm request.  Secondary requests are not
 * supported.
 */
public class HomeRequest extends NextCodeRequest {
    
    /**
     * Set by CrossRealmHomeHandler from the realm of the trust packet.
     */
    private Trust trustedRealm;

    /**
     * The port used by the MAC when communicating back to the requesting Agent.
     */
    private int macPort = 0;
    
    /**
     * The IP address to which the MAC is communicating back to the requesting Agent.
     */
    private byte[] macAddress = null;
    
    /**
     * Seconds and milliseconds of the MAC; they are stored only and no shown code reads them.
     */
    private int macSec = 0;
    
    private int macMSec = 0;
    
    private static final String messages;
    
    static {
        // The message text for the secondary-request exceptions is fixed once when the class
        // loads.
        char[] msgTmp = prepareChars("");
        messages = HomeRequest.decryptString(msgTmp);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getSecondaryRequests() {
        // Throws on every call, so code that treats this type as a general NextCodeRequest must
        // not ask for secondary requests.
        throw new UnsupportedOperationException(this.messages);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSecondaryRequests(byte[] buIndices) {
        throw new UnsupportedOperationException(this.messages);
    }

    public Trust getTrustedRealm() {
        return this.trustedRealm;
    }

    public void setTrustedRealm(Trust trustedRealm) {
        this.trustedRealm = trustedRealm;
    }

    public int getMACPort() {
        return this.macPort;
    }

    public void setMACPort(int macPort) {
        this.macPort = macPort;
    }

    public byte[] getMACAddress() {
        return this.macAddress;
    }

    public void setMACAddress(byte[] macAddress) {
        this.macAddress = macAddress;
    }
    
    public int getMACSec() {
        return macSec;
    }

    public void setMACSec(int macSec) {
        this.macSec = macSec;
    }

    public int getMACMSec() {
        return macMSec;
    }

    public void setMACMSec(int macMSec) {
        this.macMSec = macMSec;
    }
    
    /**
     * Only a one-char input is changed; any other length is returned as it is.
     */
    private static char[] prepareChars(String in){
        char[] temp = in.toCharArray();
        int l = temp.length;
        if(l==1)
            temp[0]=(char)(0x26^temp[0]);
        return temp;
    }
   
   /**
    * Each char is XORed with one of five constants picked by its index modulo 5, in place, and the
    * result is interned.
    */
   private static String decryptString(char[] in){
        int c=0;
        int l=in.length;
        while(l>c){
            switch(c%5){
	    case 0:
		    in[c] = (char)((int)in[c]^50);
		    break;
	    case 1:
		    in[c] = (char)((int)in[c]^47);
		    break;
	    case 2:
		    in[c] = (char)((int)in[c]^114);
		    break;
	    case 3:
		    in[c] = (char)((int)in[c]^85);
		    break;
	    default:
		    in[c] = (char)((int)in[c]^38);
            }
            c++;
        }
        String temp = new String(in);
        return temp.intern();
    }
}
