package com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.Rc5Cipher;
import com.rsa.jsafe.JSAFE_MessageDigest;

/**
 * 
 * Parses and stores the One Time Password block.
 * 
 */
public class OneTimePasswordBlock extends SecurityBlock2 {
    /**
     * Max size of data in a OneTimePassword Block in bytes.
     */
    private static final int BLOCK_SIZE = 48;

    /**
     * Max size of the Seed field in One Time Password Block in bytes.
     */
    private static final int SEED_SIZE = 8;

    /**
     * Max size of the OneTimePassword field in the Block.
     */
    private static final int OTP_SIZE = 12;

    /**
     * One time password seed for the token.  Saved for information only.
     */
    private byte[] seed = new byte[SEED_SIZE];

    /**
     * One time password for the token.  Saved for information only.
     */
    private byte[] oneTimePassword = new byte[OTP_SIZE];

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
        decodeStrings(xorChars(""))};

    /**
     * Constructor with parameters Create an instance with name of the file
     * whose data will be contained, the encoded data, the cipher and digest
     * used to decrypt, separate and verify it.
     * 
     * @param encoded
     *            encoded data.
     * @param cipher
     *            used to decript data.
     * @param digest
     *            used to check decripted data.
     * @throws AceMigrationException
     *             on any error.
     */
    public OneTimePasswordBlock(String encoded, Rc5Cipher cipher,
        JSAFE_MessageDigest digest) 
    throws AceMigrationException {
        super(strings[1], encoded, cipher, digest);
        switch (buffer.capacity()) {
        case BLOCK_SIZE:
            readFields();
            break;
        default:
            throw new AceMigrationException(strings[2]
                + String.valueOf(buffer.capacity()) + strings[4],
                strings[0], strings[3], String.valueOf(buffer.capacity()));
        }
    }

    /**
     * Helper Function used to populate the variables specific to this block.
     * Captured for completeness.
     */
    public void readFields() {
        buffer.get(seed);
        buffer.get(oneTimePassword);
    }

    /**
     * @return returns the one time password for the token.
     */
    public byte[] getOneTimePassword() {
        return oneTimePassword;
    }

    /**
     * Sets the one time password for the token.
     * 
     * @param oneTimePassword
     *            The oneTimePassword to set.
     */
    public void setOneTimePassword(byte[] oneTimePassword) {
        this.oneTimePassword = oneTimePassword;
    }

    /**
     * @return Authentication seed.
     */
    public byte[] getSeed() {
        return seed;
    }

    /**
     * Sets the Authentication seed.
     * 
     * @param seed
     *            The seed to set.
     */
    public void setSeed(byte[] seed) {
        this.seed = seed;
    }

    /**
     * Quick inline to decoding the string.
     * @param text to be decoded.
     * @return char[] of decoded characters.
     */
    private static char[] xorChars(String text) {
        char[] buffer = text.toCharArray();
        if (buffer.length == 1) {
            buffer[0] ^= 61;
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
            buffer[i] ^= (i % 5 == 0) ? 0x6C : (i % 5 == 1) ? 0x67
                : (i % 5 == 2) ? 0x58 : (i % 5 == 3) ? 0x1A : 0x3D;
        }
        return new String(buffer).intern();
    }
}
