/*
 * Wraps AES in CBC mode through JSAFE ciphers for two kinds of data. The PIN methods use PKCS5
 * padding and carry their IV inside the data: encryptPin generates a random IV and prepends it,
 * and decryptPin reads it back from the first 16 bytes. The pepper methods use no padding and take
 * the IV from the caller, so the ciphertext and plaintext have the same length. Each call creates
 * its own cipher and key object, so calls share no cipher state.
 */
package com.rsa.authmgr.internal.eap32.crypto;

import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.jsafe.JSAFE_Exception;
import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;

import java.security.SecureRandom;
import java.util.Arrays;

public class AESEncryptor
{
    public static final String CRYPTO_ALGORITHM = "AES/CBC"; //$NON-NLS-1$
    public static final String CRYPTO_METHOD_PIN = CRYPTO_ALGORITHM + "/PKCS5Padding"; //$NON-NLS-1$
    public static final String RYPTO_METHOD_PEPPER = CRYPTO_ALGORITHM + "/NoPadding"; //$NON-NLS-1$
    
    /**
     * Encrypts the pin; the generated IV is prepended to the output.
     */
    public byte[] encryptPin(byte[] pin, byte[] key) throws CryptoException
    {
        try
        {
            JSAFE_SymmetricCipher sc = JSAFE_SymmetricCipher.getInstance(CRYPTO_METHOD_PIN, "Java"); //$NON-NLS-1$

            SecureRandom rand = getSecureRandom();
            sc.generateIV(rand);
            int ivLength = sc.getIV().length;
            sc.encryptInit(jsafeKeyFromBytes(key,sc), rand);
            // Output is the IV followed by padded ciphertext; PKCS5 padding rounds up to the
            // 16-byte AES block, so a 10-byte pin gives 16 ciphertext bytes after the IV.
            byte[] out = new byte[ivLength 
                    + sc.getOutputBufferSize(pin.length)];
            System.arraycopy(sc.getIV(), 0, out, 0, ivLength); 
            int bytesWritten = sc.encryptUpdate(pin, 0, pin.length, out, ivLength);
            sc.encryptFinal(out, ivLength + bytesWritten);

            return out;

        }
        catch (JSAFE_Exception jse)
        {
            throw new CryptoException("Failed to encrypt EAP32 pin", jse); //$NON-NLS-1$
        }
    }

    /**
     * Decrypts the pin; the first 16 bytes of the input are the IV.
     */
    public byte[] decryptPin(byte[] pin, byte[] key) throws CryptoException
    {
        try
        {
            JSAFE_SymmetricCipher sc = JSAFE_SymmetricCipher.getInstance(CRYPTO_METHOD_PIN, "Java"); //$NON-NLS-1$
            
            // The IV length is fixed at 16, the AES block size, matching what encryptPin places at
            // the front.
            sc.setIV(pin, 0, 16);
            sc.decryptInit(jsafeKeyFromBytes(key,sc));
            byte[] out = new byte[pin.length - 16];
            int bytesWritten = sc.decryptUpdate(pin, 16, pin.length - 16, out, 0);
            bytesWritten += sc.decryptFinal(out, bytesWritten);

            // The buffer is sized to the whole ciphertext, but padding removal makes the plaintext
            // shorter, so only the bytes actually written are returned: 32 input bytes holding a
            // 10-byte pin yield 10.
            return Arrays.copyOf(out, bytesWritten);

        }
        catch (JSAFE_Exception jse)
        {
            throw new CryptoException("Failed to decrypt EAP32 pin", jse); //$NON-NLS-1$
        }
    }

    public byte[] encryptPepper(byte[] pepper, byte[] key, byte[] iv) throws CryptoException
    {
        try
        {
            JSAFE_SymmetricCipher sc = JSAFE_SymmetricCipher.getInstance(RYPTO_METHOD_PEPPER, "Java"); //$NON-NLS-1$

            SecureRandom rand = getSecureRandom();
            sc.setIV(iv, 0, iv.length);
            sc.encryptInit(jsafeKeyFromBytes(key,sc), rand);
            // Without padding the input length must be a multiple of 16; the buffers from
            // PepperGenerator.generate are 16 bytes, exactly one block, and give 16 bytes out.
            byte[] out = new byte[pepper.length];
            int bytesWritten = sc.encryptUpdate(pepper, 0, pepper.length, out, 0);
            sc.encryptFinal(out, bytesWritten);

            return out;

        }
        catch (JSAFE_Exception jse)
        {
            throw new CryptoException("Failed to encrypt EAP32 pin", jse); //$NON-NLS-1$
        }
    }

    public byte[] decryptPepper(byte[] encryptedPepper, byte[] key, byte[] iv) throws CryptoException
    {
        try
        {
            JSAFE_SymmetricCipher sc = JSAFE_SymmetricCipher.getInstance(RYPTO_METHOD_PEPPER, "Java"); //$NON-NLS-1$
            
            sc.setIV(iv, 0, iv.length);
            sc.decryptInit(jsafeKeyFromBytes(key,sc));
            byte[] out = new byte[encryptedPepper.length];
            int bytesWritten = sc.decryptUpdate(encryptedPepper, 0, encryptedPepper.length, out, 0);
            sc.decryptFinal(out, bytesWritten);

            return out;

        }
        catch (JSAFE_Exception jse)
        {
            throw new CryptoException("Failed to decrypt EAP32 Pepper", jse); //$NON-NLS-1$
        }
    }

    /**
     * Every random value used here, the pin IV and the randomness passed to encryptInit, comes
     * through this method, which subclasses can override.
     */
    protected SecureRandom getSecureRandom() throws CryptoException
    {
        return CryptoFactory.getInstance().getSecureRandom();
    }

    /**
     * Builds a fresh key object on each call by loading the raw bytes into a blank key taken from
     * the given cipher, so the key matches that cipher's algorithm.
     */
    private JSAFE_SecretKey jsafeKeyFromBytes(byte[] data, JSAFE_SymmetricCipher sc) throws JSAFE_InvalidKeyException
    {
        JSAFE_SecretKey k = sc.getBlankKey();

        k.setSecretKeyData(data, 0, data.length);

        return k;
    }

}
