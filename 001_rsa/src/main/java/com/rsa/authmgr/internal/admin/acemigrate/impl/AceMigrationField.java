/*
 * Reads one length-prefixed field from a byte stream and interprets its bytes by type. readFrom,
 * called directly or through the ByteBuffer constructor, takes a one-byte id, a one-byte type and
 * a two-byte length, then copies that many data bytes. The typed getters check type and length
 * before converting and throw AceMigrationException on a mismatch. Message texts, charset names
 * and the date pattern come from a static table built at class load, before any instance creates
 * its date formatter. One instance can be refilled with readFrom to read successive fields.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AceMigrationField
{

    private static final String dateFormatPattern;

    /**
     * A date field is 17 bytes: text in bytes 0 to 11, byte 12 not read, and a four-byte seconds
     * count in bytes 13 to 16.
     */
    private static final int dateTextLength = 12;
    private static final int epochOffset = 13;

    static final int dateFieldLength = 17;

    /**
     * SimpleDateFormat is not thread-safe, so getDate must not run on one instance from several
     * threads at once.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.US);

    /**
     * typeBool shares the value 1 with typeString. A field of type 1 therefore passes the type
     * check in getBool, in getString and in the one-byte branch of getInt.
     */
    private static final int typeBool = 1;

    public static final int typeString = 1;
    public static final int typeInt = 2;
    public static final int flagSet = 1;
    public static final int typeDate = 4;

    private byte fieldId = 0;
    private byte type = 0;
    private short length = 0;
    private byte [] data = null;

    private static String[] decodedStrings;
    static {
        // Fills the lookup table once per class load. Getters pick entries by index, so reordering
        // the entries changes which message or charset name each getter uses.
        String[] strings = new String[14];
        dateFormatPattern = decodeString(toXorChars(""));
        strings[0] = decodeString(toXorChars(""));
        strings[1] = decodeString(toXorChars(""));
        strings[2] = decodeString(toXorChars(""));
        strings[3] = decodeString(toXorChars(""));
        strings[4] = decodeString(toXorChars(""));
        strings[5] = decodeString(toXorChars(""));
        strings[6] = decodeString(toXorChars(""));
        strings[7] = decodeString(toXorChars(""));
        strings[8] = decodeString(toXorChars(""));
        strings[9] = decodeString(toXorChars(""));
        strings[10] = decodeString(toXorChars(""));
        strings[11] = decodeString(toXorChars(""));
        strings[12] = decodeString(toXorChars(""));
        strings[13] = decodeString(toXorChars(""));
        decodedStrings = strings;
    }

    /**
     * Leaves the type at zero and data null. Until readFrom runs, getData returns null and every
     * typed getter throws on its type check.
     */
    public AceMigrationField()
    {
    } // AceMigrationField

    public AceMigrationField(ByteBuffer buffer)
    {
        this.readFrom(buffer);
    } // AceMigrationField cstr

    public void readFrom(ByteBuffer buffer)
    {
        // Holds the previous field's length so that the existing data array can be reused when it
        // is already large enough.
        short oldLength = 0;                                      // $JL-SKIP_FIELD_INIT$

        fieldId = buffer.get();
        type = buffer.get();

        if (this.length != 0)
        {
            oldLength = this.length;
        }

        // The length is a signed short in the buffer's byte order. A prefix above 32767 becomes
        // negative and, like zero, reads no data bytes.
        length = buffer.getShort();

        if (length > 0)
        {
            // The array is reallocated only when growing. After a 10-byte field, a 6-byte field
            // reuses the array, leaving bytes 6 to 9 stale but past length.
            if (oldLength < length)
            {
                data = new byte[length];
            }

            buffer.get(data, 0, length);
        }

    } // readFrom

    public int getFieldID()
    {
        return fieldId;
    } // getFieldID

    public int getType()
    {
        return type;
    } // getType

    public int getLength()
    {
        return length;
    } // getLength

    /**
     * Copies only the first length bytes, so stale bytes from a longer earlier field never reach
     * the caller. A zero length returns null.
     */
    public byte [] getData()
    {
        byte [] mydata = null;
        if (length != 0)
        {
            mydata = new byte[this.length];
            System.arraycopy(data, 0, mydata, 0, this.length);
        }
        return mydata;
    }

    public String getString() throws AceMigrationException
    {
        String returnString = null;

        if (type == typeString)
        {
            if (length != 0)
            {
                // A one-byte string field holds only its final byte, which is not text, so it
                // yields null. A six-byte field decodes five bytes.
                if (length > 1)
                {
                	// Both decoders are created per call and report malformed input as
                	// CharacterCodingException, which triggers the fallback path below.
                	CharsetDecoder fallbackDecoder = Charset.forName(decodedStrings[12]).newDecoder();                	
                    CharsetDecoder primaryDecoder = Charset.forName(decodedStrings[5]).newDecoder();

                    // the last byte is not part of the text
                    ByteBuffer bytesIn = ByteBuffer.wrap(data, 0, length - 1);
                    CharBuffer charsOut = null;
                    
                    try
                    {
                        charsOut = primaryDecoder.decode(bytesIn);
                    } 
                    catch (CharacterCodingException e)
                    {
                        // Resets the position to 0, the start of the text, so the fallback decoder
                        // sees the same bytes the primary decoder consumed.
                        bytesIn.rewind();
                        try
                        {
                            charsOut = fallbackDecoder.decode(bytesIn);
                        }
                        catch (CharacterCodingException t)
                        {
                            throw new AceMigrationException(decodedStrings[10],  decodedStrings[3]);
                        }
                    }

                    returnString = charsOut.toString();
                }
            }
            else
            {
                throw new AceMigrationException(decodedStrings[13], decodedStrings[3]);
            }
        } 
        else
        {
            throw new AceMigrationException(decodedStrings[11] + type, decodedStrings[3]);
        }

        return returnString;
    
    } // getString

    public int getInt() throws AceMigrationException
    {
        if ((type == typeString) && (length == 1))
        {
        	// The byte is sign-extended: 0x7F gives 127, but 0xFF gives -1.
        	return (int) data[0];
        }
        else if ((type == typeInt) && (length == 4))
        {
            // ByteBuffer.wrap defaults to big-endian, so the bytes 00 00 01 00 give 256.
            ByteBuffer bb = ByteBuffer.wrap(this.data);
            return bb.getInt();
        }
		else
        {
            throw new AceMigrationException(decodedStrings[9] + 
                type + decodedStrings[8] +
                length + "", decodedStrings[3]);
        }

    } // getInt

    public Date getDate() throws AceMigrationException
    {
        Date dateField = null;

        if (this.type == typeDate)
        {
            if (length == dateFieldLength)
            {
                try
                {
                    // Only the first 12 bytes are text, parsed with this field's formatter. Any
                    // failure, including an unsupported charset name, is rethrown as
                    // AceMigrationException.
                    String dateAsString = new String(this.data, 0, dateTextLength, decodedStrings[5]);
                    dateField = dateFormat.parse(dateAsString);
                }
                catch (Exception error)
                {
                    throw new AceMigrationException (decodedStrings[6] + error.toString(), decodedStrings[3]);
                }

                // add the seconds stored after the date text
                ByteBuffer bb = ByteBuffer.wrap(data, epochOffset, 4);
                // The big-endian seconds in bytes 13 to 16 are scaled to milliseconds; for
                // example, a count of 90 moves the parsed time forward by 90000 ms.
                long timeToAdd = bb.getInt() * 1000; // convert to milliseconds
                dateField.setTime(dateField.getTime() + timeToAdd);
            }
            else
            {
                throw new AceMigrationException(decodedStrings[7] +
                    length + decodedStrings[1] + dateFieldLength, decodedStrings[3]);
            }
        }
        else
        {
            throw new AceMigrationException(decodedStrings[4] + this.type, decodedStrings[3]);
        }

        return dateField;
    } // getDate

    public boolean getBool() throws AceMigrationException
    {
        boolean result = false;

        if (type == typeBool)
        {
            if (length != 1)
            {
                throw new AceMigrationException(decodedStrings[2] + 
                		length + decodedStrings[1]
                        + typeBool, decodedStrings[3]);
            }

            // Only the byte value 1 (flagSet) counts as true; 0, 2 or any other byte gives false.
            boolean bit = (data[0] == flagSet);

            result = bit;
        }
        else
        {
            throw new AceMigrationException(decodedStrings[0] + type, decodedStrings[3]);
        }

        return result;
    
    } // getBool

    
    public long getLong() throws AceMigrationException
    {
        // Widens the result of getInt, so the value range and the errors are those of getInt.
        return (long) getInt();
    } // getLong

    /**
     * A single-character input is XORed with a fixed constant before decodeString runs; longer or
     * empty inputs pass through unchanged.
     */
    private static char[] toXorChars(String encTxt) 
    {
        char[] chars = encTxt.toCharArray();
        
        if (chars.length == 1) {
        	chars[0] ^= 0x76;
        } 

        return chars;
    }

    /**
     * XORs each character in place with a five-entry key chosen by index modulo 5, so the sixth
     * character reuses the first entry; the result is interned.
     */
    private static String decodeString(char[] eStr)
    {
        final char[] xcs = new char[] {95, 25, 44, 30, 118};
        final int len = eStr.length;
        for (int ix = 0; ix < len; ix++) 
        { 
            eStr[ix] = (char) (eStr[ix] ^ xcs[ix % 5]); 
        } 
        
        return (new String(eStr)).intern(); 
    } 
}
