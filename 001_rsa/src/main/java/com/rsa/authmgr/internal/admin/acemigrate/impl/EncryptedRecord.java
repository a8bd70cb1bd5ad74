/*
 * Base for encrypted migration records. The constructor turns a text-encoded secret into bytes and
 * decrypts them with Rc5Cipher under the caller's key. It then checks the four bytes at the end of
 * the plaintext against the first four bytes of a message digest of everything before them. On
 * success the plaintext is wrapped in a ByteBuffer positioned past an eight-byte tag, and
 * subclasses read their fields from there. A failure in decoding, decryption or hashing, or a
 * checksum mismatch, raises AceMigrationException prefixed with the record name.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.Rc5Cipher;
import com.rsa.jsafe.JSAFE_MessageDigest;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class EncryptedRecord
{

    private final static int tagLength = 8;
    private final static int checksumLength = 4;
    /**
     * Subclasses size their secret fields from this value; both record types here read 16-byte
     * secrets.
     */
    protected final static int secretLength = 16;

    private JSAFE_MessageDigest digest;
    protected byte [] data;
    protected ByteBuffer buffer;
    private String name;

    private static String[] decodedStrings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };

    public EncryptedRecord(String recordName, String base64secretKey,
        byte [] userCipherKey) throws AceMigrationException
    {
        name = new String(recordName);

        int size;
        byte [] checksum;
        try
        {
            byte [] base64decodedKey = decodeSecret(base64secretKey);

            Rc5Cipher userDecrypt = new Rc5Cipher(userCipherKey);
            data = userDecrypt.decrypt(base64decodedKey);

            // The digest covers every byte except the last four. For a 108-byte plaintext, bytes 0
            // to 103 are hashed and bytes 104 to 107 hold the expected value.
            size = this.data.length - checksumLength;
            this.digest = JSAFE_MessageDigest.getInstance(decodedStrings[4], decodedStrings[2]);
            this.digest.digestInit();
            this.digest.digestUpdate(data, 0, size);
            checksum = this.digest.digestFinal();
        }
        catch (Exception e)
        {
            throw new AceMigrationException(name + decodedStrings[1] + e.getMessage(),
                decodedStrings[3]);
        }

        // Only the first four digest bytes are compared with the stored checksum.
        for (int i = 0; i < checksumLength; ++i)
        {
            if (data[size + i] != checksum[i])
            {
                throw new AceMigrationException(name + decodedStrings[5],
                    decodedStrings[3]);
            }
        }

        buffer = ByteBuffer.wrap(data);
        // Skipping the eight-byte tag leaves the buffer at the first field that subclasses read.
        buffer.position(tagLength);

    } // EncryptedRecord constructor

    /**
     * Decodes each group of four 6-bit characters (offset by 32) into three bytes.
     */
    private byte [] decodeSecret(String encodedString) throws UnsupportedEncodingException
    {
        byte [] userSecretEncoded = encodedString.getBytes(decodedStrings[0]);

        // Every four input bytes become three output bytes, and one to three trailing characters
        // are dropped, so 10 characters yield 6 bytes.
        byte [] decodeBuffer = new byte [userSecretEncoded.length / 4 * 3];
        int in = 0;

        for (int i = 0; i < decodeBuffer.length; i += 3)
        {
            // Subtraction binds tighter than &, so each byte becomes (c - 32) & 63. A space gives
            // 0, '!' gives 1, and a backtick (96) also wraps to 0.
            int ch0 = userSecretEncoded[in++] - 32 & 0x3f;
            int ch1 = userSecretEncoded[in++] - 32 & 0x3f;
            int ch2 = userSecretEncoded[in++] - 32 & 0x3f;
            int ch3 = userSecretEncoded[in++] - 32 & 0x3f;

            // The four 6-bit values are packed high bits first into 24 bits. For '!' followed by
            // three spaces, ch0 is 1, so b0 is 4 and b1 and b2 are 0.
            int b0 = (ch0 << 2 & 0xfc) | (ch1 >>> 4 & 0x3);
            int b1 = (ch1 << 4 & 0xf0) | (ch2 >>> 2 & 0xf);
            int b2 = (ch2 << 6 & 0xc0) | ch3 & 0x3f;

            decodeBuffer[i] = (byte) (b0 & 0xff);
            decodeBuffer[i + 1] = (byte) (b1 & 0xff);
            decodeBuffer[i + 2] = (byte) (b2 & 0xff);
        }

        return decodeBuffer;
    } // decodeSecret

    protected String readCString(byte [] buffer) throws AceMigrationException
    {
        String result = null;
        if (buffer == null)
        {
            throw new AceMigrationException(name + decodedStrings[6],
                decodedStrings[3]);
        }

        int i = 0;
        // Scans for the first zero byte and treats the whole array as text if there is none. The
        // do-while reads index 0 before testing the length, so the array must hold at least one
        // byte.
        do
        {
            if (buffer[i] == 0)
            {
                break;
            }

            i += 1;
        } while (i != buffer.length);

        try
        {
            result = new String(buffer, 0, i, decodedStrings[0]);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new AceMigrationException(name + decodedStrings[7] + e.toString(),
                decodedStrings[3]);
        }

        return result;
    } // readCString

    protected static boolean isTrue(byte value)
    {
        // Only exactly 1 is true; 2 or -1 gives false.
        boolean result = value == 1;
        return result;
    }

    protected static boolean isNonZero(int value)
    {
        boolean result = (value != 0);
        return result;
    }
    
    /**
     * Flips a single-character input with a constant; longer or empty inputs are returned as they
     * are.
     */
    private static char[] toXorChars(String encTxt)
    {
        char[] chars = encTxt.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x1;
        }

        return chars;
    }

    /**
     * XORs each character in place with a repeating five-entry key, then interns the result.
     */
    private static String decodeString(char[] eStr)
    {
        final char[] xcs = new char[] {114, 9, 96, 115, 1};
        final int len = eStr.length;
        for (int ix = 0; ix < len; ix++)
        {
            eStr[ix] = (char) (eStr[ix] ^ xcs[ix % 5]);
        }

        return (new String(eStr)).intern();
    }
}
