/*
 * Maps GUID identifiers to a single VARCHAR column for Hibernate. Reading turns the column's
 * string into a new IMSGUID, and writing stores the value's getId() string; SQL NULL and Java null
 * map to each other in both directions. Because isMutable reports true, Hibernate takes snapshots
 * through deepCopy, which rebuilds a fresh IMSGUID from the id string, and replace hands back that
 * same kind of copy during a merge.
 */
package com.rsa.authmgr.internal.common.dal.hibernate.type;

import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Persists instances of {@link com.rsa.ims.common.IMSGUID} to {@code VARCHAR} columns, storing the
 * identifier string of the GUID.
 */
public class IMSGUIDType implements UserType {

  /**
   * Single-column mapping: sqlTypes returns this shared array, so its one entry must stay VARCHAR
   * to match the string reads and writes in nullSafeGet and nullSafeSet.
   */
  public static final int[] TYPES = {Types.VARCHAR};

  protected static Class returnedClass = IMSGUID.class;

  public int[] sqlTypes() {
    return TYPES;
  }

  public Class returnedClass() {
    return returnedClass;
  }

  public boolean equals(Object x, Object y) throws HibernateException {
    return x == y || (x != null && y != null && x.equals(y));
  }

  public Object nullSafeGet(ResultSet rs, String[] names, Object obj) throws HibernateException, SQLException {
    String strUUID = (String) Hibernate.STRING.nullSafeGet(rs, names[0]);
    return (strUUID == null)?null:new IMSGUID(strUUID);
  }

  public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
    // Any GUID subtype is accepted through the cast, and only its id string is written; a value
    // that is not a GUID fails with ClassCastException.
    String strUUID = (value == null)?null:((GUID)value).getId();
    Hibernate.STRING.nullSafeSet(st, strUUID, index);
  }

  public Object deepCopy(Object value) throws HibernateException {
    return (value == null?null:new IMSGUID(((GUID)value).getId()));
  }

  public boolean isMutable() {
    return true;
  }

  public int hashCode(Object x) throws HibernateException {
    return x.hashCode();
  }

  public Serializable disassemble(Object value) throws HibernateException {
    throw new UnsupportedOperationException( "Disassemble not implemented." );
  }

  public Object assemble(Serializable cached, Object owner) throws HibernateException {
    throw new UnsupportedOperationException( "Assemble not implemented." );
  }

  public Object replace(Object orig, Object target, Object owner) throws HibernateException {
    return deepCopy(orig);
  }
}
