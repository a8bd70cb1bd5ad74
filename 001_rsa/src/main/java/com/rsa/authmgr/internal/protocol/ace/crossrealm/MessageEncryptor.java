/*
 * Lays request fields into a zero-filled ByteBuffer and returns CbcMacComputer.computeMac over the
 * whole backing array under the session key. encrypt and encryptWithoutName put the MAC key first;
 * encryptAlt starts at byte 0. All three share buildPacket.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.authmgr.internal.coreapi.cipher.CbcMacComputer;

import java.nio.ByteBuffer;

public class MessageEncryptor
{
	
	/*
	 * Packet size without the realm name; a packet carrying the realm name
	 * takes 64 more bytes.
	 */
	public final static int PACKET_SIZE = 82;

	private MessageEncryptor()
	{	
	}	
	
	public static byte[] encrypt(byte[] macKey, byte[] sessionKey, byte[] wpcode, int route, int time, int randomNum, int packetCounter, String realmName)
	{
		// 146 is PACKET_SIZE plus the 64-byte realm name field.
		ByteBuffer buff = ByteBuffer.allocate(146);
		buff.put(macKey);
		// Later fields always start at byte 64, so a key shorter than that leaves zeros behind it.
		buff.position(64);
		return buildPacket(buff, wpcode, route, sessionKey, time, randomNum, packetCounter, realmName);
	}
	
	public static byte[] encryptWithoutName(byte[] macKey, byte[] sessionKey, byte[] wpcode, int route, int time, int randomNum, int packetCounter)
	{
		ByteBuffer buff = ByteBuffer.allocate(PACKET_SIZE);
		buff.put(macKey);
		buff.position(64);	
		return buildPacket(buff, wpcode, route, sessionKey, time, randomNum, packetCounter, "");		
	}
	
	
	public static byte[] encryptAlt(byte[] sessionKey, byte[] wpcode, int route, int time, int randomNum, int packetCounter, String realmName)
	{
		ByteBuffer buff = ByteBuffer.allocate(PACKET_SIZE);	
		return buildPacket(buff, wpcode, route, sessionKey, time, randomNum, packetCounter, realmName);	
	}

	private static byte[] buildPacket(ByteBuffer buff, byte[] wpcode, int route, byte[] sessionKey, int time, int randomNum, int packetCounter, String realmName)
	{	
		if(realmName.length() != 0 )
		{
			buff.put(realmName.getBytes());
			// Pads from the name's character count; for example, a 3-character name is followed by
			// 61 zero bytes.
			int realmPadLength = 64 - realmName.length();
			/* Padd the packet with the extra bytes for the realm name (max 64 bytes) */
			buff.position(buff.position() + realmPadLength);
		}
		buff.put(wpcode);
		// Written big-endian, the ByteBuffer default; only the low 16 bits of route are kept, so
		// 70000 becomes 4464.
		buff.putShort((short) route);
		buff.putInt(randomNum);
		buff.putInt(packetCounter);
		buff.putInt(time);
		
		// array() returns the full buffer, so unwritten tail bytes enter the MAC as zeros. put
		// throws BufferOverflowException if the fields exceed the allocation.
		byte[] bufferedBits = buff.array();
		CbcMacComputer encryptor = new CbcMacComputer();
		return encryptor.computeMac(sessionKey, bufferedBits);		
	}	
}
