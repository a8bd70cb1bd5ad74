/*
 * Reads a fixed region of a security block file and decrypts it to get an embedded key. The
 * constructor skips a header, reads a four-byte version and a 232-byte encrypted block, picks the
 * cipher key by version, and keeps the decrypted block. getKey then copies a 16-byte slice out of
 * that block. The messages used in exceptions are built once, when the class loads.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.AceRC5CipherException;
import com.rsa.authmgr.internal.coreapi.cipher.Rc5Cipher;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

/**
 * Reads a security block file.
 */
public class SecurityBlockFile
{
    private static final int blockSize = 512;
    private static final int versionLength = 4;
    private static final int encryptedBlockLength = 232;
    private static final int intLength = 4;
    /**
     * Number of bytes skipped before the version field; the encrypted block starts right after the
     * version.
     */
    private static final int headerOffset = 272;
    private static final byte[] emptyKey = new byte[] {};
    private static final byte[] zeroKey = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private static final int version5 = 5;
    private static final int version4 = 4;
    /**
     * Offset 48 (twelve ints) into the decrypted block where the 16-byte key starts, so getKey
     * needs at least 64 decrypted bytes.
     */
    private static final int keyOffset = intLength * 12;
    private static final int keyLength = intLength * 4;
    private Rc5Cipher cipher;
    private byte[] decryptedBlock;

    private static String[] strings = decodeStrings();

    /**
     * Read a security block file.
     * @param securityBlockPath The file name.
     * @throws AceMigrationException On I/O error, unknown version or decryption failure.
     */
    public SecurityBlockFile(String securityBlockPath) throws AceMigrationException
    {
        int version;
        byte[] versionBlock = new byte[intLength];
        byte[] encryptedBlock = new byte[encryptedBlockLength];
        try
        {
            FileInputStream is = new FileInputStream(securityBlockPath);
            is.skip(headerOffset);
            is.read(versionBlock);
            is.read(encryptedBlock);
            is.close();
        }
        catch (Exception e)
        {
            // Any I/O failure, including a missing file, is wrapped with the original exception
            // text as its message.
            throw new AceMigrationException(e.toString(), strings[3]);
        }

        // ByteBuffer reads big-endian by default, so the bytes 00 00 00 05 give version 5.
        version = ByteBuffer.wrap(versionBlock).getInt();
        byte[] key = null;
        // Versions 5 and 4 each select their own fixed key; any other version is rejected, and the
        // number read goes into the exception.
        if (version == version5)
        {
            key = emptyKey;
        }
        else if (version == version4)
        {
            key = zeroKey;
        }
        else
        {
            throw new AceMigrationException(strings[0] + version + strings[2] + version5 + "", strings[4],
                            version);
        }
        try
        {
            cipher = new Rc5Cipher(key);
            decryptedBlock = cipher.decrypt(encryptedBlock);
        }
        catch (AceRC5CipherException e)
        {
            // A decryption failure is reported with the cipher error text appended to the message.
            throw new AceMigrationException(strings[1] + e.toString(), strings[5]);
        }
    }

    /**
     * @return The security block file encryption key.
     */
    public byte[] getKey()
    {
        // Builds a new array on each call, so callers never get decryptedBlock itself; it holds
        // bytes 48 through 63 of the decrypted block.
        byte[] key = new byte[keyLength];
        System.arraycopy(decryptedBlock, keyOffset, key, 0, key.length);
        return key;
    }

    private static char[] xorChars(String str)
    {
        char[] ch = str.toCharArray();
        // Only a one-character string is changed here, using the same value that decodeString
        // applies where the index mod 5 is 4.
        if (ch.length == 1)
        {
            ch[0] ^= 83;
        }
        return ch;
    }

    /**
     * Create the messages by XOR'ing the encrypted strings.
     * @return The message strings.
     */
    private static String[] decodeStrings()
    {
        return new String[]
        { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
                        decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")) };
    }

    /**
     * Create the strings by XOR'ing the encrypted characters.
     * @param cha The encrypted character array
     * @return The decrypted string
     */
    private static String decodeString(char[] cha)
    {
        int i = 0;
        // Each character is XORed with one of five values chosen by its index mod 5, so the
        // pattern repeats every five characters; for example, index 7 gives 7 mod 5 = 2 and uses
        // 72.
        for (int len = cha.length; i < len; i++)
        {
            switch (i % 5)
            {
                case 0:
                    cha[i] ^= 58;
                    break;
                case 1:
                    cha[i] ^= 12;
                    break;
                case 2:
                    cha[i] ^= 72;
                    break;
                case 3:
                    cha[i] ^= 8;
                    break;
                default:
                    cha[i] ^= 83;
                    break;
            }
        }
        // Interning makes equal decoded strings share one instance.
        return new String(cha).intern();
    }
}
