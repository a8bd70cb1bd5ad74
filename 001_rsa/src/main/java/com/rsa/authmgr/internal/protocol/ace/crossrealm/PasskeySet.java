/*
 * Wraps wpcode-bearing FixedByteBuffers whose positions 0 to 3 hold the initial request, initial
 * response, second-step request and second-step response entries. It also converts such arrays to
 * and from a flat form of 16 bytes per entry.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;

public class PasskeySet
{
	private FixedByteBuffer[] passkeys = null;
	
	public PasskeySet(FixedByteBuffer[] passkeys)
	{
		this.passkeys = passkeys;
	}
	
	 // First Wpcode
	public byte[] getInitialAuthRequestWPCode()
	{
		// Indexes 0 to 3 are read without a length check, so the array needs at least four entries
		// or ArrayIndexOutOfBoundsException is thrown.
		FixedByteBuffer fp = passkeys[0];
		return fp.getWpcode();
	}

	 // Second Wpcode
	public byte[] getInitialAuthResponseWPCode()
	{
		FixedByteBuffer fp = passkeys[1];
		return fp.getWpcode();
	}
	
	 // Third Wpcode
	public byte[] getSecondStepRequestWPCode()
	{
	    FixedByteBuffer fp = passkeys[2];
		return fp.getWpcode();
	}
	
	 // Fourth Wpcode
	public byte[] getSecondStepResponseWPCode()
	{
		FixedByteBuffer fp = passkeys[3];
		return fp.getWpcode();
	}
	
	 // First Passkey
	public FixedByteBuffer getInitialAuthRequestPasskey()
	{
		return passkeys[0];
	}

	 // Second Passkey
	public FixedByteBuffer getInitialAuthResponsePasskey()
	{
		return passkeys[1];
	}
	
	 // Third Passkey
	public FixedByteBuffer getSecondStepRequestPasskey()
	{
		return passkeys[2];
	}
	
	 // Fourth Passkey
	public FixedByteBuffer getSecondStepResponsePasskey()
	{
		return passkeys[3];
	}
	
	public byte[] getPackedWPCodes()
	{
		return packWPCodes(passkeys);
	}
	
	public FixedByteBuffer[] getPasskeys()
	{
		return passkeys;
	}
	
	
	// Each wpcode occupies 16 bytes in the packed form
	public static byte[] packWPCodes(FixedByteBuffer[] wpcodeList)
	{
		byte[] finalBuffer;
		int passkeyListLength = wpcodeList.length;		
		// For example, three wpcodes give 48 bytes, and a wpcode shorter than 16 bytes leaves
		// zeros in the rest of its slot.
		finalBuffer = new byte[passkeyListLength*16];
		byte[] passkeyBytes;
	    FixedByteBuffer fp = null;
		
		for(int i=0; i < passkeyListLength; i++)
		{
			fp = wpcodeList[i];
			passkeyBytes = fp.getWpcode();
			System.arraycopy(passkeyBytes, 0 ,finalBuffer, i*16, passkeyBytes.length);
		}	
		return finalBuffer;
	}
	
	public static FixedByteBuffer[] unpackWPCodes(byte[] packedWPCodes)
	{
		int wpCodeBufferLength = packedWPCodes.length;
		// Integer division drops a trailing partial slot; for example, 40 bytes yield two entries
		// and the last 8 bytes are ignored.
		FixedByteBuffer[] response = new FixedByteBuffer[wpCodeBufferLength/16];
		
		byte[] buffer = new byte[16];
		
		for(int i=0; i<response.length;i++ )
		{
			// One scratch array is refilled and passed to each new FixedByteBuffer.
			System.arraycopy(packedWPCodes, i*16, buffer, 0, buffer.length);				
			response[i] = new FixedByteBuffer(buffer);
		}
		return response;
	}
	
}
