package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.token.aes.exceptions.RSAXMLMACException;
import com.rsa.jsafe.JSAFE_IVException;
import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;
import com.rsa.jsafe.JSAFE_UnimplementedException;

public class AesMacCalculator {
	/**
	 * the AES blocksize
	 */
	private final int blockSize = 16;
	/**
	 * a block for holding the actual or derived chaining data
	 */
	private byte[] chainBlock = new byte[blockSize];

	/**
	 * a block used for holding partially buffered data as well as various work needs
	 */
	private byte[] workBlock = new byte[blockSize];
	/**
	 * a block used to hold the results of the encrypt
	 */
	private byte[] outputBlock = new byte[blockSize];
	/**
	 * the amount of data that is actually buffered and thus, the next offset
	 * into the workBlock where data would be buffered
	 */
	private int bufferedCount;
	private MacSubkeys macState;
	private boolean started = false;
	private JSAFE_SymmetricCipher cipher;
	private JSAFE_SecretKey key;
	
	private static String[] scrambledStrings = {
        unscrambleString(toScrambledChars("")),
        unscrambleString(toScrambledChars("")),
        unscrambleString(toScrambledChars("")),
        unscrambleString(toScrambledChars("")),
        unscrambleString(toScrambledChars("")),
        unscrambleString(toScrambledChars(""))
    	};

	/**
	 * initialize the MAC with proper crypto parameters including the initial
	 * block for xor chaining
	 *
	 * @param key  the MAC key
	 * @param iv   the initialization vector
	 * @throws RSAXMLMACException if the key is not exactly 16 bytes
	 * @throws RSAXMLMACException if the initialization vector is not 16 bytes
	 */
	public void init(byte[] key, byte[] iv)
			throws RSAXMLMACException, JSAFE_UnimplementedException,
			JSAFE_InvalidParameterException, JSAFE_InvalidUseException,
			JSAFE_InvalidKeyException, JSAFE_IVException {
		bufferedCount = 0;

		if (key.length != 16) {
			throw new RSAXMLMACException(AesMacCalculator.scrambledStrings[5]);
		}
		if (iv.length != 16) {
			throw new RSAXMLMACException(AesMacCalculator.scrambledStrings[2]);
		}
		System.arraycopy(iv, 0, chainBlock, 0, blockSize);

		macState = new MacSubkeys();
		macState.init(key, 0, true);
		started = true;
		cipher = JSAFE_SymmetricCipher.getInstance(AesMacCalculator.scrambledStrings[4], AesMacCalculator.scrambledStrings[3]);
		this.key = cipher.getBlankKey();
		this.key.setSecretKeyData(key, 0, key.length);
		cipher.encryptInit(this.key);
	}

	private void xorInto(byte[] a, byte[] b, int count) {
		for (int ii = 0; ii < count; ii++) {
			a[ii] ^= b[ii];
		}
	}

	/**
	 * copy the specified length without exceeding the bounds of the source and
	 * destination arrays and fills with 0 if the data is insufficient
	 */
	private void copyPartial(byte[] dest, int destOffset, byte[] src,
			int srcOffset, int length) {
		int count;
		int destLen = dest.length;
		int srcLen = src.length;

		int destCap = destLen - destOffset;
		int srcCap = srcLen - srcOffset;
		count = destCap > srcCap ? srcCap : destCap;
		count = count > length ? length : count;
		//pad with 0's
		if (length > srcCap) {
			if (length > destCap) {
				length = destCap;
			}
			for (int ii = 0; ii < length; ii++) {
				dest[ii + destOffset] = 0;
			}
		}
		
		for (int ii = 0; ii < count; ii++) {
			dest[ii + destOffset] = src[ii + srcOffset];
		}
	}

	/**
	 * update the MAC with the new data
	 *
	 * @param newData   the data
	 * @param newLength the length of the data
	 * @throws com.rsa.authmgr.internal.token.aes.exceptions.RSAXMLMACException
	 */
	public void update(byte[] newData, int newLength)
			throws RSAXMLMACException {
		if (!started) {
			throw new RSAXMLMACException(AesMacCalculator.scrambledStrings[0]);
		}
		if (newLength < 0) {
			throw new RSAXMLMACException(AesMacCalculator.scrambledStrings[1]);
		}
		int inputOffset = 0;

		//add the new length to any data that may already be buffered
		int count = newLength + bufferedCount;

		/**
		 * rules: workBlock has "bufferedCount" bytes of valid buffered data
		 * newData has the new data "newLength"
		 */
		//a) total count of workBlock data and newLen is > blockSize
		//   condition: count > blockSize
		//   action: xor workBlock into chainBlock, encrypt and place in workBlock.
		//   tracking: Since there will be remaining data to be consumed, the new buffered byte 
		//             count will be zero, the new input offset will need to be adjust by how much data 
		//             was copied into the workData block to fill it (fill = 16-bufferedCount)

		// consume all the new data, updating the pending calculations each time a block's worth 
		// of data has been consumed at the end of the initial buffer of local data
		while (count > blockSize) {
			//top off buffer with new data
			int fillSize = blockSize - bufferedCount;
			copyPartial(workBlock, bufferedCount, newData, inputOffset, fillSize);
			xorInto(workBlock, chainBlock, blockSize);
			try {
				cipher.encryptUpdate(workBlock, 0, workBlock.length, outputBlock, 0);
			} catch (JSAFE_InvalidUseException e) {
				throw new RSAXMLMACException(e.getMessage());
			} catch (JSAFE_IVException e) {
				throw new RSAXMLMACException(e.getMessage());
			}
			System.arraycopy(outputBlock, 0, workBlock, 0, blockSize);
			// record the latest input offset we're at
			inputOffset += fillSize;
			bufferedCount = 0;
			// update the remaining count from the previous operation
			count -= fillSize;
			System.arraycopy(workBlock, 0, chainBlock, 0, blockSize);
		}
		// at most one block remains; buffer it at the start of the work block
		// so that it is processed by a later update or by finish
		if (count > 0) {
			copyPartial(workBlock, 0, newData, inputOffset, count);
			bufferedCount = count;
		}
	}

	/**
	 * complete the mac function.
	 *
	 * @return the MAC; this is the internal work block, not a copy
	 * @throws com.rsa.authmgr.internal.token.aes.exceptions.RSAXMLMACException
	 */
	public byte[] finish() throws RSAXMLMACException {

		if (!started) {
			throw new RSAXMLMACException(AesMacCalculator.scrambledStrings[0]);
		}

		//if there is any partial chunk in the workData, then we need to pad it 
		//out to be a blocksize chunk.  The block is padded with zeros till the end

		if (bufferedCount > 0) {
			//pad the end
			for (int ii = bufferedCount; ii < blockSize; ii++) {
				workBlock[ii] = 0;
			}

			xorInto(workBlock, chainBlock, blockSize);
			try {
				cipher.encryptUpdate(workBlock, 0, workBlock.length, outputBlock, 0);
			} catch (JSAFE_InvalidUseException e) {
				throw new RSAXMLMACException(e.getMessage());
			} catch (JSAFE_IVException e) {
				throw new RSAXMLMACException(e.getMessage());
			}
			System.arraycopy(outputBlock, 0, workBlock, 0, blockSize);

		}

		return workBlock;
	}
	
    private static char[] toScrambledChars(String in) {
        char[] temp;
        temp = in.toCharArray();
        if (temp.length == 1) {
            temp[0] = (char) (temp[0] ^ 0x22);
        }
        return temp;
    }

    private static String unscrambleString(char[] in) {
        char[] out = in;
        for (int i = 0, l = out.length; i < l; i++) {
            out[i] = (char) (out[i] ^ (i %5 ==0?0x4E:i%5==1?0x7C:i%5==2?0x57:i%5==3?0x7F:0x22));
        }
        return (new String(out)).intern();
    }
	
}
