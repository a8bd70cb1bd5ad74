/*
 * Reads a ticket response from a socket in one pass during construction, and each field is then
 * exposed through a getter. The fields arrive as the ticket, two flags, an int for the last
 * available passcode, the user name, the token serial, a version and a signature, followed by the
 * trailer. The getters return values as read, with no checks. toString() reports the flags,
 * versions, user name and serial but leaves out the ticket and the signature.
 */
package com.rsa.authmgr.internal.oa.download;

import java.io.IOException;
import java.net.Socket;

/**
 * Response message carrying a ticket and token information, read from a
 * socket.
 */
public final class TicketResponse extends DownloadMessage
{
    private static String[] 
	messages = new String[] { 
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
    
    
    private byte[] ticket;
    private int lastPasscodeAvailable;
    private boolean eaPcUsed;
    private boolean eaTcUsed;
    private String userName;
    private byte[] tokenSerial;
    private int oaVersion;
    private byte[] signature;

    public TicketResponse(Socket socket) throws IOException, DownloadException
    {
        // Unlike the other messages, this passes (byte)2 and an extra false to the superclass
        // constructor.
        super(socket, (byte)2, false);
        ticket = get();
        // eaTcUsed is read before eaPcUsed, the reverse of the field declaration order; the wire
        // order is what counts.
        eaTcUsed = getBoolean();
        eaPcUsed = getBoolean();
        lastPasscodeAvailable = getInt();
        userName = getString();
        tokenSerial = get();
        oaVersion = getInt();
        // The signature is the last field before the trailer; any added field must be read at the
        // position where it is written.
        signature = get();
        readTrailer();
    }
    
    
    public byte[] getTicket()
    {
        // Returns the array as read, shared with the caller rather than copied.
        return ticket;
    }
    
    
    public int getLastPasscodeAvailable()
    {
        return lastPasscodeAvailable;
    }
    
    
    public boolean getEaTcUsed()
    {
        return eaTcUsed;
    }
    
    
    public boolean getEaPcUsed()
    {
        return eaPcUsed;
    }
    
    
    public String getUserName()
    {
        return userName;
    }
    
    
    public byte[] getTokenSerial()
    {
        return tokenSerial;
    }
    
    
    public int getOAVersion()
    {
        return oaVersion;
    }
    
    
    public byte[] getSignature()
    {
        return signature;
    }
    
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append(messages[3])
            .append(eaTcUsed)
            .append(messages[6])
            .append(version)
            .append(messages[0])
            .append(eaPcUsed)
            .append(messages[4])
            .append(oaVersion)
            .append(messages[2])
            .append(lastPasscodeAvailable)
            .append("");
        if (userName != null)
        {
            sb.append(messages[1])
                .append(userName)
                .append("");
        }
        if (tokenSerial != null)
        {
            // The serial bytes are turned into text with the platform default charset.
            sb.append(messages[5])
                .append(new String(tokenSerial))
                .append("");
        }
        return sb.toString();
    }

    // XORs each character with a rotating five-value key.
    private static String decodeString(final char[] ac) {
        final int i = ac.length;
        final char[] ac1 = ac;
        // The key is chosen by index modulo 5; index 8, for example, gives 8 % 5 = 3 and key 9.
        for (int j = 0; i > j; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 72;
                break;
            case 1:
                key = 89;
                break;
            case 2:
                key = 65;
                break;
            case 3:
                key = 9;
                break;
            default:
                key = 29;
                break;
            }
            ac1[j] ^= key;
        }
        return new String(ac1).intern();
    }
    
    private static char[] decodeChars(String s) {
        final char ac[] = s.toCharArray();
        // Only a single-character input is XORed with '\035' here.
        if (ac.length == 1)
            ac[0] ^= '\035';
        return ac;
    }
}
