/*
 * Produces random pepper values in a fixed 16-byte buffer and random integer ids, drawing all
 * randomness from the crypto factory's SecureRandom.
 */
package com.rsa.authmgr.internal.eap32.crypto;

import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;

import java.security.SecureRandom;

public class PepperGenerator
{
    
    public int MAX_PEPPER_BYTES = 16;

    public byte[] generate(int pepperSize) throws CryptoException, InvalidArgumentException
    {
        // random bytes for the requested number of bits, right-aligned in a
        // MAX_PEPPER_BYTES buffer padded with leading zeros
        int numBytes = roundUpByteBoundary(pepperSize);
        // Sizes from 1 to 128 bits pass: 20 bits rounds to 3 bytes, giving 13 zero bytes then 3
        // random ones, while 129 bits needs 17 bytes and is rejected.
        if (pepperSize < 1 || numBytes > MAX_PEPPER_BYTES)
            throw new InvalidArgumentException("Invalid Pepper Size",
                                               "EAP32_PEPPER_INVALID_ARGUMENT");

        SecureRandom rnd = getSecureRandom();
        byte[] pepper = new byte[MAX_PEPPER_BYTES];
        byte[] rnData = new byte[numBytes];
        rnd.nextBytes(rnData);
        System.arraycopy(rnData, 0, pepper, pepper.length-rnData.length, rnData.length);
        return pepper;
    }

    public int generateId() throws CryptoException
    {
        // Any int, including zero and negatives, can be returned.
        return getSecureRandom().nextInt();
    }

    static public int roundUpByteBoundary(int nBits)
    {
        // Integer division plus one for any remainder: 16 bits gives 2 bytes, 17 gives 3.
        int nBytes = nBits/8;
        if (nBits % 8 != 0)
            ++nBytes;
        return nBytes;
    }
    
    protected SecureRandom getSecureRandom() throws CryptoException
    {
        return CryptoFactory.getInstance().getSecureRandom();
    }

}
