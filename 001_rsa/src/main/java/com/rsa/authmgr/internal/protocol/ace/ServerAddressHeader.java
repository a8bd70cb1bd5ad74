package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

/**
 * Encapsulates details for AceHeader and provides functionality common to
 * all message server address headers
 * 
 *
 */
public class ServerAddressHeader extends PacketBase
{
		
	private static final byte ID = 2;
	private static final byte LOW_MODIFICATION = 1;
	private static final byte HIGH_MODIFICATION = 1;
	private byte[] clientAddress = new byte[4];
	private byte[] serverAddress = new byte[4];
	
	/**
	 * Constructor for ServerAddressHeader
	 */
	public ServerAddressHeader()
	{ 
		super(); 
	}
	
    /**
     * Constructor for ServerAddressHeader
     * 
     * @param bbuf The ByteBuffer representation of the ServerAddressHeader
     * @throws PacketException if the AceHeader cannot be parsed.
     */
    public ServerAddressHeader (ByteBuffer bbuf) throws PacketException
	{
		super();
		header = new AceHeader (bbuf);
		bbuf.get (clientAddress);
		bbuf.get (serverAddress);
	}

	/**
	 * 
	 * @return Returns a byte array of the server address.
	 */
	public byte[] getServerAddress()
	{
		return serverAddress;
	}
	
	/**
	 * 
	 * @return Returns the ID byte.
	 */
	public byte getId()
	{
		return ID;
	}
	
	/**
	 * 
	 * @return Returns the low modification byte.
	 */
	public byte getLowModification()
	{
		return LOW_MODIFICATION;
	}
	
	/**
	 * 
	 * @return Returns the high modification byte.
	 */
	public byte getHighModification()
	{
		return HIGH_MODIFICATION;
	}
}
