package com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.Rc5Cipher;
import com.rsa.jsafe.JSAFE_MessageDigest;

/**
 * 
 * Parses and stores the Domain Security Block.
 * 
 */
public class DomainSecurityBlock extends SecurityBlock2 {

    /**
     * Max size of data in DomainSecurity Block in bytes.
     */
    private static final int BLOCK_SIZE = 108;

    /**
     * Max size of the NodeSecret Field in bytes.
     */
    private static final int NODE_SECRET_SIZE = 16;

    /**
     * Max size of the DomainSecret Field in bytes.
     */
    private static final int DOMAIN_SECRET_SIZE = 16;

    /**
     * Max size of the NasSecret Field in bytes.
     */
    private static final int NAS_SECRET_SIZE = 48;

    /**
     * ACE Version 6 Node Secret.
     */
    private byte[] nodeSecret = new byte[NODE_SECRET_SIZE];

    /**
     * Domain secret flag whether Domain secret value is Set or not.
     */
    private int domainSecretFlag;

    /**
     * ACE Version 6 Domain Secret.
     */
    private byte[] domainSecret = new byte[DOMAIN_SECRET_SIZE];

    /**
     * Represents Realm status either Actived or Released.
     */
    private int releasedStatus;

    /**
     * ACE Version 6 Nas Secret.
     */
    private byte[] nasSecret = new byte[NAS_SECRET_SIZE];

    /**
     * Lock options of the domain.
     */
    private int lockOptions;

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
    public DomainSecurityBlock(String encoded, Rc5Cipher cipher,
        JSAFE_MessageDigest digest) throws AceMigrationException {
        super(strings[4], encoded, cipher, digest);
        switch (buffer.capacity()) {
        case BLOCK_SIZE:
            readFields();
            break;
        default:
            throw new AceMigrationException(strings[1]
                + String.valueOf(buffer.capacity()) + strings[3],
                strings[0], strings[2], String.valueOf(buffer.capacity()));
        }
    }

    /**
     * Helper Function used to populate the variables specific to this block.
     * Captured for completeness.
     */
    public void readFields() {
        buffer.get(nodeSecret);
        domainSecretFlag = buffer.getInt();
        buffer.get(domainSecret);
        releasedStatus = buffer.getInt();
        buffer.get(nasSecret);
        lockOptions = buffer.getInt();
    }

    /**
     * Returns the NodeSecret value of the realm.
     * 
     * @return the NodeSecret.
     */
    public byte[] getNodeSecret() {
        return nodeSecret;
    }

    /**
     * Returns the DomainSecret value of the realm.
     * 
     * @return the DomainSecret.
     */
    public byte[] getDomainSecret() {
        return domainSecret;
    }

    /**
     * Returns whether the Domain secret is set for this realm.
     * 
     * @return true if the Domain secret flag is non-zero.
     */
    public boolean isDomainSecretSet() {
        return isNonZero(domainSecretFlag);
    }

    /**
     * Returns the lock options of the domain.
     * 
     * @return the lock options.
     */
    public int getLockOptions() {
        return lockOptions;
    }

    /**
     * Returns the NasSecret value of the realm.
     * 
     * @return the Nas Secret.
     */
    public byte[] getnasSecret() {
        return nasSecret;
    }

    /**
     * Returns whether the realm is Released or Not.
     * 
     * @return the Realurn status whether Unreleased or Released.
     */
    public int getReleasedStatus() {
        return releasedStatus;
    }

    //
    // Helpers Functions
    //
  
    /**
     * Quick inline to decoding the string.
     * @param text to be decoded.
     * @return char[] of decoded characters.
     */
    private static char[] xorChars(String text) {
        char[] buffer = text.toCharArray();
        if (buffer.length == 1) {
            buffer[0] ^= 13;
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
            buffer[i] ^= (i % 5 == 0) ? 0x57 : (i % 5 == 1) ? 0x32
                : (i % 5 == 2) ? 0x3F : (i % 5 == 3) ? 0x11 : 0x0D;
        }
        return new String(buffer).intern();
    }
}
