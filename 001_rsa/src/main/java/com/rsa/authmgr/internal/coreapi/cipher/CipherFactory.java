package com.rsa.authmgr.internal.coreapi.cipher;

/** 
 * Builds instances of <code>AgentCipher</code>. 
 */
public interface CipherFactory {

	// public constants describing the specific cipher types systems can look for. 
	
	/** Id indicating that no cipher will be used */
	static final byte ID_NONE = 0;
	
	/** Id of cipher type one */
	static final byte ID_TYPE_ONE = 1;
	
	/** Id of cipher type two */
	static final byte ID_TYPE_TWO = 2;
	
	/** Id of the padded agent cipher */
	static final byte ID_PADDED_AGENT = 3;
	
	/** Build a new cipher as indicated just by a specific ID value. 
	 * @throws AgentCipherException */
	AgentCipher createCipher(byte typeId, byte[] data) throws AgentCipherException;

	/**
	* Build a new cipher indicated at the specified offset in the <code>data</code> byte array.
	* Useful for when several pieces of data are packed into the same buffer
	* @param data The set of data that will be used to initialize the cipher. The offset (0 indexed)
	* within this byte array is used to determine the algorithm to be used
	* @param offset The offset within the data expected to contain the cipher ID
	* @return An instance of <code>AgentCipher</code> - subclass implementations will vary based on specific ID value. 
	* @throws AgentCipherException If the cipher ID indicates the use of an unsupported algorithm, or if there is an error instantiating the new cipher instance. 
	*/
	AgentCipher createCipherAt(byte[] data, int offset, byte[] key) throws AgentCipherException;
	
}
