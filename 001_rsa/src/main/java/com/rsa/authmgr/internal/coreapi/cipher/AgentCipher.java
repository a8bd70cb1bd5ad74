package com.rsa.authmgr.internal.coreapi.cipher;

/** 
 * An AgentCipher instance is used for the encryption and decryption of data. 
 *
 */
public interface AgentCipher {

	/** 
	 * Gets the fixed ID of the underlying cipher algorithm. 
	 * @return The cipher algorithm ID. 
	 */
	public byte getCipherID();
	
	/**
	 * Sets the key that will be used for encryption/decryption.
	 * @param data The key data.
	 */
	public void setKey(byte[] data) throws AgentCipherException;
	
	/**
	 * Encrypt the bytes of <code>inputData</code> from <code>startOffset</code> up to <code>byteCount</code>
	 * into the target buffer <code>outputData</code>.
	 * @param inputData The data to be encrypted
	 * @param byteCount The end of the data to encrypt within <code>inputData</code>.
	 * @param startOffset The offset to start encrypting at. The data located before this is copied directly
	 * into the target buffer. 
	 * @param outputData The target buffer into which the encrypted and unencrypted values are written.
	 * @returns The actual size of the data written to <code>outputData</code>. Note that this value will include
	 * the encrypted portion as well as any unmodified data prior to <code>startOffset</code>. 
	 */
	public int encryptTo(byte[] inputData, int byteCount, int startOffset, byte[] outputData) throws AgentCipherException;
	
	/**
	 * Decrypt the bytes of <code>inputData</code> from <code>startAt</code> to its end into the target
	 * buffer <code>decryptedData</code>.
	 * @param inputData The data to be decrypted
	 * @param startAt The offset to start decrypting at. The data located before this is copied directly
	 * into the target buffer. 
	 * @param decryptedData The target buffer into which the decrypted and unencrypted values are written.
	 * @returns The actual size of the data written to <code>decryptedData</code>. Note that this value will include
	 * the decrypted portion as well as any unmodified data prior to <code>startAt</code>. 
	 */
	public int decryptTo(byte[] inputData, int startAt, byte[] decryptedData) throws AgentCipherException;
	
	/**
	 * Gets the output length required for encrypting/decrypting <code>inputLength</code> number
	 * of bytes.
	 * @param inputLength The number of bytes to be encrypted.
	 */
	public int getOutputLength(int inputLength);

	// The packet classes call decryptTo by these names.
	default int decrypt(byte[] inputData, int startAt, byte[] decryptedData) throws AgentCipherException { return decryptTo(inputData, startAt, decryptedData); }
	default int process(byte[] inputData, int startAt, byte[] decryptedData) throws AgentCipherException { return decryptTo(inputData, startAt, decryptedData); }
	default int transform(byte[] inputData, int startAt, byte[] decryptedData) throws AgentCipherException { return decryptTo(inputData, startAt, decryptedData); }
}
