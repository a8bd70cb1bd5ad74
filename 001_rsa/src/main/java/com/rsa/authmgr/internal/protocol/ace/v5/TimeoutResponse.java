package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.NodeSecretTimeout;
import com.rsa.authmgr.internal.protocol.ace.PacketException;

import java.nio.ByteBuffer;

/**
 * ACE protocol v5 version of the Timeout response packet.  
 *
 */
public class TimeoutResponse extends AbstractSegmentedResponse
{
	private static final int RESPONSE_BODY_SIZE = 136;

	/** NodeSecretTimeout set by constructor. */
	private NodeSecretTimeout timeoutInfo;

	/** Extra data sent with final timeout response. */
	private byte[] extraData;

    private static String[] decryptedStrings =
        new String[] { decryptString(prepareChars("")), decryptString(prepareChars("")) };
	
	/**
	 * Constructor.
	 *
	 * @param request    the request packet to which this response packet is to
     *                   be associated.
	 * @param timeoutInfo
	 * @param extraData
	 */
	public TimeoutResponse(final AceMessage request, 
		final NodeSecretTimeout timeoutInfo, final byte[] extraData)
	throws PacketException
	{
		super(request);
		this.timeoutInfo = timeoutInfo;
		this.extraData = extraData;
		setResponseStatus(2);
		assignCircuitID();
	}

	/**
	 * @see AbstractSegmentedResponse#writeHeaderAndStatus(ByteBuffer)
	 */
	@Override
	public void writeHeaderAndStatus(final ByteBuffer buf)
		throws PacketException
	{
		super.writeHeaderAndStatus(buf);
		try
		{
			buf.putInt(timeoutInfo.getTimeout());
			if (timeoutInfo.getNodeSecret() == null)
			{
				padZeros(16);
			}
			else
			{
				buf.put(timeoutInfo.getNodeSecret());
			}
			/* The extra data is padded with zeros to 100 bytes. */
			int extraDataSent = 0;
			if (extraData != null)
			{
				buf.put(extraData);
				extraDataSent = extraData.length;
			}

			/* Pad the rest */
			padZeros((100 - extraDataSent));
		}
		catch (Exception e)
		{
			throw new PacketException(decryptedStrings[1], e);
		}
	}

	/**
	 * Returns the number of bytes of the fixed length portion of the reponse.
	 * Here the whole response is sent, so this is the full size to send.
	 *
	 * @see AbstractSegmentedResponse#getFixedPartOfResponseSizeToSend()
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
		return RESPONSE_BODY_SIZE + trailer.getSize() + 36;
	}

	/**
	 * @see ResponsePacket#getResponseSizeToSend()
	 */
	@Override
	public int getResponseSizeToSend()
	{
		/* Same size as the response data; no secondary segments are sent. */
		return RESPONSE_BODY_SIZE + trailer.getSize() + 36;
	}

	/**
	 * @see ResponsePacket#toString()
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer(2048);
		sb.append(decryptedStrings[0]);
		sb.append(super.toString());
		sb.append("");
		return sb.toString();
	}

    /* Decodes the embedded strings */
    private static char[] prepareChars(String in)
    {
        char[] chars = in.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x6B;
        return chars;
    }
    
    private static String decryptString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            char xorChar = 0;
            switch(i % 5)
            {
                case 0: xorChar = 3; break;
                case 1: xorChar = 48; break;
                case 2: xorChar = 21; break;
                case 3: xorChar = 82; break;
                case 4: xorChar = 107; break;
            }
            chars[i] = (char)(chars[i] ^ xorChar);
        }
        return new String(chars).intern();        
    }

}
