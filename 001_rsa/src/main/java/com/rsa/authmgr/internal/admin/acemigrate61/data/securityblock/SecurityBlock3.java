package com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.Rc5Cipher;
import com.rsa.jsafe.JSAFE_MessageDigest;

/**
 * Security block record holding the login password, EA passcode and user secrets.
 */
public class SecurityBlock3 extends SecurityBlock2
{
    private static final int capacityV1 = 180;

    private static final int capacityV2 = 204;

    private static final int loginPasswordSize = 128;

    private static final int eaPasscodeSize = 20;

    private static final int userSecretSize = 16;

    private byte[] loginPassword = new byte[loginPasswordSize];

    private int loginPasswordLen;

    private byte[] eaPasscode = new byte[eaPasscodeSize];

    private byte[] nextUserSecret = new byte[userSecretSize];

    private byte[] currentUserSecret = new byte[userSecretSize];

    private byte userSecretSet;

    private byte userSecretVersion;

    private static String[] strings = decodeStrings();

    /**
     * Reads SecurityBlock object fields from the buffer. There are two
     * possible sets of fields, base and extended.
     * @param machineName The machine name.
     * @param cipher The cypher to use.
     * @param digest the digest algorithm.
     * @throws AceMigrationException If the file is invalid.
     */
    public SecurityBlock3(String machineName, Rc5Cipher cipher, JSAFE_MessageDigest digest)
        throws AceMigrationException
    {
        super(strings[2], machineName, cipher, digest);
        switch (buffer.capacity())
        {
            case capacityV1:
                readBaseFields();
                break;
            case capacityV2:
                readExtendedFields();
                break;
            default:
                throw new AceMigrationException(strings[1] + buffer.capacity() + strings[4], strings[0], strings[3], String
                    .valueOf(buffer.capacity()));
        }
    }

    /**
     * Reads base fields from buffer.
     */
    public void readBaseFields()
    {
        buffer.get(loginPassword);
        loginPasswordLen = buffer.getInt();
        if (loginPasswordLen > loginPassword.length)
        {
            //check for null password
            loginPasswordLen = 0;
            while ((loginPasswordLen < loginPassword.length) && (loginPassword[loginPasswordLen] != 0))
            {
                loginPasswordLen++;
            }
            if (loginPasswordLen < loginPassword.length)
            {
                loginPasswordLen++;
            }
        }
        buffer.get(eaPasscode);
    }

    /**
     * Reads extended fields from buffer.
     */
    public void readExtendedFields()
    {
        readBaseFields();
        buffer.get(nextUserSecret);
        buffer.get(currentUserSecret);
        userSecretSet = buffer.get();
        userSecretVersion = buffer.get();
    }

    /**
     * Returns a string with all the non-null characters up to the first one.
     * @return Server login password.
     * @throws AceMigrationException If the length of the string is invalid.
     */
    public String getLoginPassword() throws AceMigrationException
    {
        if (loginPasswordLen == -1)
        {
            return null;
        }
        return readString(loginPassword);
    }

    /**
     * Returns whether the login password is set.
     * @return The result.
     */
    public boolean isLoginPasswordSet()
    {
        return (loginPasswordLen != -1);
    }

    /**
     * @return The loginPasswordLen attribute.
     */
    public int getLoginPasswordLen()
    {
        return loginPasswordLen;
    }

    /**
     * @return The currentUserSecret attribute.
     */
    public byte[] getCurrentUserSecret()
    {
        return currentUserSecret;
    }

    /**
     * Returns a string with all the non-null characters up to the first one.
     * @return Server EAPasscode.
     * @throws AceMigrationException If the length of the string is invalid.
     */
    public String getEAPasscode() throws AceMigrationException
    {
        return readString(eaPasscode);
    }

    /**
     * @return The nextUserSecret attribute.
     */
    public byte[] getNextUserSecret()
    {
        return nextUserSecret;
    }

    /**
     * @return The userSecretSet attribute.
     */
    public boolean isUserSecretSet()
    {
        return isFlagSet(userSecretSet);
    }

    /**
     * @return The userSecretVersion attribute.
     */
    public byte getUserSecretVersion()
    {
        return userSecretVersion;
    }

    private static char[] xorChars(String str)
    {
        char[] ch = str.toCharArray();
        if (ch.length == 1)
        {
            ch[0] ^= 86;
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
        { decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")),
                        decodeStrings(xorChars("")), decodeStrings(xorChars("")) };
    }

    /**
     * Create the strings by XOR'ing the encrypted characters.
     * @param cha The encrypted character array
     * @return The decrypted string
     */
    private static String decodeStrings(char[] cha)
    {
        int i = 0;
        for (int len = cha.length; i < len; i++)
        {
            switch (i % 5)
            {
                case 0:
                    cha[i] ^= 101;
                    break;
                case 1:
                    cha[i] ^= 96;
                    break;
                case 2:
                    cha[i] ^= 43;
                    break;
                case 3:
                    cha[i] ^= 2;
                    break;
                default:
                    cha[i] ^= 86;
                    break;
            }
        }
        return new String(cha).intern();
    }
}
