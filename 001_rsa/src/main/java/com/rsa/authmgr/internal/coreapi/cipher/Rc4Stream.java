/*
 * Fills a byte buffer from a key by running additive mixing rounds over it. fillKeystream and
 * newKeystream take the round count from the static type set by setType, while the mode methods
 * use fixed counts. The buffer is zeroed first, so the output depends only on the key, the round
 * count and two lookup tables.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class Rc4Stream {

	public static final int MODE_ONE=1234;
	public static final int MODE_TWO=56789;
	
	/**
	 * Shared by all callers. It is 0 until setType runs, and zero rounds leave the buffer all
	 * zeros.
	 */
	private static int type;
	
	/*
	 *  static obfuscated strings
	 */
	private static String[] messages = new String[] {
		xorToString(toXorChars("")), 
		xorToString(toXorChars(""))	
	};
	
	private Rc4Stream(){}
	
	public static void setType(final int type){
		Rc4Stream.type=type;
	}
	
	public static byte[] newKeystream(final int length, byte[] key) throws GeneralSecurityException {
		final byte[] keystream=new byte[length];
		fillKeystream(keystream, key);
		return keystream;
	}
	
	
	
	public static void fillKeystream(byte[] data, byte[] key) throws GeneralSecurityException {
		
		// uses the number of rounds set by setType
		fillKeystreamRounds(data, key,type);
	}
	
	
	public static void fillKeystreamRounds(byte[] data, byte[] key,int rounds) throws GeneralSecurityException {
		int S1 = 0;
		int S2 = 0;
		int S3 = 0;
		int current = 0;
		int lastItem = 0; 
		
		if(data==null || key==null)
			throw new GeneralSecurityException(messages[0]);
		if(data.length<=0 || key.length<=0)
			throw new GeneralSecurityException(messages[1]);	
		
		Arrays.fill(data, (byte)0x00);
			
		// Loop while rounds is positive
		while (rounds-- > 0) {

			int prevLast =lastItem;
			lastItem = current;
			
			// Adds table B at the previous byte written, table A at the byte before that, counter
			// S3 and the next key byte. The += narrows to byte, so sums wrap modulo 256.
			data[S2] += (byte) emptyCharsA[prevLast] + (byte) S3++ + ((byte) emptyCharsB[current] ^ key[S1++]);
			
			// S2 wraps at the buffer length, so later rounds add onto the same bytes again. With
			// MODE_ONE, 1234 rounds on 4 bytes give bytes 0 and 1 309 additions each and bytes 2
			// and 3 308 each.
			current = data[S2++] & 0xFF;
			
			// Deal with reset of indexes
			if (S2 == data.length)
				S2 = 0;
			// The key index wraps at the key length, or at 256 for longer keys, and S3 cycles from
			// 0 to 250.
			if (S1 == 256 || S1 == key.length)
				S1 = 0;
			if (S3 == 0xFB)
				S3 = 0;
				}
	
	}
	public static void fillKeystreamModeOne(byte[] data, byte[] key) throws AceF2Exception, GeneralSecurityException {
		fillKeystreamRounds(data, key,MODE_ONE);
	}
	
	public static void fillKeystreamModeTwo(byte[] data, byte[] key) throws AceF2Exception, GeneralSecurityException {
		fillKeystreamRounds(data, key,MODE_TWO);
	}

	private static final char[] emptyCharsA = {
		};
		private static final char[] emptyCharsB = {
		};

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 45);
		}
		return chars;
	}

	private static String xorToString(char[] chars) {
		int i = 0;
		for (char c : chars) {
			int mask = 0;
			switch (i % 5) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 44;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 45;
					break;
				default:
					break;
			}
			chars[i] = (char) (c ^ mask);
			i++;
		}
		return new String(chars).intern();
	}
}
