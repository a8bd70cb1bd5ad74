package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.udp.Datagrams;

/**
 * Generates random bytes from the secure random source.
 *
 */
public final class SecureRandomByte {
	private static String errorMessage =xorDecode(toXorChars("")); //$NON-NLS-1$

	/** Returns one byte from the secure random source. */
	public static byte nextRandomByte() throws PacketException {
		try{
			byte challenge[] = new byte[1]; //1 byte in length		
			Datagrams.getSecureRandom().nextBytes(challenge);
			return challenge[0];
		}
		catch(Exception ex){
			throw new PacketException(
					errorMessage, ex
			);
		}
		
	}
		
	
	/**
	 * Converts the string to chars; a single char is flipped with 53.
	 */
	private static char[] toXorChars(String key){
		char [] chars=key.toCharArray();
		if(chars.length==1){
			chars[0]=(char) (chars[0]^53);
		}
		return chars;
	}
	
	
	/**
	 * xor decoding method
	 */
	private static String xorDecode(char [] key){
		
		for(int i=0;i<key.length;i++){
			 int xor_key;
			 switch(i%5){
			 	case 0:{
			 		xor_key=23;
			 		break;
			    }
			 
			 	case 1:{
			 		xor_key=119;
			 		break;
			 	}
			 	
			 	case 2:{
			 		xor_key=62;
			 		break;
			 	}
			 	
			 	case 3:{
			 		xor_key=42;
			 		break;
			 	}
			 	
			 	default:{
			 		xor_key=53;
			 		break;
			 	}
			 }
			 
			 key[i]=(char)(key[i]^xor_key);
		}
		return(new String(key)).intern();
	}
}
