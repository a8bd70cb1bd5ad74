/*
 * Maps a java.util.Date property to a TIMESTAMP column and passes every non-null value through
 * TimestampHelper. Writes store normalize(date), and reads return denormalize of the stored
 * Timestamp, so a value read back equals the one written only when denormalize undoes normalize.
 * Null stays null in both directions. Since Date is mutable, deepCopy copies the millisecond time
 * into a new Date, and replace returns that copy.
 */
package com.rsa.authmgr.internal.common.dal.hibernate.type;

import com.rsa.ims.common.TimestampHelper;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

public class TimeStampMapType implements UserType
{
  public static final int[] TYPES = {Types.TIMESTAMP};
  protected static Class returnedClass = Date.class;
  
  public int[] sqlTypes() 
  {
    return TYPES;
  }
  
  public Class returnedClass() 
  {
    return returnedClass;
  }

  public boolean equals(Object x, Object y) throws HibernateException 
  {
    return (x == y) || (x != null && y != null && x.equals(y));
  }

  public Object nullSafeGet(ResultSet rs, String[] names, Object owner)
      throws HibernateException, SQLException
  {
    // Null is checked before the denormalize call, so on this path TimestampHelper never receives
    // a null.
    Timestamp denormalizeThis = (Timestamp)Hibernate.TIMESTAMP.nullSafeGet(rs, names[0]);
    if (denormalizeThis == null)
      return null;
    return TimestampHelper.denormalize(denormalizeThis);
  }

  public void nullSafeSet(PreparedStatement st, Object value, int index)
      throws HibernateException, SQLException 
  {
    Timestamp normalizedTimestamp = (value == null?null:TimestampHelper.normalize((Date)value));
    Hibernate.TIMESTAMP.nullSafeSet(st, normalizedTimestamp, index);
  }

  public Object deepCopy(Object value) throws HibernateException 
  {
    // Copying through getTime keeps the milliseconds but always yields a plain Date, even when the
    // value was a Timestamp, so any nanoseconds beyond the millisecond are not carried over.
    return (value == null?null:new Date(((Date)value).getTime()));
  }

  public boolean isMutable()
  {
    return true;
  }

  public int hashCode(Object x) throws HibernateException 
  {
    return x.hashCode();
  }

  public Serializable disassemble(Object value) throws HibernateException 
  {
    throw new UnsupportedOperationException( "Disassemble not implemented." );
  }

  public Object assemble(Serializable cached, Object owner)
      throws HibernateException
  {
    throw new UnsupportedOperationException( "Assemble not implemented." );
  }

  public Object replace(Object orig, Object target, Object owner)
      throws HibernateException
  {
    return deepCopy(orig);
  }
}
