package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.PacketException;

import java.nio.ByteBuffer;

/**
 * Response packet that carries only a status code (status 1).
 *
 */
public class BasicStatusResponse extends AbstractSegmentedResponse
{
	/** Number of zero bytes written after the header and status. */
	private static final int STATUS_PART_SIZE = 112;
	
	private static final int EXTRA_SIZE = 128;

    private static String[] decryptedStrings =
        new String[] {decryptString(prepareChars("")),
                      decryptString(prepareChars("")) };
	
	/**
	 * Constructor.
	 *
	 * @param request    the request packet to which this response packet is to
     *                   be associated.
	 */
	public BasicStatusResponse(final AceMessage request) throws PacketException
	{
		super(request);
		setResponseStatus(1);
	}

	/**
	 * @see AbstractSegmentedResponse#writeHeaderAndStatus(ByteBuffer)
	 */
	@Override
	protected void writeHeaderAndStatus(final ByteBuffer buf)
		throws PacketException
	{
		super.writeHeaderAndStatus(buf);
		try
		{
			padZeros(STATUS_PART_SIZE);
		}
		catch (Exception e)
		{
			throw new PacketException(decryptedStrings[0], e);
		}
	}

	/**
	 * Returns the number of bytes of the fixed length portion of the reponse.
	 * Here the whole response is sent, so this is the full size to send.
	 *
	 * @see AbstractSegmentedResponse#getFixedPartOfResponseSizeToSend()
     * @return int the number of bytes of the fixed length portion of the reponse.
	 */
	@Override
	protected int getFixedPartOfResponseSizeToSend()
	{
		return getResponseSizeToSend();
	}
	
	/**
	 * @see ResponsePacket#getResponseDataSize()
	 */
	@Override
	public int getResponseDataSize()
	{
		return EXTRA_SIZE + trailer.getSize() + 36;
	}
	
	/**
	 * @see ResponsePacket#getResponseSizeToSend()
	 */
	@Override
	public int getResponseSizeToSend()
	{
		/* Same size as the response data; no secondary segments are sent. */
		return EXTRA_SIZE + trailer.getSize() + 36;
	}
	
	/**
	 * @see ResponsePacket#toString()
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(2048);
		sb.append(decryptedStrings[1]);
		sb.append(super.toString());
		sb.append("");
		return sb.toString();
	}

    /* Decodes the embedded strings */
    private static char[] prepareChars(String in)
    {
        char[] chars = in.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x6F;
        return chars;
    }
    
    private static String decryptString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            char xorChar = 0;
            switch(i % 5)
            {
                case 0: xorChar = 105; break;
                case 1: xorChar = 50; break;
                case 2: xorChar = 37; break;
                case 3: xorChar = 27; break;
                case 4: xorChar = 111; break;
            }
            chars[i] = (char)(chars[i] ^ xorChar);
        }
        return new String(chars).intern();        
    }
    
}
