/*
 * Decrypts and parses the node secret record. The base class verifies the plaintext and positions
 * the buffer; the constructor then accepts it only at exactly 108 bytes and reads the fields in a
 * fixed order. The byte-array getters return the internal arrays themselves, so a caller's changes
 * show in later calls.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;

public class NodeSecretRecord extends EncryptedRecord
{

    private final static int RECORD_LENGTH = 108;
    private final static int NODE_SECRET_LENGTH = secretLength;
    private final static int DOMAIN_SECRET_LENGTH = secretLength;
    private final static int NAS_SECRET_LENGTH = 48;

    private byte [] nodeSecret = new byte[NODE_SECRET_LENGTH];
    private int domainFlags;
    private byte [] domainSecret = new byte[DOMAIN_SECRET_LENGTH];
    private int releasedStatus;
    private byte [] nasSecret = new byte[NAS_SECRET_LENGTH];
    private int lockOptions;

    private static String[] decodedStrings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };
    
    public NodeSecretRecord(String base64secretKey,
        byte [] userCipherKey) throws AceMigrationException
    {
        // The base constructor runs first, so decryption and the checksum check finish before the
        // length is examined.
        super(decodedStrings[4], base64secretKey, userCipherKey);

        // Any other plaintext length throws before a field is read, so no object exists with
        // unparsed fields.
        switch (this.buffer.capacity())
        {
            case RECORD_LENGTH:
                parseFields();
                break;

            default:
                throw new AceMigrationException(decodedStrings[1] +
                		this.buffer.capacity() + decodedStrings[3],
                		decodedStrings[0],
                		new Object[] {decodedStrings[2], String.valueOf(this.buffer.capacity())});
        }
    } // NodeSecretRecord constructor

    /**
     * Starting at offset 8, reads a 16-byte node secret, int flags, a 16-byte domain secret, an
     * int status, a 48-byte secret and int lock options, ending at offset 100. Bytes 100 to 103
     * are not read, and 104 to 107 hold the checksum. The reads advance the buffer, so a second
     * call would start at 100 and run out of bytes.
     */
    public void parseFields()
    {
        this.buffer.get(nodeSecret);
        this.domainFlags = this.buffer.getInt();
        this.buffer.get(domainSecret);
        this.releasedStatus = this.buffer.getInt();
        this.buffer.get(nasSecret);
        this.lockOptions = this.buffer.getInt();
    } // parseFields

    public byte [] getNodeSecret()
    {
        return this.nodeSecret;
    }

    public byte [] getDomainSecret()
    {
        return this.domainSecret;
    }

    /**
     * Any non-zero flags value, not just 1, counts as set.
     */
    public boolean isDomainSecretSet()
    {
        return isNonZero(this.domainFlags);
    } // isDomainSecretSet

    public int getLockOptions()
    {
        return this.lockOptions;
    }

    public byte [] getnasSecret()
    {
        return this.nasSecret;
    }

    public int getReleasedStatus()
    {
        return this.releasedStatus;
    } // getReleasedStatus

    private static char[] toXorChars(String encTxt)
    {
        char[] chars = encTxt.toCharArray();
        
        if (chars.length == 1) {
            chars[0] ^= 0x2f;
        } 

        return chars;
    }

    /**
     * XORs each character in place with a repeating five-entry key and interns the result.
     */
    private static String decodeString(char[] eStr)
    {
        final char[] xcs = new char[] {86, 57, 12, 74, 47};
        final int len = eStr.length;
        for (int ix = 0; ix < len; ix++)
        { 
            eStr[ix] = (char) (eStr[ix] ^ xcs[ix % 5]); 
        } 
        
        return (new String(eStr)).intern(); 
    }    
}
