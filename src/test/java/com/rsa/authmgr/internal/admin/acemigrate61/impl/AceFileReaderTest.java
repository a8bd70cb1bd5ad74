/*
 * Builds a small dump file from tokens and reads it back through AceFileReader. Each token is one
 * byte of field id, one byte of data type, a two-byte big-endian length and the payload. Every
 * dump starts with the fixed tokens from open, which hold two tables of one record each. A test
 * may append raw bytes after them to reach the end-of-file and error paths.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.rsa.authmgr.internal.admin.acemigrate61.data.TlvRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Collections;

import org.junit.Test;

/** Reads a small dump in the TLV layout of the 6.1 export: id, type, length, payload. */
public class AceFileReaderTest
{
    private static void token(DataOutputStream out, int id, int type, byte[] payload) throws Exception
    {
        out.writeByte(id);
        out.writeByte(type);
        // DataOutputStream writes the length big-endian, so the "alice" token takes 1+1+2+5 = 9
        // bytes.
        out.writeShort(payload.length);
        out.write(payload);
    }

    private static AceFileReader open(byte[]... tokens) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        token(out, -16, 2, new byte[] {0, 0, 0, 21});        // start of file
        token(out, -2, 2, new byte[] {3});                   // table 3
        token(out, 5, 1, "alice".getBytes("US-ASCII"));
        token(out, -1, 2, new byte[0]);                      // end of record
        token(out, -2, 2, new byte[] {7});                   // table 7
        token(out, 6, 1, "xyz".getBytes("US-ASCII"));
        token(out, -1, 2, new byte[0]);
        // The extra bytes are written as given, with no framing added, so a test can append
        // padding or a malformed token.
        for (byte[] t : tokens) {
            out.write(t);
        }
        File dump = File.createTempFile("dump", ".bin");
        dump.deleteOnExit();
        FileOutputStream file = new FileOutputStream(dump);
        file.write(bytes.toByteArray());
        file.close();
        AceFileReader reader = new AceFileReader();
        // The file is opened read-only, and each test releases it through reader.close().
        reader.loadFile(new RandomAccessFile(dump, "r"), false);
        return reader;
    }

    @Test
    public void readsTheWantedTableOnly() throws Exception
    {
        AceFileReader reader = open();
        reader.setRecordTypeFilter(Collections.singleton(3));
        // With only table 3 wanted, the table marker comes first, then the field and the end of
        // record. Table 7 and its field 6 are skipped entirely, so the fourth read gives null.
        assertEquals(-2, reader.getNextToken().getFieldId());
        TlvRecord field = reader.getNextToken();
        assertEquals(5, field.getFieldId());
        assertEquals(1, field.getDataType());
        assertArrayEquals("alice".getBytes("US-ASCII"), field.getPayload());
        assertEquals(-1, reader.getNextToken().getFieldId());
        assertNull(reader.getNextToken());
        // The whole file has been consumed, so progress is exactly 1.0.
        assertEquals(1.0f, reader.getProgress(), 0.0f);
        reader.close();
    }

    @Test
    public void paddingEndsTheFile() throws Exception
    {
        AceFileReader reader = open(new byte[] {-1, -1, -1, -1, -1, -1, -1, -1});
        // With no filter, six reads pass the markers, fields and end-of-record tokens that follow
        // the start token. The seventh read reaches the 0xFF bytes and must return null, not a
        // token.
        for (int i = 0; i < 6; i++) {
            reader.getNextToken();
        }
        assertNull(reader.getNextToken());
        reader.close();
    }

    @Test
    public void badRecordIsReported() throws Exception
    {
        AceFileReader reader = open(new byte[] {5, 9, 0, 0});   // data type 9 does not exist
        // Six reads again bring the reader to the appended token, whose unknown data type must
        // raise AceMigrationSystemException.
        for (int i = 0; i < 6; i++) {
            reader.getNextToken();
        }
        try {
            reader.getNextToken();
            fail("bad record read");
        } catch (AceMigrationSystemException expected) {
        }
        reader.close();
    }
}
