/*
 * Builds a status-only response that keeps the parent's header, status field and zero-padded
 * layout but carries status 29 instead of 1. Its text form puts a class-specific prefix in front
 * of the parent's text.
 */
package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.PacketException;

/**
 * Status-only response packet sent with status code 29.
 *
 */
public class FailureStatusResponse extends BasicStatusResponse
{
    private static String prefix =
        decryptString(prepareChars(""));
                                               
	/**
	 * Constructor.
	 *
	 * @param request    the request packet to which this response packet is to
     *                   be associated.
	 */
	public FailureStatusResponse(final AceMessage request)
        throws PacketException
	{
		super(request);
		// The parent constructor has already set status 1, so this later call replaces it with 29.
		setResponseStatus(29);
	}
	
	/**
	 * @see BasicStatusResponse#toString()
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(2048);
		sb.append(prefix);
		sb.append(super.toString());
		sb.append("");
		return sb.toString();
	}

    /* Decodes the embedded strings */
    private static char[] prepareChars(String in)
    {
        char[] chars = in.toCharArray();
        // Only a one-character array has that character XORed with 0x40; longer arrays are
        // returned unchanged.
        if (chars.length == 1)
            chars[0] ^= 0x40;
        return chars;
    }
    
    private static String decryptString(char[] chars)
    {
        // The array is changed in place: each character is XORed with a key picked by its index
        // modulo 5, so index 7 uses slot 2, 114.
        for (int i = 0; i < chars.length; i++)
        {
            char xorChar = 0;
            switch(i % 5)
            {
                case 0: xorChar = 9; break;
                case 1: xorChar = 49; break;
                case 2: xorChar = 114; break;
                case 3: xorChar = 112; break;
                case 4: xorChar = 64; break;
            }
            chars[i] = (char)(chars[i] ^ xorChar);
        }
        return new String(chars).intern();        
    }

}
