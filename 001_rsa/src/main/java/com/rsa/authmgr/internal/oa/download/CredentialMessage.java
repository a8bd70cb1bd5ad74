/*
 * Parses a credential from a socket: a password byte array, then a user name string, then the
 * trailer. toString() reports the version and user name but never the password, and wipe()
 * overwrites the password bytes once the caller is done.
 */
package com.rsa.authmgr.internal.oa.download;

import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

public final class CredentialMessage extends DownloadMessage
{
    private static String[] 
	messages = new String[] { decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
    
    
    private byte[] password;
    private String userName;
    
    
    public CredentialMessage(Socket in) throws IOException, DownloadException
    {
        super(in, (byte)1);
        // Fields must be read in the order the peer wrote them; swapping these calls would
        // misparse the stream.
        password = get();
        userName = getString();
        readTrailer();
    }
    
    
    public byte[] getPassword()
    {
        // Returns the held array rather than a copy, so wipe() also clears what a caller received
        // here.
        return password;
    }
    
    
    public String getUserName()
    {
        return userName;
    }
    
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(128);
        sb.append(messages[0])
            .append(version)
            .append("");
        if (userName != null)
        {
            sb.append(messages[1])
                .append(userName)
                .append("");
        }
        return sb.toString();
    }
    
    
    public void wipe()
    {
        if (password != null)
        {
            Arrays.fill(password, (byte)7);
        }
    }
    
    // XORs each character with a rotating five-value key.
    private static String decodeString(final char[] ac) {
        final int i = ac.length;
        final char[] ac1 = ac;
        // The key cycles by index modulo 5; index 6, for example, gives 6 % 5 = 1 and key 94.
        for (int j = 0; i > j; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 70;
                break;
            case 1:
                key = 94;
                break;
            case 2:
                key = 16;
                break;
            case 3:
                key = 43;
                break;
            default:
                key = 65;
                break;
            }
            ac1[j] ^= key;
        }
        return new String(ac1).intern();
    }
    
    private static char[] decodeChars(String s) {
        final char ac[] = s.toCharArray();
        if (ac.length == 1)
            ac[0] ^= 'A';
        return ac;
    }
}
