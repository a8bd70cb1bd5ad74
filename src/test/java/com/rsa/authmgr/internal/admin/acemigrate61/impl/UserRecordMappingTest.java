/*
 * Builds MigrationFieldValue objects by hand, in the form the dump reader hands over. Each one
 * passes through the mapper MapperFactory gives for a record type, into the record RecordFactory
 * creates for that type. One test maps an integer and a login into a user record with
 * unsupported-character replacement on. The other checks that two string fields of a trust
 * relationship record report as mapped.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationField;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TrustRelationship;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.mapper.MigrationMapper;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.junit.Test;

/** Fields of a dump record of table 3 become a user; a login with an unsupported character is noted and replaced. */
public class UserRecordMappingTest
{
    private static MigrationFieldValue field(int id, int type, byte[] data)
    {
        MigrationFieldValue value = new MigrationFieldValue();
        // Data is decoded as ISO-8859-1, so each byte of the test data is one character.
        value.setCharset(Charset.forName("ISO-8859-1"));
        value.setFieldID((byte) id);
        value.setType((byte) type);
        value.setLength(data.length);
        value.setData(data);
        return value;
    }

    @Test
    public void userFieldsAreMapped() throws Exception
    {
        TypedRecord record = new RecordFactory().createRecord(3);
        MigrationMapper mapper = new MapperFactory().getMapper(3);
        mapper.setReplaceUnsupportedCharacters(true);
        // ByteBuffer writes big-endian by default, so 42 arrives as the bytes 0, 0, 0, 42.
        mapper.mapField(field(-3, MigrationFieldValue.TYPE_INT, ByteBuffer.allocate(4).putInt(42).array()), record);
        // The trailing NUL ends the string and does not appear in the user id. The ampersand is
        // the character the mapper replaces with a plus sign.
        mapper.mapField(field(-9, MigrationFieldValue.TYPE_STRING, "bob&co\0".getBytes("ISO-8859-1")), record);

        UserRecord user = (UserRecord) record;
        assertEquals(42, user.getUserNumber());
        assertEquals("bob+co", user.getUserId());
        assertTrue(user.isUnsupportedCharactersReported());
        assertEquals(MigrationField.LOGIN_FLD, user.getRecords().get(0).getField());
        // The report keeps the login as it was read, before replacement.
        assertEquals("bob&co", user.getRecords().get(0).getInvalidFieldValue());
    }

    @Test
    public void realmFromMasterFieldsCountAsMapped() throws Exception
    {
        TypedRecord record = new RecordFactory().createRecord(47);
        MigrationMapper mapper = new MapperFactory().getMapper(47);
        assertTrue(mapper.mapField(field(8, MigrationFieldValue.TYPE_STRING, "master\0".getBytes("ISO-8859-1")), record));
        assertTrue(mapper.mapField(field(9, MigrationFieldValue.TYPE_STRING, "10.0.0.1\0".getBytes("ISO-8859-1")), record));
        assertEquals("master", ((TrustRelationship) record).getFromMasterName());
    }
}
