package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherFactory;
import com.rsa.authmgr.internal.protocol.ace.AceSecondaryRequest;
import com.rsa.authmgr.internal.protocol.ace.NodeVerificationException;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ResponseContext;
import com.rsa.authmgr.internal.protocol.ace.ResponsePacket;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

import java.nio.ByteBuffer;

/**
 * ACE protocol v5 version of the Credential Request packet.
 *
 */
public class CredentialRequest extends AceSecondaryRequest
{
	private int sessionId;
    
    private static String[] decryptedStrings =
        new String[] { decryptString(prepareChars("")),
                       decryptString(prepareChars("")) };
	
	/**
	 * Constructor.
	 *
	 * @param datagram    datagram received from an ACE Agent that is to serve
     *                    as the basis for this packet.
	 */
	public CredentialRequest(final Datagram datagram)
	{
		super(datagram);
		newPin = new byte[64];
	}

    /**
     * @see AceSecondaryRequest#buildSecondStepResponse(com.rsa.authmgr.internal.protocol.ace.ResponseContext)
     */
    @Override
    protected ResponsePacket buildSecondStepResponse(
        final ResponseContext respParameters)
        throws PacketException
    {
        return new SecondarySegmentsResponse(this, respParameters);
    }

	/**
	 * @see AceSecondaryRequest#buildDefaultResponse()
	 */
    @Override
    protected ResponsePacket buildDefaultResponse() throws PacketException
    {
        return new BasicStatusResponse(this);
    }
    
	/**
	 * Parses the body of an ACE Credential Request packet bound to this
	 * instance.
	 *
	 * @throws PacketException    the body of the packet is improperly formatted.
	 */
	@Override
	public void parse() throws PacketException
	{
		super.parse();

		sessionId = buffer.getInt();
	}

    /**
     * Decrypts the payload of the Credential Request packet bound to this
     * instance.
     *
     * @param  node    <code>byte[]</code> containing the node secret of the
     *                 agent node that transmitted this packet.
     * @throws PacketException
     * @throws NodeVerificationException
     */
    @Override
    protected void decryptPayload(final byte[] node)
    throws PacketException, NodeVerificationException
    {
        /*
         * The first 12 bytes are kept as they are. Unless the encode type
         * is 0 or 2, the rest is decrypted with the node secret.
         */
        try
        {
            byte enc = getHeader().getEncode();
            int startPos = 8 + 4;
            if ((enc != 0) && (enc != 2))
            {
                byte[] fullBuf = buffer.array();
                cipherProvider = AgentCipherFactory.createCipherAt(fullBuf,
                                                           startPos,
                                                           node);
                byte[] decryptedBuf = new byte[fullBuf.length];
                try
                {
                	cipherProvider.decrypt(fullBuf, startPos, decryptedBuf);
                }
                catch (AgentCipherException e)
                {
                    throw new NodeVerificationException(
                        decryptedStrings[0],
                        NodeVerificationException.Reason.NS_MISMATCH, e);
                }

                buffer = ByteBuffer.wrap(decryptedBuf);
            }

            buffer.position(startPos);
        }
        catch (NodeVerificationException nve)
        {
            throw nve;
        }
        catch (Exception e)
        {
            throw new PacketException(decryptedStrings[1], e);
        }
    }

	/**
	 * Reads the fields of the decrypted packet body.
	 */
	@Override
	protected void readHeaderFields() throws PacketException
	{
        buffer.get(newPin);
        setCredentialTypeFromByte(buffer.get());
        cancelled = buffer.get();
        hashType = buffer.get();
        skipBytes(1);
        buffer.get(wpCode2);
        secRespMAC = buffer.getInt();
        msecRespMAC = buffer.getInt();
        
        parseTrailer(buffer);
	}

    /* Decodes the embedded strings */
    private static char[] prepareChars(String in)
    {
        char[] chars = in.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x17;
        return chars;
    }
    
    private static String decryptString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            char xorChar = 0;
            switch(i % 5)
            {
                case 0: xorChar = 118; break;
                case 1: xorChar = 51; break;
                case 2: xorChar = 95; break;
                case 3: xorChar = 78; break;
                case 4: xorChar = 23; break;
            }
            chars[i] = (char)(chars[i] ^ xorChar);
        }
        return new String(chars).intern();        
    }
}
