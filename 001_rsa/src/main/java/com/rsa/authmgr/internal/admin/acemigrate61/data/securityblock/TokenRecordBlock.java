package com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.Rc5Cipher;
import com.rsa.jsafe.JSAFE_MessageDigest;

import java.util.Date;

/**
 * 
 * Parses and stores the Token Record block.
 * 
 */
public class TokenRecordBlock extends SecurityBlock2 {

    /**
     * Max size of data in a Token Record block in bytes.
     */
    private static final int BLOCK_SIZE = 156;

    /**
     * Max size of the Seed field in Record block in bytes.
     */
    private static final int SEED_FIELD_SIZE = 16;

    /**
     * Max size of the Pin in the Block.
     */
    private static final int PIN_SIZE = 12;

    /**
     * Max size of the softid password in the Block.
     */
    private static final int SOFT_ID_SIZE = 24;

    /**
     * Max size of the lost token password in the Block.
     */
    private static final int LOST_TOKEN_SIZE = 12;

    /**
     * Max size of the softid etc field in Record block in bytes we don't use.
     */
    private static final int SOFT_ID_FIELD_SIZE = 24;

    /**
     * Max size of the Token Code password in the Block.
     */
    private static final int EA_TOKENCODE_SIZE = 20;

    /**
     * Algor zero.
     */
    private static final int ALGOR_ZERO = 0;
   
    /**
     * Algor two.
     */
    private static final int ALGOR_TWO = 2;
    
    /**
     * Algor three.
     */
    private static final int ALGOR_THREE = 3;
    
    /**
     * Mode zero.
     */
    private static final int MODE_ZERO = 0;
   
    /**
     * Mode one.
     */
    private static final int MODE_ONE = 1;
    
    /**
     * Mode two.
     */
    private static final int MODE_TWO = 2;
    
    /**
     * Mode three.
     */
    private static final int MODE_THREE = 3;
    
    /**
     * Mode four.
     */
    private static final int MODE_FOUR = 4;

    /**
     * The seed for the token.
     */
    private byte[] seed = new byte[SEED_FIELD_SIZE];

    /**
     * Pin as a string.
     */
    private byte[] pin = new byte[PIN_SIZE];

    /**
     * The offset from the ACE/Site epoch.
     */
    private int synch;

    /**
     * The length of the code period.
     */
    private int period;

    /**
     * The add pin to token flag used to inset the pin into the auth-code.
     */
    private byte addPinToToken;

    /**
     * The softId password.
     */
    private byte[] softIdPassword = new byte[SOFT_ID_SIZE];

    /**
     * Lost token password that allows the user be
     * authenticated if token is unavailable.
     */
    private byte[] lostTokenPassword = new byte[LOST_TOKEN_SIZE];

    /**
     * Clock Precision, The tolerance the accepted Tokencode has from the time
     * offest.
     */
    private int clockPrecision;

    /**
     * small window.
     */
    private int smallWindow;

    /**
     * big window of the tolerence.
     */
    private int bigWindow;

    /**
     * medium window.
     */
    private int mediumWindow;

    /**
     * algorithm used for the seed.
     */
    private byte algorithm;

    /**
     * com mode used for the seed.
     */
    private byte mode;

    /**
     * protection used for the seed.
     */
    private byte seedProtection;

    /**
     * time derived seed for the seed.
     */
    private byte timeDerivedSeed;

    /**
     * site derived seed for the seed.
     */
    private byte siteDerivedSeed;

    /**
     * Token code bytes storage for the last Auth code.
     */
    private byte[] eaTokencode = new byte[EA_TOKENCODE_SIZE];

    /**
     * Localized resource strings for encoding.
     */
    private static final String[] strings2 = {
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
        decodeStrings(xorChars("")),
        // 6
        decodeStrings(xorChars("")),
        // 7
        decodeStrings(xorChars(""))};
    

    /**
     * TokenRecordBlock Constructor.
     * 
     * @param encoded
     *            file data
     * @param fileCipher
     *            to decrypt encoded data.
     * @param digest
     *            to reduce data.
     * @throws AceMigrationException
     *             on any problems.
     */
    public TokenRecordBlock(String encoded, Rc5Cipher fileCipher,
        JSAFE_MessageDigest digest) 
    throws AceMigrationException {
        super(strings2[5], encoded, fileCipher, digest);
        switch (buffer.capacity()) {
        case BLOCK_SIZE:
            readFields();
            break;
        default:
            throw new AceMigrationException(strings2[6]
                + String.valueOf(buffer.capacity()) + strings2[3],
                strings2[4], strings2[2], String.valueOf(buffer.capacity()));
        }
    }

    /**
     * Helper Function used to populate the variables specific to this block.
     * Captured for completeness.
     */
    private void readFields() {
        buffer.get(seed);
        buffer.get(pin);
        synch = buffer.getInt();
        // skip the soft id field, it is not read.
        buffer.position(buffer.position() + SOFT_ID_FIELD_SIZE);
        period = buffer.getInt();
        buffer.get(lostTokenPassword);
        buffer.get(softIdPassword);
        clockPrecision = buffer.getInt();
        smallWindow = buffer.getInt();
        bigWindow = buffer.getInt();
        mediumWindow = buffer.getInt();
        algorithm = buffer.get();
        mode = buffer.get();
        seedProtection = buffer.get();
        addPinToToken = buffer.get();
        timeDerivedSeed = buffer.get();
        siteDerivedSeed = buffer.get();
        buffer.get(eaTokencode);
    }

    /**
     * Gets the seed used for the token.
     * 
     * @return byte[] containing the seed used for the token.
     */
    public byte[] getSeed() {
        return seed;
    }

    /**
     * Gets the add pin to token flag value set.
     * 
     * @return boolean value of the add pin to token flag
     */
    public boolean getAddPinToToken() {
        return isFlagSet(addPinToToken);
    }

    /**
     * Gets the Algor value set.
     * 
     * @return value of the algor flag
     * @throws AceMigrationException
     *             if the flag can't be mapped.
     */
    public int getAlgor() throws AceMigrationException {
        int local = MODE_ZERO;

        switch (algorithm) {
        case ALGOR_ZERO:
            local = 0;
            break;
        case ALGOR_TWO:
            local = 0;
            break;
        case ALGOR_THREE:
            local = 1;
            break;
        default:
            throw new AceMigrationException(strings2[1]
                + String.valueOf(algorithm), strings2[0]);
        }

        return local;
    }

    /**
     * Gets the big window value set.
     * 
     * @return value of the big window
     */
    public int getBigWindow() {
        return bigWindow;
    }

    /**
     * Gets the clockPrecision value set.
     * 
     * @return value of the clockPrecision flag
     */
    public int getClockPrecision() {
        return clockPrecision;
    }

    /**
     * Accessor for the EaTokencode String value
     * 
     * @return The String value of the EaTokencode.
     * @throws AceMigrationException
     *             if anything goes wrong converting from byte[].
     */
    public String getEaTokencode() throws AceMigrationException {
        return readString(eaTokencode);
    }

    /**
     * Accessor gives the date of a token code based on the tokens time value.
     * 
     * @param code
     *            to used to get the time.
     * @return The date of the tokencode based on the ACE epoch.
     */
    public Date getTokenDate(int code) {

        int tokenTime = period * code;

        return new Date( (tokenTime + 504921600 + synch) * 1000L);
    }

    /**
     * Accessor for the LostTokenPassword String field.
     * 
     * @return The LostTokenPassword returned as String.
     * @throws AceMigrationException
     *             if anything goes wrong converting from byte[].
     */
    public String getLostTokenPassword() throws AceMigrationException {
        return readString(lostTokenPassword);
    }

    /**
     * Gets the medium window value set.
     * 
     * @return value of the medium window
     */
    public int getMediumWindow() {
        return mediumWindow;
    }

    /**
     * Gets the Mode value set.
     * 
     * @return value of the mode flag
     * @throws AceMigrationException
     *             if the mode can't be mapped.
     */
    public int getMode() throws AceMigrationException {
        int local = -1;

        switch (mode) {
        case MODE_ZERO:
            break;
        case MODE_ONE:
            local = 0;
            break;
        case MODE_TWO:
            local = 1;
            break;
        case MODE_THREE:
            local = 2;
            break;
        case MODE_FOUR:
            local = 3;
            break;
        default:
            throw new AceMigrationException(strings2[7]
                + String.valueOf(mode), strings2[0]);
        }

        return local;
    }

    /**
     * Accessor for the field for the Pin code for the user.
     * 
     * @return Pin code for the user as a String.
     * @throws AceMigrationException
     *             if anything goes wrong constructing the String.
     */
    public String getPin() throws AceMigrationException {
        return readString(pin);
    }

    /**
     * Gets the seedProtection type.
     * 
     * @return value of the seedProtection flag
     */
    public int getSeedProtection() {
        return seedProtection;
    }

    /**
     * Gets the site derived seed value set.
     * 
     * @return value of the site derived seed flag
     */
    public boolean getSiteDerivedSeed() {
        return isFlagSet(siteDerivedSeed);
    }
    
    /**
     * Gets the Small window value set.
     * 
     * @return value of the small window flag
     */
    public int getSmallWindow() {
        return smallWindow;
    }

    /**
     * Accessor for the SoftIdPassword String field.
     * 
     * @return The SoftIdPassword returned as String.
     * @throws AceMigrationException
     *             if anything goes wrong converting from byte[].
     */
    public String getSoftIDPassword() throws AceMigrationException {
        return readString(softIdPassword);
    }

    /**
     * Gets the synch token value.
     * 
     * @return value of the synch field.
     */
    public int getSynch() {
        return synch;
    }

    /**
     * Gets the time derived seed value set.
     * 
     * @return value of the time derived seed flag
     */
    public boolean getTimeDerivedSeed() {
        return isFlagSet(timeDerivedSeed);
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
            buffer[0] ^= 103;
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
            buffer[i] ^= (i % 5 == 0) ? 0x56 : (i % 5 == 1) ? 0x3E
                : (i % 5 == 2) ? 0x13 : (i % 5 == 3) ? 0x47 : 0x67;
        }
        return new String(buffer).intern();
    }
}
