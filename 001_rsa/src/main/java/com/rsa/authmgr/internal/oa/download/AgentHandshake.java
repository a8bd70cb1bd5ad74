/*
 * Carries a random buffer between peers, built from a caller's array for sending or parsed from a
 * socket. The receiving constructor reads a random buffer, an HMAC and an int formatted as an
 * address, in that order, then the trailer. send() writes only the random buffer between
 * initSocket and sendChecksum(). wipe() overwrites the held random buffer once the caller is done
 * with it.
 */
package com.rsa.authmgr.internal.oa.download;

import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.authmgr.internal.crypto.util.IpAddressUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

public final class AgentHandshake extends DownloadMessage
{
    private static String[] 
	messages = new String[] { 
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
    
    
    private static final int PACKET_LENGTH = 66;
    private byte[] randomBuffer;
    private byte[] hmac;
    private String agentAddress;
    
    
    /**
     * Used for sending. 
     */
    public AgentHandshake(byte[] randomBuffer)
    {
        if(randomBuffer == null)
        {
            throw new IllegalArgumentException(messages[2]);
        }
        
        // A private copy means later edits to the caller's array do not change what send() writes.
        this.randomBuffer = new byte[randomBuffer.length];
        System.arraycopy(randomBuffer, 0, this.randomBuffer, 0, randomBuffer.length);
    }
    
    
    /**
     * Used for receiving.
     */
    public AgentHandshake(Socket in) throws IOException, DownloadException
    {
        super(in, (byte)1);
        // The read order must mirror the order the peer wrote the fields: buffer, HMAC, packed
        // address, then trailer.
        randomBuffer = get();
        hmac = get();
        agentAddress = IpAddressUtil.formatAddress(getInt());
        readTrailer();
    }
    
    
    public void send(Socket out) throws IOException, CryptoException
    {
        initSocket(out, PACKET_LENGTH);
        writeByteArray(randomBuffer);
        sendChecksum();
    }
    
    
    public byte[] getRandomBuffer()
    {
        return randomBuffer;
    }
    
    
    public byte[] getHMAC()
    {
        return hmac;
    }
    
    
    public String getAgentAddress()
    {
        return agentAddress;
    }
    
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(64);
        sb.append(messages[0])
            .append(version)
            .append("");
        // agentAddress is set only by the receiving constructor, so an object built for sending
        // leaves this part out.
        if(agentAddress != null)
        {
            sb.append(messages[1])
                .append(agentAddress)
                .append("");
        }
        return sb.toString();
    }
    
    
    public void wipe()
    {
        if(randomBuffer != null)
        {
            Arrays.fill(randomBuffer, (byte)7);
        }
    }
    
    // XORs each character with a rotating five-value key.
    private static String decodeString(final char[] ac) {
		// The key is picked by position modulo 5; index 7, for example, gives 7 % 5 = 2 and key
		// 30. The array is changed in place, which leaves the source string alone because
		// toCharArray hands over a fresh copy.
		final int i = ac.length;
        final char[] ac1 = ac;
        for (int j = 0; i > j; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 22;
                break;
            case 1:
                key = 91;
                break;
            case 2:
                key = 30;
                break;
            case 3:
                key = 84;
                break;
            default:
                key = 50;
                break;
            }
            ac1[j] ^= key;
        }
        return new String(ac1).intern();
    }
    
    private static char[] decodeChars(String s) {
        final char ac[] = s.toCharArray();
        // Only a one-character input gets this extra XOR; longer inputs pass through unchanged.
        if (ac.length == 1)
            ac[0] ^= '2';
        return ac;
    }
    
}
