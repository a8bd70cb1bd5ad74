/*
 * Returns a shared AgentCipher for a cipher type byte and a key, building it only on first
 * request. Both public entry points go through buildCipher. It wraps the key in a ByteBuffer so
 * that map lookups compare key contents rather than array identity, then looks the key up in that
 * type's cache and constructs and stores a cipher on a miss. Unsupported types and construction
 * failures surface as AgentCipherException.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import com.rsa.ims.common.MapThreadLocal;

import java.nio.ByteBuffer;
import java.util.Map;

/** 
 * Builds and coordinates instances of <code>AgentCipher</code>. 
 *
 * This will manage underlying ThreadLocal caches for source objects
 */
public final class AgentCipherFactory  {

	
	
		private static MapThreadLocal<Map<ByteBuffer,AgentPlainCipher>> typeOneCache = new KeyedBlockThreadLocal();
		private static MapThreadLocal<Map<ByteBuffer,AgentEncryptedCipher>> typeTwoCache = new KeyedCacheThreadLocal();
				
		/*
		 *  static obfuscated strings
		 */
		private static String[] messages = new String[] {
			xorToString(toXorChars("")), 
			xorToString(toXorChars("")), 
			xorToString(toXorChars(""))		
		};
		
		private AgentCipherFactory(){}
		
		private static AgentCipher buildCipher(byte type, byte[] key) throws AgentCipherException {
			try {
				ByteBuffer keyBuffer = ByteBuffer.wrap(key);
				switch(type) {
					case CipherFactory.ID_TYPE_ONE:
						return getTypeOneCipher(keyBuffer);
					case CipherFactory.ID_TYPE_TWO:
						return getTypeTwoCipher(keyBuffer);
					default:
						// Only types one and two are built here; any other byte, ID_NONE and
						// ID_PADDED_AGENT included, is rejected.
						throw new AgentCipherException(messages[1]+String.valueOf(type)+messages[0]);
					}
			} catch(AgentCipherException e) {
				// Rethrown unchanged so that the generic catch below does not wrap the factory's
				// own exception a second time.
				throw e;
			} catch(final Exception e) {
				
				throw new AgentCipherException(messages[2], e);
			}
		}
		
		private static AgentCipher getTypeOneCipher(ByteBuffer key) throws AgentCipherException {
			
			final Map<ByteBuffer,AgentPlainCipher> cache = typeOneCache.get();
			AgentPlainCipher cipher = cache.get(key);
			if (cipher == null) {
				// key.array() is the caller's own array, passed to the constructor, and the same
				// array backs the map key.
				cipher = new AgentPlainCipher(key.array());
				cache.put(key, cipher);
			}
			return cipher;
		}
		
		private static AgentCipher getTypeTwoCipher(ByteBuffer key) throws AgentCipherException {
			
			final Map<ByteBuffer,AgentEncryptedCipher> cache = typeTwoCache.get();
			AgentEncryptedCipher cipher = cache.get(key);
			if (cipher == null) {
				cipher = new AgentEncryptedCipher(key.array());
				cache.put(key, cipher);
			}
			return cipher;
		}		
		
		public static AgentCipher createCipher(byte type, byte[] key) throws AgentCipherException {
			return buildCipher(type, key);
		}

		public static AgentCipher createCipherAt(byte[] data, int offset, byte[] key) throws AgentCipherException {
			// An offset outside data throws ArrayIndexOutOfBoundsException here, before
			// buildCipher runs, so that exception is not wrapped.
			return buildCipher(data[offset], key);
		}	

	
	
	
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 84);
		}
		return chars;
	}

	/**
	 * Each char is XORed with a mask picked by its index modulo five, and the resulting string is
	 * interned.
	 */
	private static String xorToString(char[] chars) {
		int i = 0;
		for (char c : chars) {
			int mask = 0;
			switch (i % 5) {
				case 0:
					mask = 124;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 94;
					break;
				case 4:
					mask = 84;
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
