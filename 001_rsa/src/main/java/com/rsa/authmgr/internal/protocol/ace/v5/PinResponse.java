package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.NodeSecretPin;
import com.rsa.authmgr.internal.protocol.ace.PacketException;

import java.nio.ByteBuffer;

/**
 * ACE protocol v5 version of the PIN response packet.
 *
 */
public class PinResponse extends AbstractSegmentedResponse
{
	private static final int RESPONSE_BODY_SIZE = 168;

	/** NodeSecretPin set by constructor. */
	private NodeSecretPin pinInfo;

	/** Extra data sent with final PIN response. */
	private byte[] extraData;

    private static String[] decryptedStrings =
        new String[] { decryptString(prepareChars("")), decryptString(prepareChars("")) };
	
	/**
	 * Constructor.
	 *
	 * @param request    the request packet to which this response packet is to
     *                   be associated.
	 * @param pinInfo    NodeSecretPin object that contains information about the PIN to
     *                   be returned in the response.
	 * @param extraData
	 */
	public PinResponse(final AceMessage request, 
		final NodeSecretPin pinInfo, final byte[] extraData)
	throws PacketException
	{
		super(request);
		this.pinInfo = pinInfo;
		this.extraData = extraData;
		setResponseStatus(5);
		assignCircuitID();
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
			pinInfo.getPin().writeTo(buf);
			if (pinInfo.getNodeSecret() == null)
			{
				padZeros(16);
			}
			else
			{
				buf.put(pinInfo.getNodeSecret());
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
			throw new PacketException(decryptedStrings[0], e);
		}
	}

	/**
	 * Returns the number of bytes of the fixed length portion of the reponse.
	 * In the case of the PIN response, the fixed length portion contains
	 * the entire response and therefore the total size of the response.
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
		sb.append(decryptedStrings[1]);
		sb.append(super.toString());
		sb.append(pinInfo.toString());
		sb.append("");
		return sb.toString();
	}

    /* Decodes the embedded strings */
    private static char[] prepareChars(String in)
    {
        char[] chars = in.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x2D;
        return chars;
    }
    
    private static String decryptString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            char xorChar = 0;
            switch(i % 5)
            {
                case 0: xorChar = 29; break;
                case 1: xorChar = 85; break;
                case 2: xorChar = 108; break;
                case 3: xorChar = 68; break;
                case 4: xorChar = 45; break;
            }
            chars[i] = (char)(chars[i] ^ xorChar);
        }
        return new String(chars).intern();        
    }


}
