package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationField;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationRecordHandler;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds one field read from a migration record as raw bytes plus its type code and length, and
 * turns those bytes into a string, boolean, int, long or date on demand; each getter checks the
 * type and length first and throws AceMigrationException when they do not fit.
 */
public class MigrationFieldValue {

    /**
     * Must be set before any string read; readString throws when it is still null.
     */
    private Charset                   charset     = null;

    /**
     * Built lazily from charset on the first string read and then reused.
     */
    private CharsetDecoder            decoder     = null;
    private byte                      fieldID     = 0;
    public static final int           TYPE_STRING = 1;
    public static final int           TYPE_INT    = 2;

    /**
     * Type code that the getters compare against TYPE_STRING, TYPE_INT and TYPE_DATE.
     */
    private byte                      type        = 0;
    /**
     * Byte count the getters check against; for strings it includes a trailing byte that is not
     * decoded.
     */
    private int                       length      = 0;
    private byte[]                    data        = null;
    private static final int          DEFAULT_TYPE       = TYPE_STRING;
    public static final int BOOLEAN_TYPE = TYPE_STRING;
    /**
     * Only stored and returned here; no getter in this class reads it.
     */
    private byte[] lengthBytes = null;
    private enum MessageIds {

        FAILED_TO_PARSE_DATE,
        ERROR_CONTEXT,
        OF_LENGTH,
        BAD_DATA_LENGTH,
        DATE_TEXT_SEPARATOR,
        DATE_TYPE,
        DATE_CHARSET,
        TYPE_LENGTH_SEPARATOR,
        BAD_INT_TYPE,
        MISSING_CHARSET,
        BAD_TYPE,
        BAD_ENCODING,
        BAD_LENGTH,
        CHARSET_ERROR_CONTEXT,
        BAD_BOOLEAN_LENGTH,
        BAD_BOOLEAN_TYPE
    }

    /**
     * Looked up by MessageIds ordinal, so entries must stay in the same order as the enum
     * constants; both hold sixteen.
     */
    private static String[]           messages    = {
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars("")),
        decodeString(encodeChars(""))
    };
    private static final String       SHARED_TEXT = decodeString(encodeChars(""));

    /**
     * SimpleDateFormat keeps parse state, so each thread gets its own formatter through this
     * ThreadLocal.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormats = new DateFormatThreadLocal();

    public static final int           TYPE_DATE          = 4;
    private static final int          DATE_TEXT_LENGTH   = 12;
    /**
     * The text occupies bytes 0 to 11 and byte 12 is skipped, so the seconds value starts at 13.
     */
    private static final int          DATE_OFFSET        = DATE_TEXT_LENGTH + 1;

    /**
     * Twelve text bytes, one skipped byte and a four-byte seconds count make 17.
     */
    static final int                  DATE_FIELD_LENGTH  = DATE_TEXT_LENGTH + 5;

    public MigrationFieldValue() {

    }

    public void setCharset(Charset charsetArg) {

        charset = charsetArg;
    }

    public Charset getCharset() {

        return charset;
    }

    private CharsetDecoder getDecoder() {

        // Because the decoder is created only once, a later setCharset call does not change how
        // strings are decoded. CharsetDecoder keeps internal state, so one instance serves one
        // thread at a time.
        if (decoder == null)
            decoder = charset.newDecoder();
        return decoder;
    }

    /**
     * Shared by both string getters; escapeUnsupported decides whether the record handler is told
     * about special characters, and escape decides whether the returned text is rewritten.
     */
    private String readString(boolean escapeUnsupported, boolean escape, MigrationRecordHandler recHandler, MigrationEntity entity, MigrationField field) throws AceMigrationException {

        String rv = null;
        if (type != TYPE_STRING)
            throw new AceMigrationException(messages[MessageIds.BAD_TYPE.ordinal()] + String.valueOf(type), messages[MessageIds.ERROR_CONTEXT.ordinal()]);
        if (length == 0)
            throw new AceMigrationException(messages[MessageIds.BAD_LENGTH.ordinal()], messages[MessageIds.ERROR_CONTEXT.ordinal()]);
        if (getCharset() == null)
            throw new AceMigrationException(messages[MessageIds.MISSING_CHARSET.ordinal()], messages[MessageIds.CHARSET_ERROR_CONTEXT.ordinal()]);
        // A length of exactly 1 holds only the trailing byte, so the method returns null rather
        // than an empty string; a length of 6 decodes bytes 0 to 4.
        if (length > 1)
        {
            CharBuffer cb = null;
            // the last byte of the field is not part of the text
            final ByteBuffer bb = ByteBuffer.wrap(data, 0, length - 1);
            try
            {
                cb = getDecoder().decode(bb);
            }
            catch (final CharacterCodingException ex)
            {
                throw new AceMigrationException(messages[MessageIds.BAD_ENCODING.ordinal()], messages[MessageIds.ERROR_CONTEXT.ordinal()]);
            }
            rv = cb.toString();
            // The handler receives the unescaped text, so it sees the original characters even
            // when escape is true and the caller gets the escaped form.
            if (escapeUnsupported && recHandler != null && SpecialCharacters.containsSpecialCharacter(rv))
            {
                recHandler.addAttribute(entity, field, rv);
                if (escape)
                {
                    rv = SpecialCharacters.escapeSpecialCharacters(rv);
                }
            }
        }

        return rv;

    }

    /**
     * Skips the special-character check entirely, so no handler is notified and no escaping
     * happens.
     */
    public String getStringNoUnsupportedCheck() throws AceMigrationException {

        return readString(false, false, null, null, null);
    }

    public String getString(MigrationRecordHandler recHandler, MigrationEntity entity, MigrationField field, boolean escape) throws AceMigrationException {

        return readString(true, escape, recHandler, entity, field);
    }

    public boolean getBool() throws AceMigrationException {

        // Booleans share the string type code (BOOLEAN_TYPE equals TYPE_STRING) and must be
        // exactly one byte long.
        if (type != TYPE_STRING)
            throw new AceMigrationException(messages[MessageIds.BAD_BOOLEAN_TYPE.ordinal()] + String.valueOf(type), messages[MessageIds.ERROR_CONTEXT.ordinal()]);
        if (length != 1)
            throw new AceMigrationException(messages[MessageIds.BAD_BOOLEAN_LENGTH.ordinal()] + String.valueOf(length) + messages[MessageIds.OF_LENGTH.ordinal()] + String.valueOf(1), messages[MessageIds.ERROR_CONTEXT.ordinal()]);
        // Only the byte value 1 gives true; 0, 2 or any other value gives false.
        return data[0] == 1;
    }

    public byte[] getData() {

        return data;
    }

    public byte getFieldID() {

        return fieldID;
    }

    public int getLength() {

        return length;
    }

    public byte getType() {

        return type;
    }

    public void setData(byte[] dataArg) {

        data = dataArg;
    }

    public void setFieldID(byte fieldIDArg) {

        fieldID = fieldIDArg;
    }

    public void setLength(int lengthArg) {

        length = lengthArg;
    }

    public void setType(byte typeArg) {

        type = typeArg;
    }

    public int getInt() throws AceMigrationException {

        int rv = 0;
        // A one-byte string field is read as a signed byte, so 0x7F gives 127 but 0xFF gives -1.
        if (type == TYPE_STRING && length == 1)
        {
            rv = data[0];
        }
        else if (type == TYPE_INT && length == 4)
        {
            // A four-byte int field is read big-endian from the start of data, so bytes 00 00 01
            // 00 give 256.
            ByteBuffer bb;
            bb = ByteBuffer.wrap(data);
            rv = bb.getInt();
        }
        else
            throw new AceMigrationException(messages[MessageIds.BAD_INT_TYPE.ordinal()] + String.valueOf(type) + messages[MessageIds.TYPE_LENGTH_SEPARATOR.ordinal()] + String.valueOf(length) + "",
                                            messages[MessageIds.ERROR_CONTEXT.ordinal()]);
        return rv;
    }

    public Date getDate() throws AceMigrationException {

        // Dates need their own type code and exactly DATE_FIELD_LENGTH bytes; any other length is
        // rejected before parsing starts.
        if (type != TYPE_DATE)
            throw new AceMigrationException(messages[MessageIds.DATE_TYPE.ordinal()] + String.valueOf(type), messages[MessageIds.ERROR_CONTEXT.ordinal()]);
        if (length != DATE_FIELD_LENGTH)
            throw new AceMigrationException(messages[MessageIds.BAD_DATA_LENGTH.ordinal()] + String.valueOf(length) + messages[MessageIds.OF_LENGTH.ordinal()] + String.valueOf(DATE_FIELD_LENGTH), messages[MessageIds.ERROR_CONTEXT.ordinal()]);
        Date tmpDate = null;
        String dateText = null;
        try
        {
            // The first twelve bytes are decoded with the charset name held in the message table
            // and parsed with this thread's formatter; any failure, including an unsupported
            // charset name, is reported together with the text that failed.
            dateText = new String(data, 0, DATE_TEXT_LENGTH, messages[MessageIds.DATE_CHARSET.ordinal()]);
            tmpDate = dateFormats.get().parse(dateText);
        }
        catch (Exception ex)
        {
            throw new AceMigrationException(messages[MessageIds.FAILED_TO_PARSE_DATE.ordinal()] + ex.toString() + messages[MessageIds.DATE_TEXT_SEPARATOR.ordinal()] + dateText + "", messages[MessageIds.ERROR_CONTEXT.ordinal()]);
        }
        // seconds stored after the date text are added to the parsed date
        final ByteBuffer bb = ByteBuffer.wrap(data, DATE_OFFSET,4);
        // Bytes 13 to 16 hold a big-endian seconds count that is added to the parsed date; for
        // example, 90 seconds adds 90000 milliseconds.
        long mSec = bb.getInt() * 1000;
        tmpDate.setTime(tmpDate.getTime() + mSec);
        return tmpDate;
    }

    public void setLengthBytes(byte[] lengths)
    {
        this.lengthBytes = lengths;
    }

    public byte[] getLengthBytes()
    {
        return this.lengthBytes;
    }

    public long getLong() throws AceMigrationException {

        // Widens getInt, so it accepts the same type and length combinations and never reads eight
        // bytes.
        return (long) getInt();
    }

    /**
     * Returns the characters of the given string, masking the only character when there is exactly
     * one.
     */
    private static char[] encodeChars(final String originalString) {
        // Translate the string to a char array

        char[] r = originalString.toCharArray();

        // Strings shorter than two characters get their first character masked
        if (r.length==1) r[0] ^= 0x35;

        return r;
    }


    /**
     * Each character is XORed in place with one of five keys chosen by its position modulo 5, so
     * the caller's array is changed; the result is interned.
     */
    private static String decodeString(final char[] encodedString) {
        // Decode the character array, one encoded character at a time
        for(int i=0, len = encodedString.length;i<len;i++) {
            int c = i % 5;
            switch (c) {
                case 0:  encodedString[i]  ^= 0x52;
                         break;
                case 1:  encodedString[i]  ^= 0x36;
                         break;
                case 2:  encodedString[i]  ^= 0x14;
                         break;
                case 3:  encodedString[i]  ^= 0x2f;
                         break;
                default: encodedString[i]  ^= 0x35;
                         break;
            }
        }
        return (new String(encodedString)).intern();
    }

}
