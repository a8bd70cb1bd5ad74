/*
 * Holds the request state for a PIN-change flow from a trusted realm. It adds a trusted realm, MAC
 * address, port, seconds and milliseconds to the inherited PinChangeRequest state. Its
 * secondary-request getter and setter always throw UnsupportedOperationException, so this type
 * cannot carry secondary request indices.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.protocol.ace.PinChangeRequest;
import com.rsa.ims.admin.Trust;

/**
 * Holds the data of a request from a trusted realm.  Secondary requests
 * are not supported.
 */
public class HomeSecondaryRequest extends PinChangeRequest {
    
    /**
     * The trust describing the realm the request came from.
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
     * The MAC timing fields have getters and setters, but no other use of them appears here.
     */
    private int macSec = 0;
    
    private int macMSec = 0;
    
    private static String messages;
    
    static {
    	// The exception message is computed once, before any instance exists.
    	char[] msgTmp = prepareChars("");
        messages = HomeSecondaryRequest.decryptString(msgTmp);
    };
    
    /**
     * Adds nothing to the parent's construction; the fields keep their zero and null defaults.
     */
    public HomeSecondaryRequest() {
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getSecondaryRequests() {
        // Both accessors throw the same unchecked exception with the shared message.
        throw new UnsupportedOperationException(messages);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSecondaryRequests(byte[] buIndices) {
        throw new UnsupportedOperationException(messages);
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
     * Only an input of exactly one char has that char changed.
     */
    private static char[] prepareChars(String in){
        char[] temp = in.toCharArray();
        int l = temp.length;
        if(l==1)
            temp[0]=(char)(0x22^temp[0]);
        return temp;
    }
   
   /**
    * Works in place, XORing by position with a five-step cycle of constants, and interns the
    * result.
    */
   private static String decryptString(char[] in){
        int c=0;
        int l=in.length;
        while(l>c){
            switch(c%5){
	    case 0:
		    in[c] = (char)((int)in[c]^74);
		    break;
	    case 1:
		    in[c] = (char)((int)in[c]^103);
		    break;
	    case 2:
		    in[c] = (char)((int)in[c]^17);
		    break;
	    case 3:
		    in[c] = (char)((int)in[c]^27);
		    break;
	    default:
		    in[c] = (char)((int)in[c]^34);
            }
            c++;
        }
        String temp = new String(in);
        return temp.intern();
    }
}
