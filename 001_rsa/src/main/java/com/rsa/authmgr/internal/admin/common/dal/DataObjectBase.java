/*
 * Common base for persisted objects. Equality and hashing use the GUID id and fall back to object
 * identity while the id is still null. toString is built from the id, natural key and type.
 * Subclasses supply getId with their own mapping, and the labels are built once in the static
 * initializer.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class DataObjectBase
  implements DomainObjectDetailsSource, DataObject
{
  public static final String idLabel = decodeString(toXorChars(""));
  protected GUID id;
  private static String[] decodedStrings;

  public void setId(GUID identifier)
  {
    this.id = identifier;
  }

  public abstract GUID getId();

  public abstract String getNaturalKey();

  public abstract String getDataObjectType();

  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DataObjectBase)) {
      return false;
    }
    DataObjectBase rhs = (DataObjectBase)o;
    // Before an id is assigned, an object equals only itself. After that, any two DataObjectBase
    // instances with equal ids are equal, whatever their subclass.
    if (this.id == null) {
      return super.equals(o);
    }
    return this.id.equals(rhs.id);
  }

  public int hashCode()
  {
    // Matches equals. Assigning an id changes the hash, so an object put in a hash set before
    // setId will not be found there afterwards.
    if (this.id != null) {
      return this.id.hashCode();
    }
    return super.hashCode();
  }

  public String toString()
  {
    return 
      new ToStringBuilder(this).append(idLabel, this.id).append(decodedStrings[1], getNaturalKey())
      .append(decodedStrings[2], 
      getDataObjectType()).toString();
  }

  public DomainObjectDetails getSimpleDomainObjectDetails()
  {
    // The base always throws, so any subclass that supplies details must override this method.
    throw new UnsupportedOperationException(decodedStrings[0]);
  }

  /**
   * Only a one-character input gets an extra XOR on its single char; longer inputs pass through
   * unchanged.
   */
  private static char[] toXorChars(String string)
  {
    char[] chars = string.toCharArray();
    if (chars.length == 1)
    {
      char[] target = chars; int i = 0;target[i] = (char)(target[i] ^ 'X');
    }
    return chars;
  }

  /**
   * XORs each char with a key chosen by its position modulo 5, then interns the result so repeated
   * labels share one String.
   */
  private static String decodeString(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int c = chars[i];
      switch (i % 5)
      {
      case 0:
        c ^= 83;
        break;
      case 1:
        c ^= 5;
        break;
      case 2:
        c ^= 82;
        break;
      case 3:
        c ^= 85;
        break;
      default:
        c ^= 88;
      }

      chars[i] = ((char)c);
    }
    return new String(chars).intern();
  }

  /**
   * Fills the label table: toString reads slots 1 and 2, and getSimpleDomainObjectDetails reads
   * slot 0.
   */
  static
  {
    String[] strings = new String[3];
    strings[0] = decodeString(toXorChars(""));
    strings[1] = decodeString(toXorChars(""));
    strings[2] = decodeString(toXorChars(""));
    decodedStrings = strings;
  }
}
