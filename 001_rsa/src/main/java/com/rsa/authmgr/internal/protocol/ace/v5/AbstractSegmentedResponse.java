package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ResponsePacket;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;

import java.nio.ByteBuffer;

/**
 * Superclass for all segmented responses.  Contains functionality to support
 * responses with secondary segments.
 */
public abstract class AbstractSegmentedResponse extends ResponsePacket
{
	/**
	 * The length of the "returned secondary packet or segments data" portion
	 * of the response.
	 */
	private int secResponsesLength;
    
    private static String[] decryptedStrings =
        new String[] { decryptString(prepareChars("")), decryptString(prepareChars("")), decryptString(prepareChars("")), decryptString(prepareChars("")) };
	
	/**
	 * Constructor.  Sets the secondary length to 0, meaning no secondary
	 * segments will be sent with the response.
	 *
	 * @see #AbstractSegmentedResponse(AceMessage, int)
	 */
	public AbstractSegmentedResponse(final AceMessage request)
		throws PacketException
	{
		super(request);
		secResponsesLength = 0;
	}
	
	/**
	 * Constructor.
	 *
	 * @param request    the request packet to which this response packet is to
     *                   be associated.
	 * @param secResponsesLength    the length of the "returned secondary packet
     *                              or segments data" portion of the response.
	 */
	public AbstractSegmentedResponse(final AceMessage request,
							         final int secResponsesLength)
		throws PacketException
	{
		super(request);
		this.secResponsesLength = secResponsesLength;
	}
	
	/**
	 * Sets the protocol version to 6 and writes the response header, the
	 * segment length field and the status code into a ByteBuffer, in that
	 * order.
	 *
	 * @see ResponsePacket#writeHeaderAndStatus(ByteBuffer)
	 */
	@Override
	protected void writeHeaderAndStatus(final ByteBuffer buf)
		throws PacketException
	{
		getHeader().setProtocolVersion((byte)0x06);
		getHeader().writeTo(buf);
		try
		{
			buf.putInt(secResponsesLength);
			buf.putInt(getResponseStatus());
		}
		catch (Exception e)
		{
			throw new PacketException(decryptedStrings[3], e);
		}
	}
	
	/**
	 * Computes the body of the response packet and populates the
	 * "responseDatagram2" member variable.
	 */
	@Override
	protected void prepareResponse() throws PacketException
	{
		encodeResponse();
	}
	
	/**
	 * Encrypts the response buffer and makes a Datagram object for it.
	 * Does nothing if the Datagram has already been built.
	 *
	 * @throws PacketException    an error occurred while building the response.
	 */
	private void encodeResponse() throws PacketException
	{
		if (datagram != null)
		{
			return;
		}

		writeHeaderAndStatus(getResponseBuffer());
		appendChecksumIfValid(getResponseBuffer());
		
		/* Do the encryption here.  The first part of fixedBuf is NOT
		   encrypted, but we need a buffer there to put the encrypted
		   portion into the same stream. */
		if (cipher == null)
		{
			throw new PacketException(decryptedStrings[0]);
		}
		
		byte[] fixedBuf = new byte[getFixedPartOfResponseSizeToSend()];
        ByteBuffer secondBuf = getSecondarySegmentsBuf();
        byte[] secondBuffer = new byte[secondBuf.capacity()];
		try
		{
			cipher.encryptTo(
				getResponseBuffer().array(),
				getResponseBuffer().position(),
				getEncryptionOffset(),
				fixedBuf);
            if (secondBuf.capacity() > 0)
            {
			    cipher.encryptTo(
              secondBuf.array(), secondBuf.position(), 0, secondBuffer);
            }
		}
		catch (AgentCipherException e)
		{
			throw new PacketException(decryptedStrings[2], e);
		}
		ByteBuffer newBuf =
			ByteBuffer.allocate(fixedBuf.length + secondBuffer.length);
		newBuf.put(fixedBuf);
        newBuf.put(secondBuffer);
		byte[] newBytes = newBuf.array();

		try
		{
			datagram =
				Datagrams.createFromBytesAt(
					newBytes,
					newBytes.length,
					ia,
					port,
					null,
					1);
		}
		catch (DatagramException e)
		{
			throw new PacketException(decryptedStrings[1], e);
		}
	}

	/**
	 * Returns the number of bytes of the fixed length portion of the reponse.
     * @return int the number of bytes of the fixed length portion of the reponse.
	 */
	protected abstract int getFixedPartOfResponseSizeToSend();

    public ByteBuffer appendChecksum(final ByteBuffer secBuf) throws PacketException
    {
        if (secBuf != null)
        {
        secBuf.putInt(trailer.computeCrc(secBuf.array(), 0, secBuf.position()));
        }
        return secBuf;
    }

    /**
     * Gets a buffer (without any encryption) containing the bytes for the
     * secondary segment(s), which will be concatenated to the fixed length
     * portion when the encrypted buffer is sent.
     * 
     * @return a ByteBuffer containing all the secondary segments
     *         (un-encrypted).
     * @throws PacketException
     */
    public ByteBuffer getSecondarySegmentsBuf() throws PacketException
    {
        ByteBuffer buffer = ByteBuffer.allocate(0);
        return buffer;
    }
    
    /**
     * Returns the offset at which encryption begins in the response buffer.
     *
     * @return the offset at which encryption begins in the response buffer.
     */
    protected int getEncryptionOffset()
	{
		return 12;
	}
	
    
	
    public void appendChecksumIfValid(ByteBuffer buffer) throws PacketException
    {
        if (trailer.writeNonce(buffer))
        {
            buffer.putInt(trailer.computeCrc(buffer.array(), 0, buffer.position()));
        }
    }
    
	
	/**
	 * Returns the length of the "returned secondary packet or segments data"
	 * portion of the response packet.
	 *
	 * @return the length of the "returned secondary packet or segments data"
	 *         portion of the response packet.
	 */
	public int getSecResponsesLength()
	{
		return secResponsesLength;
	}
	
	/**
	 * Sets the length of the "returned secondary packet or segments data"
	 * portion of the response packet.
	 *
	 * @param secResponsesLength    The length to set.
	 */
	public void setSecResponsesLength(int secResponsesLength)
	{
		this.secResponsesLength = secResponsesLength;
	}

    /* Decodes the embedded strings */
    private static char[] prepareChars(String in)
    {
        char[] chars = in.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x15;
        return chars;
    }
    
    private static String decryptString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            char xorChar = 0;
            switch(i % 5)
            {
                case 0: xorChar = 1; break;
                case 1: xorChar = 79; break;
                case 2: xorChar = 27; break;
                case 3: xorChar = 16; break;
                case 4: xorChar = 21; break;
            }
            chars[i] = (char)(chars[i] ^ xorChar);
        }
        return new String(chars).intern();        
    }

}
