/*
 * Moves a domain secret and a refresh flag over a socket. The sending constructor copies the
 * caller's secret, and send() writes the secret and then the flag inside initSocket and
 * sendChecksum framing. The receiving constructor reads them back in the same order before the
 * trailer. wipe() overwrites the held secret bytes.
 */
package com.rsa.authmgr.internal.oa.download;

import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

public final class DomainSecretMessage extends DownloadMessage
{
    private static String[] 
	messages = new String[] {
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
    
    
    private static final int PACKET_LENGTH = 22;
    private boolean refresh;
    private byte[] domainSecret;
    
    
    /**
     * Used for sending. 
     */
    public DomainSecretMessage(byte[] domainSecret, boolean refresh)
    {
        if(domainSecret == null)
        {
            throw new IllegalArgumentException(messages[2]);
        }
        
        this.refresh = refresh;
        // A private copy means later edits to the caller's array do not change what is sent, and
        // wipe() clears only this copy.
        this.domainSecret = new byte[domainSecret.length];
        System.arraycopy(domainSecret, 0, this.domainSecret, 0, domainSecret.length);
    }
    
    
    /**
     * Used for receiving.
     */
    public DomainSecretMessage(Socket in) throws IOException, DownloadException
    {
        super(in, (byte)1);
        // The order matches send(): secret first, then the flag. Reversing either side breaks
        // parsing.
        domainSecret = get();
        refresh = getBoolean();
        readTrailer();
    }
    
    
    public void send(Socket out) throws IOException, CryptoException
    {
        initSocket(out, PACKET_LENGTH);
        writeByteArray(domainSecret);
        writeBoolean(refresh);
        sendChecksum();
    }
    
    
    public byte[] getDomainSecret()
    {
        return domainSecret;
    }
    
    
    public boolean getRefresh()
    {
        return refresh;
    }
    
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(128);
        // The secret itself is left out of the text; only the flag and the version appear.
        sb.append(messages[0])
            .append(refresh)
            .append(messages[1])
            .append(version)
            .append("");
        return sb.toString();
    }
    
    
    public void wipe()
    {
        if(domainSecret != null)
        {
            Arrays.fill(domainSecret, (byte)7);
        }
    }

    // XORs each character with a rotating five-value key.
    private static String decodeString(final char[] ac) {
        final int i = ac.length;
        final char[] ac1 = ac;
        // Index j selects its key by j % 5; index 3, for instance, uses 4.
        for (int j = 0; i > j; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 69;
                break;
            case 1:
                key = 49;
                break;
            case 2:
                key = 89;
                break;
            case 3:
                key = 4;
                break;
            default:
                key = 47;
                break;
            }
            ac1[j] ^= key;
        }
        return new String(ac1).intern();
    }
    
    private static char[] decodeChars(String s) {
        final char ac[] = s.toCharArray();
        // The extra XOR applies only when the input is exactly one character long.
        if (ac.length == 1)
            ac[0] ^= '/';
        return ac;
    }

    
}
