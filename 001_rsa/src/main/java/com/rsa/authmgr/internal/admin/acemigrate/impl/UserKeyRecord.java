/*
 * Decrypts and verifies a user key record through the base class, then reads a 16-byte key and a
 * four-byte count from offset 8. No length check is made, so a plaintext too short for these reads
 * fails with ByteBuffer's BufferUnderflowException rather than AceMigrationException.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;

public class UserKeyRecord extends EncryptedRecord
{

    private byte [] key;
    private int userCount;

    private static String decodedString = 
        decodeString(toXorChars(""));
        
    public UserKeyRecord(String base64secretKey,
        byte [] userCipherKey) throws AceMigrationException
    {
        super(decodedString, base64secretKey, userCipherKey);
        this.key = new byte[secretLength];
        this.buffer.get(this.key);
        this.userCount = this.buffer.getInt();
    } // UserKeyRecord constructor

    /**
     * Returns the internal array, so changes made by the caller persist.
     */
    public byte [] getKey()
    {
        return this.key;
    }

    public int getUserCount()
    {
        return this.userCount;
    } // getUserCount

    private static char[] toXorChars(String encTxt)
    {
        char[] chars = encTxt.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x60;
        }

        return chars;
    }

    private static String decodeString(char[] eStr)
    {
        final char[] xcs = new char[] {97, 61, 18, 11, 96};
        final int len = eStr.length;
        for (int ix = 0; ix < len; ix++)
        {
            eStr[ix] = (char) (eStr[ix] ^ xcs[ix % 5]);
        }

        return (new String(eStr)).intern();
    }
}
