package com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.Rc5Cipher;
import com.rsa.jsafe.JSAFE_MessageDigest;

/**
 * Parses and stores the Realm Secret block.
 * 
 */
public class RealmSecretBlock extends SecurityBlock2 {
    /**
     * Max size of data in a RealmSecret block in bytes.
     */
    private static final int BLOCK_SIZE = 36;

    /**
     * Max size of the RealmSecret field in bytes.
     */
    private static final int REALM_SECRET_SIZE = 16;

    /**
     * The realm secret of the realm.
     */
    private byte[] realmSecret = new byte[REALM_SECRET_SIZE];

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
    public RealmSecretBlock(String encoded, Rc5Cipher cipher,
        JSAFE_MessageDigest digest) throws AceMigrationException {
        super(strings[3], encoded, cipher, digest);
        switch (buffer.capacity()) {
        case BLOCK_SIZE:
            readRealmSecret();
            break;
        default:
            throw new AceMigrationException(strings[0]
                + String.valueOf(buffer.capacity()) + strings[2],
                strings[4], strings[1], String.valueOf(buffer.capacity()));
        }
    }

    /**
     * Helper Function used to populate the variables specific to this block.
     * Captured for completeness.
     */
    private void readRealmSecret() {
        buffer.get(realmSecret);
    }

    /**
     * @return The realmSecret for the realm represented by the record block.
     */
    public byte[] getRealmSecret() {
        return realmSecret;
    }

    /**
     * Sets the realm secret for the realm represented by the record block.
     * 
     * @param realmSecret
     *            realmSecret to set.
     */
    public void setRealmSecret(byte[] realmSecret) {
        this.realmSecret = realmSecret;
    }

    /**
     * Quick inline to decoding the string.
     * @param text to be decoded.
     * @return char[] of decoded characters.
     */
    private static char[] xorChars(String text) {
        char[] buffer = text.toCharArray();
        if (buffer.length == 1) {
            buffer[0] ^= 114;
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
            buffer[i] ^= (i % 5 == 0) ? 0x29 : (i % 5 == 1) ? 0x66
                : (i % 5 == 2) ? 0x21 : (i % 5 == 3) ? 0x3F : 0x72;
        }
        return new String(buffer).intern();
    }
}
