package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherFactory;
import com.rsa.authmgr.internal.common.util.ByteUtil;
import com.rsa.authmgr.internal.protocol.ace.AceAuthPacket;
import com.rsa.authmgr.internal.protocol.ace.NodeVerificationException;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ResponseContext;
import com.rsa.authmgr.internal.protocol.ace.ResponsePacket;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

import java.nio.ByteBuffer;

/**
 * ACE protocol v5 version of the EAP Credential Request packet.
 *
 */
public class EapCredentialRequest extends AceAuthPacket
{
	private int messageId;
    
    private static String[] decryptedStrings =
        new String[] { decryptString(prepareChars("")),
                       decryptString(prepareChars("")) };
	
                                                  
	/**
	 * Constructor.
	 *
	 * @param datagram    datagram received from an ACE Agent that is to serve
     *                    as the basis for this packet.
	 */
	public EapCredentialRequest(final Datagram datagram)
	{
		super(datagram);
		nextCode = new byte[256];
	}

    
    /**
     * @see AceAuthPacket#buildResponse(com.rsa.authmgr.internal.protocol.ace.ResponseContext)
     */
    @Override
    protected ResponsePacket buildResponse(final ResponseContext params)
    throws PacketException
    {
        return new SecondarySegmentsResponse(this, params);
    }

	/**
	 * @see AceAuthPacket#buildStatusResponse()
	 */
    @Override
    protected ResponsePacket buildStatusResponse() throws PacketException
    {
        return new BasicStatusResponse(this);
    }
    
	/**
	 * Parses the body of an ACE EAP Credential Request packet bound to this
	 * instance.
	 *
	 * @throws PacketException    the body of the packet is improperly formatted.
	 */
	@Override
	public void parse() throws PacketException
	{
		super.parse();

		messageId = buffer.getInt();
	}
	
    /**
     * Decrypts the payload of the EAP Credential Request packet bound to this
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
	protected void readFields() throws PacketException
	{
        buffer.get(nextCode);
        setCredentialTypeFromByte(buffer.get());
        buffer.get(wpCode2);
        skipBytes(3);
        secRespMAC = buffer.getInt();
        msecRespMAC = buffer.getInt();
        hashType = buffer.get();
        skipBytes(7);
        
        parseTrailer(buffer);
        /* Without 32-byte EAP support the session key is trimmed to 16 bytes. */
        if (!credentialType.isEap32())
        {
            nextCode = ByteUtil.trimNulls(nextCode, 16);
        }
	}

    /* Decodes the embedded strings */
    private static char[] prepareChars(String in)
    {
        char[] chars = in.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x75;
        return chars;
    }
    
    private static String decryptString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            char xorChar = 0;
            switch(i % 5)
            {
                case 0: xorChar = 55; break;
                case 1: xorChar = 28; break;
                case 2: xorChar = 46; break;
                case 3: xorChar = 74; break;
                case 4: xorChar = 117; break;
            }
            chars[i] = (char)(chars[i] ^ xorChar);
        }
        return new String(chars).intern();        
    }
	
}
