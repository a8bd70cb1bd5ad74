package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ResponseContext;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.nio.ByteBuffer;

/**
 * ACE protocol v5 version of the Secondary Response packets. 
 *
 */
public class SecondarySegmentsResponse extends AbstractSegmentedResponse
{
	/** Number of reserved bytes written after the delay fields.  Sent as zeros. */
	private static final int SECRET_SIZE = 4;
	
	private static final TraceLog log =
	            TraceLog.getTraceLogger(SecondarySegmentsResponse.class);
    /* The parameters needed to send this response. */
    private ResponseContext params;

	/**
	 * Size of the fixed part of the response, sent before the secondary
	 * segments.
	 */
	public final static int FIXED_RESPONSE_SIZE = 164;

	/**
	 * Size of the count field included in the secondary segments length.
	 */
	public final static int COUNT_SIZE = 4;
	
	private byte[] reserved = new byte[SECRET_SIZE];
    private byte[] padding = new byte[3];
    
    private static String[] decryptedStrings =
        new String[] { decrypt(prepareChars("")), decrypt(prepareChars("")),
                       decrypt(prepareChars("")), decrypt(prepareChars("")) };
	
	/**
	 * Constructor. Assumes the ResponseContext contains all the data
     * necessary to send back this second response.
	 *
	 * @param request    the request packet to which this response packet is to
     *                   be associated.
	 * @param params     ResponseParameters to be used to send back data.
	 *
	 * @throws PacketException
	 */
	public SecondarySegmentsResponse(final AceMessage request,
			                         final ResponseContext params)
        throws PacketException
	{
		super(request, secondaryLength(params));
        this.params = params;
		setResponseStatus(28);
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
            putPaddedString(params.getShell(), 64);
            if (params.getNodeSecret() == null)
            {
                putRandomBytes(16);
            }
            else
            {
                buf.put(params.getNodeSecret());
            }
            buf.putInt(params.getReplicationTime());
            buf.putInt(params.getServerDelay());
            buf.putInt(params.getServerClientRespDelay());
            buf.put(reserved);
			buf.put((byte)params.getSecondarySegments().getResponseCount());
			buf.put(padding);
		}
		catch (Exception e)
		{
	        if (log.isEnabled(Level.VERBOSE))
	        {
	        	log.log(Level.VERBOSE, decryptedStrings[2], e);
	        }
			throw new PacketException(decryptedStrings[1], e);
		}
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
		sb.append(this.params.toString());
		sb.append("");
		return sb.toString();
	}

	/**
	 * @see AbstractSegmentedResponse#getFixedPartOfResponseSizeToSend()
	 */
	@Override
	protected int getFixedPartOfResponseSizeToSend()
	{
		return FIXED_RESPONSE_SIZE;
	}

	/**
	 * @see ResponsePacket#getResponseDataSize()
	 */
	@Override
	public int getResponseDataSize()
	{
		return FIXED_RESPONSE_SIZE + secondaryLength(params);
	}

	/**
	 * @see ResponsePacket#getResponseSizeToSend()
	 */
	@Override
	public int getResponseSizeToSend()
	{
        int extraSize = 108;
        /* This response always uses secondary segments. */
		return 272 + getSecResponsesLength();
	}

	/**
	 * Returns the length of the secondary segments data, including the
	 * count field and 36 trailing bytes.
	 *
	 * @param params    the parameters holding the secondary segments.
	 */
	private static int secondaryLength(final ResponseContext params)
	{
		return params.getSecondarySegments().getSecRespSecLeng() +
            SecondarySegmentsResponse.COUNT_SIZE + 36;
	}

	/**
	 * @see AbstractSegmentedResponse#getSecondarySegmentsBuf()
	 */
	@Override
	public ByteBuffer getSecondarySegmentsBuf() throws PacketException
	{
        ByteBuffer buf =
            ByteBuffer.allocate(secondaryLength(params));
		try
		{
			buf.put(params.getSecondarySegments().getSecResponse());
            appendChecksum(buf);
		}
		catch (Exception e)
		{
			throw new PacketException(decryptedStrings[3], e);
		}

		return buf;
	}
	
    /* Decodes the embedded strings */
    private static char[] prepareChars(String in)
    {
        char[] chars = in.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x04;
        return chars;
    }
    
    private static String decrypt(char[] chars)
    {
        int len = chars.length;
        char[] buf = chars;
        for (int i = 0; i < len; i++)
        {
            char xorChar = 0;
            switch(i % 5)
            {
                case 0: xorChar = 78; break;
                case 1: xorChar = 43; break;
                case 2: xorChar = 51; break;
                case 3: xorChar = 114; break;
                case 4: xorChar = 4; break;
            }
            buf[i] = (char)(buf[i] ^ xorChar);
        }
        return new String(buf).intern();        
    }

}
