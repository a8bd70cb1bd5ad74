package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.token.aes.exceptions.RSADecryptionErrorException;
import com.rsa.jsafe.JSAFE_IVException;
import com.rsa.jsafe.JSAFE_InputException;
import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_PaddingException;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;
import com.rsa.jsafe.JSAFE_UnimplementedException;

/**
 * The Class AesCtrCipher.
 */
public class AesCtrCipher {

    /** The counter. */
    private byte[] counter;

    /** The ctr cipher. */
    private JSAFE_SymmetricCipher ctrCipher;

    /** The cbc cipher. */
    private JSAFE_SymmetricCipher cbcCipher;

    /** The ctr key. */
    private JSAFE_SecretKey ctrKey;

    /** The cbc key. */
    private JSAFE_SecretKey cbcKey;

    /** The Constant BLOCK_SIZE. */
    private static final int BLOCK_SIZE = 16;

    /** The cipher names. */
    private static String[] cipherNames = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * The Constructor.
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    public AesCtrCipher() throws RSADecryptionErrorException {

        // Create the ciphers using JSAFE API.
        try {
            ctrCipher = JSAFE_SymmetricCipher.getInstance(
                    cipherNames[2], cipherNames[1]);
            ctrKey = ctrCipher.getBlankKey();

            cbcCipher = JSAFE_SymmetricCipher.getInstance(
                    cipherNames[0], cipherNames[1]);
            cbcKey = cbcCipher.getBlankKey();
        }

        catch (JSAFE_UnimplementedException jse) {
            throw new RSADecryptionErrorException(jse.getMessage(), jse);
        }
        catch (JSAFE_InvalidParameterException ipe) {
            throw new RSADecryptionErrorException(ipe.getMessage(), ipe);
        }
    }

    /**
     * Sets the counter value.
     *
     * @param macId the mac id
     * @param reserved2 the reserved2
     *
     * @return the counter
     */
    public byte[] setCounterValue(byte[] macId, byte[] reserved2) {
        counter = new byte[BLOCK_SIZE];
        for (int i = 0; i < 8; i++) {
            counter[i] = macId[i];
        }
        for (int i = 8; i < BLOCK_SIZE; i++) {
            counter[i] = reserved2[i - 8];
        }
        return counter;
    }

    /**
     * Sets the counter value.
     *
     * @param macId the mac id
     *
     * @return the byte[]
     */
    public byte[] setCounterValue(byte[] macId) {
        return setCounterValue(macId, "".getBytes());
    }

    /**
     * Ctr encrypt.
     *
     * @param src the src
     * @param bytesLeft the bytes left
     * @param ctrKeyData the ctr key data
     *
     * @return the byte[]
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    public byte[] ctrEncrypt(byte[] src, int bytesLeft, byte[] ctrKeyData) throws RSADecryptionErrorException {

        byte[] result = null;
        int offset = 0;
        byte[] encryptBuffer = null;
        try {
            // Set the key data
            ctrKey.setSecretKeyData(ctrKeyData, 0, ctrKeyData.length);

            // Initialize the cipher for encryption
            ctrCipher.encryptInit(ctrKey);

            // Walk through the source data, block by block
            encryptBuffer = new byte[ctrCipher.getOutputBufferSize(bytesLeft)];
            byte[] result0 = new byte[ctrCipher.getOutputBufferSize(bytesLeft)];
            result = result0;
            while (bytesLeft > 0) {
                // Encrypt the counter value
                ctrCipher.encryptUpdate(counter, 0, counter.length,
                        encryptBuffer, 0);
                if (bytesLeft >= BLOCK_SIZE) {
                    // Encrypt one block
                    for (int i = offset; i < (BLOCK_SIZE + offset); i++) {
                        result[i] = (byte) (src[i] ^ encryptBuffer[i - offset]);
                    }
                    offset += BLOCK_SIZE;
                    bytesLeft -= BLOCK_SIZE;
                    // Increment the counter
                    int carry = 1;
                    for (int i = counter.length - 1; i >= 0; i--) {
                        int sum = ((counter[i] & 0xff) + carry);
                        if (sum > 255) {
                            carry = 1;
                        }
                        else {
                            carry = 0;
                        }
                        counter[i] = (byte) sum;
                    }
                }
                else {
                    // Encrypt a partial block
                    for (int i = offset; i < (bytesLeft + offset); i++) {
                        result[i] = (byte) (src[i] ^ encryptBuffer[i - offset]);
                    }
                    bytesLeft = 0;
                }
            }
        }
        catch (JSAFE_InvalidKeyException ike) {
            throw new RSADecryptionErrorException(ike.getMessage(), ike);
        }
        catch (JSAFE_InvalidUseException iue) {
            throw new RSADecryptionErrorException(iue.getMessage(), iue);
        }
        catch (JSAFE_IVException iv) {
            throw new RSADecryptionErrorException(iv.getMessage(), iv);
        }
        return result;

    }

    /**
     * Cbc mac.
     *
     * @param src the src
     * @param ctrKeyData the ctr key data
     * @param iv the iv
     *
     * @return the byte[]
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    public byte[] cbcMac(byte[] src, byte[] ctrKeyData, byte[] iv) throws RSADecryptionErrorException {

        byte[] dstBuffer = null;
        // initialize the output buffer to zeroes
        byte[] result = new byte[BLOCK_SIZE];
        try {
            // Set the key data
            cbcKey.setSecretKeyData(ctrKeyData, 0, ctrKeyData.length);

            // Initialize the cipher for encryption
            cbcCipher.encryptInit(cbcKey);
            cbcCipher.setIV(iv, 0, iv.length);

            // Encrypt
            dstBuffer = new byte[cbcCipher.getOutputBufferSize(src.length)];
            int done = cbcCipher.encryptUpdate(src, 0, src.length, dstBuffer, 0);
            cbcCipher.encryptFinal(dstBuffer, done);

            // save the last 16 bytes (16 == BLOCK_SIZE)
            int i = dstBuffer.length - 1;
            int j = 15;
            do {
                result[j] = dstBuffer[i];
                i--;
            }
            while (--j >= 0);
        }
        catch (JSAFE_InvalidKeyException ike) {
            throw new RSADecryptionErrorException(ike.getMessage(), ike);
        }
        catch (JSAFE_InvalidUseException iue) {
            throw new RSADecryptionErrorException(iue.getMessage(), iue);
        }
        catch (JSAFE_IVException iv1) {
            throw new RSADecryptionErrorException(iv1.getMessage(), iv1);
        }
        catch (JSAFE_InputException ie) {
            throw new RSADecryptionErrorException(ie.getMessage(), ie);
        }
        catch (JSAFE_PaddingException pe) {
            throw new RSADecryptionErrorException(pe.getMessage(), pe);
        }
        return result;

    }

    /**
     * To xor chars.
     *
     * @param str the str
     *
     * @return the char[]
     */
    private static char[] toXorChars(String str) {
        char[] charray = str.toCharArray();
        if (charray.length == 1) {
            charray[0] ^= 69;
        }
        return charray;
    }

    /**
     * Xor decode.
     *
     * @param key the key
     *
     * @return the string
     */
    private static String xorDecode(char[] key) {
        char[] input = key;
        int len = (key = input).length;
        for (int i = 0; i < len; i++) {
            key[i] ^= (i % 5 == 0 ? 61
                    : i % 5 == 1 ? 74
                            : i % 5 == 2 ? 98 : i % 5 == 3 ? 4 : 69);
        }
        return new String(key).intern();
    }
}
