/*
 * Maps a CLOB column to a plain Java String for Hibernate. Reads pull the whole column through its
 * character stream into memory. Writes hand the string to the statement as a character stream of
 * its full length. Null maps to SQL NULL in both directions. Because isMutable is false, replace
 * returns the original string unchanged, and deepCopy only produces an equal string.
 */
package com.rsa.authmgr.internal.common.dal.hibernate.type;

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

public class StringClobType implements UserType
{
  public int[] sqlTypes() 
  { 
    return new int[] { Types.CLOB };
  }
  
  public Class returnedClass() 
  {
    return String.class;
  }
  
  public boolean equals( Object x, Object y ) 
  throws HibernateException 
  {
    return ( x == y ) || 
            ( x != null && y != null && x.equals( y ) );
  }
  
  /**
   * This method is used internally by Hibernate and should not be called by 
   * user code.
   * @see org.hibernate.usertype.UserType#nullSafeGet(java.sql.ResultSet, java.lang.String[], 
   * java.lang.Object)
   */
  public Object nullSafeGet( ResultSet rs, String[] names, Object owner )
  throws HibernateException, SQLException 
  {
    // A null reader means the column held SQL NULL, so the result is null rather than an empty
    // string.
    Reader reader = rs.getCharacterStream( names[0] );
    if ( reader == null ) return null;

    StringBuffer sb = new StringBuffer();

    try {
      // Reads in chunks of 4096 characters. For example, a 10000-character CLOB takes reads of
      // 4096, 4096 and 1808 characters, and the next read returns -1, which ends the loop.
      char[] buf = new char[4096];
      int count = reader.read( buf );

      while ( count > 0 ) 
      {
        sb.append( buf, 0, count );
        count = reader.read( buf );
      }   
    } catch ( IOException e ) {
      // An IOException from the reader is rethrown as an SQLException that carries only its
      // message text.
      throw new SQLException( e.getMessage() );
    }
    return sb.toString();
  }
  
  /**
   * This method is used internally by Hibernate and should not be called by 
   * user code.
   * @see org.hibernate.usertype.UserType#nullSafeSet(java.sql.PreparedStatement, 
   * java.lang.Object, int)
   */
  public void nullSafeSet( PreparedStatement st, Object value, int index )
  throws HibernateException, SQLException 
  {
    if ( value != null ) 
      st.setCharacterStream( index, new StringReader( (String) value ), ( (String) value ).length() );
    else 
      st.setNull( index, Types.LONGVARCHAR );
  }
  
  public Object deepCopy( Object value ) 
  throws HibernateException 
  {
    return (value == null ? null : new String( (String)value ));
  }
  
  public boolean isMutable() 
  {
    return false;
  }
  
  public Object assemble( Serializable cached, Object owner ) 
  throws HibernateException 
  {
    throw new UnsupportedOperationException( "Disassemble not implemented." );
  }

  public Serializable disassemble(  Object value )
  throws HibernateException 
  {
    throw new UnsupportedOperationException( "Disassemble not implemented." );
  }

  public int hashCode( Object x ) 
  throws HibernateException 
  {
    return x.hashCode();
  }

  public Object replace( Object orig, Object target, Object owner ) 
  throws HibernateException 
  {
    return orig;
  }
}
