package com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.Rc5Cipher;
import com.rsa.jsafe.JSAFE_MessageDigest;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 *      Read in and parses the file, decripting the information in the file and
 *      then checking the MD5 digest. Used as the base class for the different blocks
 *      that the file has been broken into.
 *
 */
public class SecurityBlock2 {
    /**
     * Size of the header.
     */
    private static final int HEADER_SIZE = 8;

    /**
     * Size of the checksum.
     */
    private static final int CHECKSUM_SIZE = 4;

    /**
     * Size of the Secert.
     */
    protected static final int MAX_SECRET_SIZE = 16;

    /**
     * Decrypted encoded data.
     */
    protected byte[] data = null;

    /**
     * Reader for the data.
     */
    protected ByteBuffer buffer = null;

    /**
     * Name of the file.
     */
    private String name = null;

    /**
     * Storage for resource string in encoded form.
     */
    private static final String[] strings = {
        // 0
        decodeStrings(xorChars("")),
        // 1
        decodeStrings(xorChars("")),
        // 2
        decodeStrings(xorChars("")),
        // 3
        decodeStrings(xorChars("")),
        // 4
        decodeStrings(xorChars("")),
        // 5
        decodeStrings(xorChars(""))
    };

    //
    // Constructors
    //

    /**
     * Default constructor.
     */
    protected SecurityBlock2() {
    }

    /**
     * Constructor with parameters Create with name of the file whose data will
     * be contained, the encoded data, the cipher and digest used to decrypt,
     * separate and verify it.
     * 
     * @param name
     *            name of the SecretKey so we can report errors.
     * @param encoded
     *            encoded data.
     * @param cipher
     *            used to decript data.
     * @param digest
     *            used to check decripted data.
     * @throws AceMigrationException
     *             on any error.
     */
    public SecurityBlock2(String name, String encoded, Rc5Cipher cipher,
        JSAFE_MessageDigest digest) throws AceMigrationException {
        init(name, encoded, cipher, digest);
    }

    /**
     * Initialize the reader, by decrypting the encoded data and checking the
     * checksum.
     * 
     * @param name
     *            name of the SecretKey so we can report errors.
     * @param encoded
     *            encoded data.
     * @param cipher
     *            used to decript data.
     * @param digest
     *            used to check decripted data.
     * @throws AceMigrationException
     *             if anything goes wrong.
     */
    protected void init(String name, String encoded, Rc5Cipher cipher,
        JSAFE_MessageDigest digest) throws AceMigrationException {
        this.name = name;
        int digestLength;
        byte[] md5;
        try {
            // decode the encoded string and decrypt it.
            data = cipher.decrypt(decodeEncoded(encoded));

            // push the block into the digest.
            digestLength = data.length - CHECKSUM_SIZE;
            digest.digestInit();
            digest.digestUpdate(data, 0, digestLength);

            // compute the digest of the block.
            md5 = digest.digestFinal();
        } catch (Exception e) {
            throw new AceMigrationException(this.name + strings[5]
                + e.getMessage(), strings[3]);
        } 

        // check for correctnes of the file
        for (int i = 0; i < CHECKSUM_SIZE; i++) {
            if (data[digestLength + i] != md5[i]) {
                throw new AceMigrationException(name + strings[4],
                    strings[3]);
            }
        }

         // setup reader
        buffer = ByteBuffer.wrap(data);  
        buffer.position(HEADER_SIZE);
    }
    
    //
    // Helper functions
    //
    
    /**
     * Decode the encoded data.  This uncodes the data in place, but passes the encoded
     * array to avoid casting from the input parameter.
     * 
     * @param encoded to convert.
     * @return decoded.
     * @throws UnsupportedEncodingException if invalid encoding is used.
     */
    private byte[] decodeEncoded(String encoded) 
    throws UnsupportedEncodingException {
        
        // convert the string to a prebuilt byte[]
        byte[] encodedBytes = encoded.getBytes(strings[0]);
        byte[] decoded = new byte[encodedBytes.length / 4 * 3];

        // decode the content into the start of the buffer.
        for (int i = 0, o = 0; o < decoded.length; o += 3) {
            int x = (encodedBytes[i++] -32) & 0x3f;
            int y = (encodedBytes[i++] -32) & 0x3f; 
            int z = (encodedBytes[i++] -32) & 0x3f; 
            int w = (encodedBytes[i++] -32) & 0x3f;

            int a = (x << 2) & 0xFC | (y >>> 4) & 3;
            int b = (y << 4) & 0xF0 | (z >>> 2) & 0x0F; 
            int c = (z << 6) & 0xC0 | w & 0x3F; 
            
            decoded[o] = (byte)(a & 0xFF);
            decoded[o + 1] = (byte)(b & 0xFF);
            decoded[o + 2] = (byte)(c & 0xFF);
        }
        return decoded;
    }
    
    
    /**
     * Helper function that will read a null terminated string from an array of
     * bytes and convert it to a String.
     * 
     * @param input
     *            bytes that may contain a String.
     * @return the String represented by the bytes.
     * @throws AceMigrationException
     *             if anything goes wrong.
     */
    protected String readString(byte[] input) throws AceMigrationException {
        String s = null;

        int i = 0;
        if (input == null) {
            throw new AceMigrationException(name + strings[2], strings[3]);
        } else {
            // find the end of the string (how many bytes before \0)
            while (input[i] != 0) {
                i++;
                if (i == input.length){
                    // not containing a \0 so set it as the length
                    break;
                }
            }

            // create the String
            try {
                s = new String(input, 0, i, strings[0]);
            } catch (UnsupportedEncodingException e) {
                throw new AceMigrationException(name + strings[1] + e.toString(),
                    strings[3]);
            }
        }

        return s;
    }

    /**
     * Helper function that will check the flag type in the data.
     * 
     * @param in
     *            byte of data.
     * @return true if the data is 0x01.
     */
    protected static boolean isFlagSet(byte in) {
        return (in == 0x01);
    }

    
    /**
     * Helper function that will check for Non Zero Value.
     * 
     * @param in int value of data.
     * @return true if the non-zero.
     */
    protected static boolean isNonZero(int in) {
        return (in != 0);
    }

    /**
     * Quick inline to decoding the string.
     * @param text to be decoded.
     * @return char[] of decoded characters.
     */
    private static char[] xorChars(String text) {
        char[] buffer = text.toCharArray();
        if (buffer.length == 1) {
            buffer[0] ^= 122;
        }
        return buffer;
    }

    /**
     * Decodes the obfuscated strings.
     * @param buffer to be decoded.
     * @return String of value.
     */
    private static String decodeStrings(char[] buffer) {
        for (int i = 0, l = buffer.length; i < l; i++) {
            buffer[i] ^= (i % 5 == 0) ? 0x16 : (i % 5 == 1) ? 0x75
                : (i % 5 == 2) ? 0x1F : (i % 5 == 3) ? 0x55 : 0x7A;
        }
        return new String(buffer).intern();
    }
}
