/*
 * Hibernate user type that stores a FileContent in a CLOB column as Base64 text. nullSafeSet
 * encodes the bytes and streams the resulting text into the statement. nullSafeGet reads the
 * character stream back in chunks and decodes it into a new FileContent. deepCopy and replace
 * build a new FileContent that shares the same byte array, because the copy constructor keeps the
 * reference returned by getContent.
 */
package com.rsa.authmgr.internal.admin.filemgt.dal;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

public class FileContentType implements UserType {
    public int[] sqlTypes() {
        return new int[] { Types.CLOB };
    }

    public Class returnedClass() {
        return FileContent.class;
    }

    public boolean equals(Object x, Object y) throws HibernateException {
        if(x == y) {
            return true;
        }else if(x == null || y == null) {
            return false;
        }else{
            return x.equals(y);
        }
    }

    public Object nullSafeGet(ResultSet rs, String[] names, Object owner)
            throws HibernateException, SQLException {

        // A SQL NULL column gives a null reader, which maps to a null property rather than to an
        // empty FileContent.
        Reader reader = rs.getCharacterStream(names[0]);
        if(reader == null) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        try{
            // Reads 4096 characters at a time until read reports end of stream with -1, appending
            // only the characters actually read.
            char[] arr = new char[1024 * 4];
            int len = reader.read(arr);
            while( len > 0 ){
                buffer.append(arr, 0, len);
                len = reader.read(arr);
            }
        }catch(IOException e){
            // IOExceptions from reading the stream or decoding the Base64 text are rethrown as
            // SQLException, which is what the UserType signature allows.
            throw new SQLException(e.getMessage());
        }
        
        try{
            return new FileContent(buffer.toString());
        }catch(IOException e){
            throw new SQLException(e.getMessage());
        }
    }

    public void nullSafeSet(PreparedStatement st, Object value,
            int index) throws HibernateException, SQLException {
        if(value!=null) {
        	String  base64Encoded = ((FileContent) value).base64Encode();
            StringReader clobcontents = new StringReader(base64Encoded);
            // The length given is the character count of the encoded text, not the byte count of
            // the content.
            st.setCharacterStream(index, clobcontents, base64Encoded.length());
        }else{
            // A null FileContent becomes a SQL NULL, which nullSafeGet turns back into null.
            st.setNull(index, Types.LONGVARCHAR);
        }
    }

    public Object deepCopy(Object value) throws HibernateException {
        // For a null value the copy constructor leaves content null, so copying null yields an
        // empty FileContent rather than null.
        return new FileContent((FileContent) value);
    }

    public boolean isMutable() {
        return true;
    }

    public int hashCode(Object x) throws HibernateException {
        return x.hashCode();
    }

    public Serializable disassemble(Object value) throws HibernateException {
        throw new UnsupportedOperationException("Disassemble not implemented.");
    }

    public Object assemble(Serializable cached, Object owner)
            throws HibernateException {
        throw new UnsupportedOperationException("Assemble not implemented.");
    }

    public Object replace(Object original, Object target, Object owner)
            throws HibernateException {
        return deepCopy(original);
    }
}
