package com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.Rc5Cipher;
import com.rsa.jsafe.JSAFE_MessageDigest;

/**
 * 
 * Parses and stores the AceSystem block.
 */
public class AceSystemBlock extends SecurityBlock2 {
    /**
     * RC5 key for the block in the file.
     */
    private byte[] rc5Key = new byte[MAX_SECRET_SIZE];

    /**
     * The number of users in the file.
     */
    private int userCount = 0;

    /**
     * RC5 cipher for all the users in the file.
     */
    private Rc5Cipher aceSystemRC5Cipher = null;

    /**
     * MD5 digest for the file.
     */
    protected JSAFE_MessageDigest md5Digest = null;

    /**
     * Localized resource strings for encoding.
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
        decodeStrings(xorChars(""))};

    //
    // Constructors
    //
    
    /**
     * Constructor for Admin Security File.
     * @param encoded file data
     * @param fileKey to decrypt file
     * @throws AceMigrationException on any exepction
     */
    public AceSystemBlock(String encoded, byte[] fileKey)
    throws AceMigrationException {
        Rc5Cipher fileCipher = null;
        try {
            fileCipher = new Rc5Cipher(fileKey);
            md5Digest = JSAFE_MessageDigest.getInstance(strings[1], strings[5]);
        } catch (Exception e) {
            throw new AceMigrationException(strings[3] + e.getMessage(),
                strings[2]);
        }        
        init(strings[4], encoded, fileCipher, md5Digest);
        buffer.get(rc5Key);
        userCount = buffer.getInt();

        // setup cipher
        try {
            aceSystemRC5Cipher = new Rc5Cipher(rc5Key);
        } catch (Exception e) {
            throw new AceMigrationException(strings[0] + e.getMessage(),
                strings[2]);
        }
    }

    /**
     * @return the userCount.
     */
    public int getUserCount() {
        return userCount;
    }

    /**
     * @return the aceSystemRC5Cipher.
     */
    public Rc5Cipher getAceSystemRC5Cipher() {
        return aceSystemRC5Cipher;
    }

    /**
     * @return md5Digest.
     */
    public JSAFE_MessageDigest getMd5Digest() {
        return md5Digest;
    }

    /**
     * Quick inline to decoding the string.
     * @param text to be decoded.
     * @return char[] of decoded characters.
     */
    private static char[] xorChars(String text) {
        char[] buffer = text.toCharArray();
        if (buffer.length == 1) {
            buffer[0] ^= 124;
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
            buffer[i] ^= (i % 5 == 0) ? 0x08 : (i % 5 == 1) ? 0x74
                : (i % 5 == 2) ? 0x17 : (i % 5 == 3) ? 0x51 : 0x7C;
        }
        return new String(buffer).intern();
    }
}
