/*
 * Stores the settings of one token (SoftID password, shutdown date, mode, three window sizes,
 * algorithm, clock precision, seed protection, two seed-derivation flags, maximum counter and
 * serial number) in a SecurityBlock, and converts them to and from a ByteBuffer. Each accessor
 * first calls the inherited readBlock(). Every setter except setSerialNumber passes to setModified
 * whether the new value differs from the one held. Getters take a serial number and throw
 * IllegalStateException unless it matches the stored one, so setSerialNumber or unpackData must
 * run first. dataLength, packData and unpackData share one field order, and version 1 data has no
 * maximum counter.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The security block used by the Token. Every getter requires the serial number of the token the block belongs to.
 */
public class TokenSecurityBlock extends SecurityBlock
{
    /**
     * generated serial version...
     *
     */
    private static final long serialVersionUID = 4488568924218316580L;

    private static final int DEFAULT_VALUE = 0x0b;

    /**
     * Versions of the packed data format.
     */
    public static final int VERSION_1 = 1;
    /**
     * VERSION_2 adds the maximum counter int between the seed flags and the serial number;
     * unpackData accepts only these two versions.
     */
    public static final int VERSION_2 = 2;

    /** Token shutdown date. */
    private java.util.Date tokenShutdownDate;

    /**
     * May be null.
     */
    private String softidPassword;

    private boolean siteDerivedSeed;

    private boolean timeDerivedSeed;

    private int algorithm;

    /**
     * The three window sizes are stored, packed and compared independently, and no ordering among
     * them is enforced here.
     */
    private int bigWindow;

    private int clockPrecision;

    private int mediumWindow;

    private int mode;

    private int seedProtection;

    private int smallWindow;

    /**
     * Identifies this security block with the serial number of the token.
     */
    private String serialNumber;

    /**
     * <code>maxCounter</code> maximum counter. Only present in version 2 data.
     */
    private int maxCounter;

    /**
     * Fills messages when the class loads: messages[0] is the text every getter uses for a serial
     * number mismatch, and messages[1] the text unpackData uses for an unsupported version. The
     * declaration of messages further down must stay without an initializer, since an initializer
     * there would run after this block and replace the array.
     */
    static
    {
        messages = new String[] {
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
        };
    }
    /**
     * Public constructor
     */
    public TokenSecurityBlock()
    {
        // use version 2 for new blocks
        super(VERSION_2);
    }

    public TokenSecurityBlock(String userID)
    {
        super(userID);
    }

    /**
     * @param other the block to copy
     */
    public TokenSecurityBlock(TokenSecurityBlock other)
    {
        // Copies field references after the base state, so the Date held in tokenShutdownDate is
        // the same object in both blocks.
        super(other);
        softidPassword = other.softidPassword;
        mode = other.mode;
        smallWindow = other.smallWindow;
        mediumWindow = other.mediumWindow;
        bigWindow = other.bigWindow;
        algorithm = other.algorithm;
        clockPrecision = other.clockPrecision;
        seedProtection = other.seedProtection;
        timeDerivedSeed = other.timeDerivedSeed;
        siteDerivedSeed = other.siteDerivedSeed;
        tokenShutdownDate = other.tokenShutdownDate;
        serialNumber = other.serialNumber;
        maxCounter = other.maxCounter;
    }

    /**
     * With algorithm 3 held, setAlgorithm(3) passes false to setModified and setAlgorithm(4)
     * passes true; the other int and boolean setters follow the same pattern.
     */
    public void setAlgorithm(int algorithm)
    {
        readBlock();
        setModified(this.algorithm != algorithm);
        this.algorithm = algorithm;
    }

    /**
     * Calls readBlock() so the fields are populated, then returns the value only when areEqual
     * finds the given serial number equal to the stored one; every getter below repeats this
     * guard.
     */
    public int getAlgorithm(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return algorithm;
    }

    public void setSerialNumber(String serialNumber)
    {
        readBlock();
        // does not mark the block as modified
        this.serialNumber = serialNumber;
    }

    public void setBigWindow(int bigWindow)
    {
        readBlock();
        setModified(this.bigWindow != bigWindow);
        this.bigWindow = bigWindow;
    }

    public int getBigWindow(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return bigWindow;
    }

    /**
     * For data read in version 1 format, unpackData does not assign maxCounter, so this returns
     * whatever value the object already held.
     */
    public int getMaximumCounter(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return maxCounter;
    }

    public void setMaximumCounter(int maxCounter)
    {
        readBlock();
        setModified(this.maxCounter != maxCounter);
        this.maxCounter = maxCounter;
    }

    public void setClockPrecision(int clockPrecision)
    {
        readBlock();
        setModified(this.clockPrecision != clockPrecision);
        this.clockPrecision = clockPrecision;
    }

    public int getClockPrecision(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return clockPrecision;
    }

    public void setMediumWindow(int mediumWindow)
    {
        readBlock();
        setModified(this.mediumWindow != mediumWindow);
        this.mediumWindow = mediumWindow;
    }

    public int getMediumWindow(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return mediumWindow;
    }

    public void setMode(int mode)
    {
        readBlock();
        setModified(this.mode != mode);
        this.mode = mode;
    }

    public int getMode(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return mode;
    }

    public void setSeedProtection(int seedProtection)
    {
        readBlock();
        setModified(this.seedProtection != seedProtection);
        this.seedProtection = seedProtection;
    }

    public int getSeedProtection(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return seedProtection;
    }

    public void setSiteDerivedSeed(boolean isSiteDerivedSeed)
    {
        readBlock();
        setModified(this.siteDerivedSeed != isSiteDerivedSeed);
        this.siteDerivedSeed = isSiteDerivedSeed;
    }

    public boolean isSiteDerivedSeed(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return siteDerivedSeed;
    }

    public void setSmallWindow(int smallWindow)
    {
        readBlock();
        setModified(this.smallWindow != smallWindow);
        this.smallWindow = smallWindow;
    }

    public int getSmallWindow(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return smallWindow;
    }

    public void setSoftidPassword(String softidPassword)
    {
        readBlock();
        setModified(!areEqual(this.softidPassword, softidPassword));
        this.softidPassword = softidPassword;
    }

    public String getSoftidPassword(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return softidPassword;
    }

    public void setTimeDerivedSeed(boolean isTimeDerivedSeed)
    {
        readBlock();
        setModified(this.timeDerivedSeed != isTimeDerivedSeed);
        this.timeDerivedSeed = isTimeDerivedSeed;
    }

    public boolean isTimeDerivedSeed(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return timeDerivedSeed;
    }

    public void setTokenShutdownDate(java.util.Date tokenShutdownDate)
    {
        readBlock();
        // With both dates present, compareTo decides, so two Dates with the same millisecond value
        // count as unchanged.
        if (this.tokenShutdownDate != null && tokenShutdownDate != null)
        {
            setModified(this.tokenShutdownDate.compareTo(tokenShutdownDate) != 0);
        }
        else
        {
            // XOR is true only when exactly one side is null: held null with a new Date(1000)
            // gives true ^ false = true, and null with null gives false.
            setModified(this.tokenShutdownDate == null ^ tokenShutdownDate == null);
        }
        this.tokenShutdownDate = tokenShutdownDate;
    }

    public java.util.Date getTokenShutdownDate(String serialNumber)
    {
        readBlock();
        if (!areEqual(this.serialNumber, serialNumber))
        {
            throw new IllegalStateException(messages[0]);
        }

        return tokenShutdownDate;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof TokenSecurityBlock))
        {
            return false;
        }

        // When the inherited assumeEquals reports true, the blocks count as equal without
        // comparing any field below.
        if (super.assumeEquals(obj))
        {
            return true;
        }

        TokenSecurityBlock other = (TokenSecurityBlock) obj;

        // Compares the base state first, strings through areEqual and the numeric and boolean
        // fields with ==.
        return super.equals(other)
                && areEqual(softidPassword, other.softidPassword)
                && smallWindow == other.smallWindow && mediumWindow == other.mediumWindow
                && bigWindow == other.bigWindow && algorithm == other.algorithm
                && clockPrecision == other.clockPrecision && seedProtection == other.seedProtection
                && timeDerivedSeed == other.timeDerivedSeed && siteDerivedSeed == other.siteDerivedSeed
                && tokenShutdownDate == other.tokenShutdownDate && mode == other.mode
                && maxCounter == other.maxCounter
                && areEqual(serialNumber, other.serialNumber);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // HashCodeBuilder requires both constructor arguments to be odd and throws
        // IllegalArgumentException otherwise; the appended fields mirror those compared in equals.
        return new HashCodeBuilder(66453, 33781).appendSuper(super.hashCode()).append(serialNumber)
                .append(softidPassword).append(smallWindow).append(mediumWindow).append(bigWindow)
                .append(algorithm).append(clockPrecision).append(seedProtection).append(
                        timeDerivedSeed).append(siteDerivedSeed).append(tokenShutdownDate).append(
                        mode).append(maxCounter).toHashCode();
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#dataLength()
     */
    @Override
    protected int dataLength()
    {
        // 52 covers the fixed part of packData apart from the maximum counter: a 4-byte password
        // length, the 8-byte shutdown date, nine 4-byte ints and the 4-byte serial number length
        // (4 + 8 + 36 + 4).
        int len = 52;
        // Example: password "abc" and a 10-character serial number give 52 + 3 + 10 + 4 = 69.
        if (softidPassword != null)
        {
            len += softidPassword.length();
        }

        // serialNumber must be non-null here, otherwise length() throws NullPointerException;
        // packData relies on the same.
        len += serialNumber.length();
        // Counted for every block, matching packData, which writes maxCounter whatever the
        // version.
        len += 4; // max counter

        return len;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#packData(java.nio.ByteBuffer)
     */
    @Override
    protected ByteBuffer packData(ByteBuffer data)
    {
        // A null password is written as length 0 with no bytes. unpackData turns any length below
        // 1 back into null, so an empty password also reads back as null.
        if (softidPassword == null)
        {
            data.putInt(0);
        }
        else
        {
            data.putInt(softidPassword.length());
            data.put(softidPassword.getBytes());
        }
        // A missing shutdown date is written as -1. unpackData rebuilds a Date only for values
        // above 0, so a date at or before the epoch also reads back as null.
        if (tokenShutdownDate != null)
        {
            data.putLong(tokenShutdownDate.getTime());
        }
        else
        {
            data.putLong(-1);
        }
        data.putInt(mode);
        data.putInt(smallWindow);
        data.putInt(mediumWindow);
        data.putInt(bigWindow);
        data.putInt(algorithm);
        data.putInt(clockPrecision);
        data.putInt(seedProtection);
        // Flags are stored as int 1 or 0; unpackData treats only 1 as true.
        data.putInt(timeDerivedSeed ? 1 : 0);
        data.putInt(siteDerivedSeed ? 1 : 0);
        // maxCounter sits before the serial number, the same position where unpackData reads it
        // for version 2 data.
        data.putInt(maxCounter);
        data.putInt(serialNumber.length());
        data.put(serialNumber.getBytes());

        return data;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.SecurityBlock#unpackData(int,
     * java.nio.ByteBuffer)
     */
    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer data) throws IOException
    {

        // Any version other than 1 or 2 fails with messages[1] before any field is touched.
        if (version != VERSION_1 && version != VERSION_2)
        {
            throw new IOException(messages[1]);
        }

        // Each string is read as an int length followed by that many bytes. The bytes are decoded
        // with the platform default charset, as getBytes() encodes them in packData.
        int len = data.getInt();
        if (len < 1)
        {
            softidPassword = null;
        }
        else
        {
            byte[] tmp = new byte[len];
            data.get(tmp, 0, len);
            softidPassword = new String(tmp);
        }
        long shutdownDate = data.getLong();
        if (shutdownDate > 0)
        {
            tokenShutdownDate = new java.util.Date(shutdownDate);
        }
        else
        {
            tokenShutdownDate = null;
        }
        mode = data.getInt();
        smallWindow = data.getInt();
        mediumWindow = data.getInt();
        bigWindow = data.getInt();
        algorithm = data.getInt();
        clockPrecision = data.getInt();
        seedProtection = data.getInt();
        timeDerivedSeed = data.getInt() == 1;
        siteDerivedSeed = data.getInt() == 1;
        // handle versions
        if (version == VERSION_2)
        {
            maxCounter = data.getInt();
        }
        // now the serial number
        len = data.getInt();
        if (len < 1)
        {
            serialNumber = null;
        }
        else
        {
            byte[] tmp = new byte[len];
            data.get(tmp, 0, len);
            serialNumber = new String(tmp);
        }

        return data;
    }

    private static String[] messages;

    /**
     * Turns the argument into a char array and, for a single-character input only, first XORs that
     * character with 23; decodeString then applies its own key on top.
     */
    private static char[] toXorChars(String clearText)
    {
        final char chars[] = clearText.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 23;
        }
        return chars;
    }

    /**
     * XORs each character with a key picked by its index modulo 5 (65, 33, 121, 2, then 23), so
     * index 7 uses 7 % 5 = 2 and key 121. The result is interned, so equal texts share one String
     * instance.
     */
    private static String decodeString(char[] chars)
    {
        char key;
        int len = chars.length;
        for (int i = 0; i < len; i++)
        {
            key = 0;

            switch (i % 5)
            {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

}
