package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

/**
 * Encapsulates details for AceHeader and provides functionality common to
 * all protocol request version two messages
 * 
 *
 */
public class VersionTwoHeader extends PacketBase
{
	
	private static final byte ID = 1;
	private static final byte LOW_MODIFICATION = 2;
	private static final byte HIGH_MODIFICATION = 2;
	
	/**
	 * Constructor for VersionTwoHeader
	 */
	public VersionTwoHeader()
	{ 
		super(); 
	}
	
	/**
     * Constructor for VersionTwoHeader
     * 
     * @param bbuf
     *            The ByteBuffer to construct the VersionTwoHeader on
     * @throws PacketException
     *             if there is an error creating the VersionTwoHeader
     */
    public VersionTwoHeader (ByteBuffer bbuf) throws PacketException
	{
		super();
		header = new AceHeader (bbuf);
	}
    
    /**
	 * 
	 * @return Returns the ID
	 */
	public byte getId()
	{
		return ID;
	}

	/**
	 * 
	 * @return Returns the low modifier
	 */
	public byte getLowModification()
	{
		return LOW_MODIFICATION;
	}

	/**
	 * 
	 * @return Returns the high modifier
	 */
	public byte getHighModification()
	{
		return HIGH_MODIFICATION;
	}
}
