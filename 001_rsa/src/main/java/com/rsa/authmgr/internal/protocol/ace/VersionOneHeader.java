package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

/**
 * Encapsulates details for AceHeader and provides functionality common to
 * all protocol request version one messages
 *
 */
public class VersionOneHeader extends PacketBase
{
		
	private static final byte ID = 1;
	private static final byte LOW_MODIFICATION = 1;
	private static final byte HIGH_MODIFICATION = 1;
	
	/**
	 * Constructor for VersionOneHeader
	 */
	public VersionOneHeader()
	{ 
		super(); 
	}
	
    /**
     * Constuctor for VersionOneHeader
     *
     * @param bbuf The ByteBuffer to use to initialize the VersionOneHeader.
     * @throws PacketException if the AceHeader cannot be parsed from the ByteBuffer.
     */
    public VersionOneHeader (ByteBuffer bbuf) throws PacketException
	{
		super();
		header = new AceHeader (bbuf);
	}

	/**
	 * 
	 * @return Returns the version
	 */
	public byte getId()
	{
		return ID;
	}

	/**
	 * 
	 * @return Returns the low version
	 */
	public byte getLowModification()
	{
		return LOW_MODIFICATION;
	}

	/**
	 * 
	 * @return Returns the high version
	 */
	public byte getHighModification()
	{
		return HIGH_MODIFICATION;
	}
}
