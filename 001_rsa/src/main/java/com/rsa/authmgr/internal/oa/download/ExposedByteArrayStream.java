package com.rsa.authmgr.internal.oa.download;

import java.io.ByteArrayOutputStream;

public final class ExposedByteArrayStream extends ByteArrayOutputStream
{
	public ExposedByteArrayStream()
	{
		super();
	}
	
	public ExposedByteArrayStream(int size)
	{
		super(size);
	}
	
	/** @return A reference to the stream's internal byte array */
	public byte[] getBytes()
	{
		return buf;
	}
}
