/*
 * Hibernate UserType that stores a SecurityBlock subclass in one VARCHAR column as its encrypted
 * Base64 text. On load, nullSafeGet reflectively calls the returned class's public String
 * constructor, so each concrete block needs one, and decoding is left to the block. On save,
 * nullSafeSet asks the block for its Base64 form and writes SQL null for a null value. Subclasses
 * supply returnedClass and deepCopy, and replace relies on deepCopy.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

public abstract class SecurityBlockTypeBase
  implements UserType
{
  public abstract Object deepCopy(Object value)
    throws HibernateException;

  public abstract Class returnedClass();

  public boolean isMutable()
  {
    // Mutable, so Hibernate snapshots values with deepCopy and compares them with equals to detect
    // dirty blocks.
    return true;
  }

  public boolean equals(Object x, Object y)
    throws HibernateException
  {
    return (x == y) || ((x != null) && (y != null) && (x.equals(y)));
  }

  public Object nullSafeGet(ResultSet rs, String[] names, Object owner)
    throws HibernateException, SQLException
  {
    // A null column still builds a block, passing null to the String constructor.
    String val = (String)Hibernate.STRING.nullSafeGet(rs, names[0]);

    Constructor c = null;
    try {
      c = returnedClass().getConstructor(
        new Class[] { String.class });
      return c.newInstance(new Object[] { val });
    }
    catch (IllegalAccessException x)
    {
      throw new HibernateException("Failed to reconstruct security block", x);
    }
    catch (InstantiationException x) {
      throw new HibernateException("Failed to reconstruct security block", x);
    }
    catch (SecurityException x) {
      throw new HibernateException("Failed to reconstruct security block", x);
    }
    catch (NoSuchMethodException x) {
      throw new HibernateException("Failed to reconstruct security block", x);
    }
    catch (IllegalArgumentException x) {
      throw new HibernateException("Failed to reconstruct security block", x);
    }
    catch (InvocationTargetException x) {
      throw new HibernateException("Failed to reconstruct security block", x);
    }
  }

  public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException
  {
    String asString = null;
    if (value != null) {
      try {
        asString = ((SecurityBlock)value).convertToBase64();
      } catch (Exception x) {
        throw new HibernateException("Failed to build Base64 encoded security block", x);
      }
    }
    Hibernate.STRING.nullSafeSet(st, asString, index);
  }

  public int[] sqlTypes() {
    // 12 is java.sql.Types.VARCHAR.
    return new int[] { 12 };
  }

  public int hashCode(Object object) throws HibernateException {
    return object.hashCode();
  }

  public Serializable disassemble(Object value)
    throws HibernateException
  {
    // Both disassemble and assemble throw, so any Hibernate path that needs them fails for this
    // type.
    throw new UnsupportedOperationException("Disassemble not implemented.");
  }

  public Object replace(Object original, Object target, Object owner) throws HibernateException {
    return deepCopy(original);
  }

  public Object assemble(Serializable object, Object owner) throws HibernateException {
    throw new UnsupportedOperationException("Assemble not implemented.");
  }
}
