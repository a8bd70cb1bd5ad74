package com.rsa.authmgr.internal.coreapi.cipher;

/**
 *
 * <p>This class is used to compute MAC on data
 */
public class CbcMacComputer {

	JsafeBlockCipher engine = new JsafeBlockCipher();
	
	public static final int BLOCK_SIZE = 8;
	public static final int CHUNK_SIZE = 8;
	
	/*
	 *  static obfuscated strings
	 */
	private static String[] strings = new String[] {
		xorToString(toXorChars("")), 
		xorToString(toXorChars(""))	
	};
	

	
	public CbcMacComputer(){
	}
	
	/**
	 * Computes a MAC over the built-in key and data strings.
	 * @param args
	 */
	public static void main(String[] args)   {
			byte[] key = new String
			(strings[0]) .getBytes();
			byte[] data = new String
					 (strings[1]) .getBytes();
			
		new CbcMacComputer().computeMac(key, data);

	}
	
	/**MAC computation algo works as follows.
	 * key is used to encrypt data and the CBC stream data is
	 * computed by doing a XOR of all the encrypted chunks.
	 * 
	 * @param key - data to be used during encryption
	 * @param data - data to be used for CBC
	 * @return byte array containing the CBC data
	 */
	public byte[] computeMac(
			byte[] key, byte[] data)   {
		byte[] xor = new byte[BLOCK_SIZE];
		engine.setKey(key, 0, key.length);
		
		int num_quartetts = data.length / CHUNK_SIZE;
		int numBytesInLastQuartett = data.length - (num_quartetts * CHUNK_SIZE);
		
		for (int i = 0 ; i < numBytesInLastQuartett; i++){
			xor[i] = data[(num_quartetts * CHUNK_SIZE) + i];
		}
		
		byte[] encryptedBytes = engine.encrypt(xor, 0, xor.length);
		
		for (int i = 0 ; i < num_quartetts; i++){
	
			for (int j = 0 ; j < CHUNK_SIZE; j++){
				encryptedBytes[j] = (byte) (encryptedBytes[j] ^ data[(i*CHUNK_SIZE) + j] );
			}		
			
			encryptedBytes = engine.encrypt(encryptedBytes, 0, encryptedBytes.length);
			
		}
		return	encryptedBytes;
	
	}

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 58);
		}
		return chars;
	}

	private static String xorToString(char[] chars) {
		int i = 0;
		for (char c : chars) {
			int mask = 0;
			switch (i % 5) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 91;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 58;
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
