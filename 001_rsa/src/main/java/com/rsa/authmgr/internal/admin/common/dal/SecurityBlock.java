/*
 * Base for values persisted as one encrypted, Base64-encoded string. Subclasses define the clear
 * layout through dataLength, packData and unpackData, and this class adds the version header and
 * encryption. A block loaded from stored text decodes lazily on first access via readBlock.
 * convertToBase64 caches its output until setModified(true) clears it, so an unchanged block is
 * written back without re-encrypting. Keys and random sources come from per-thread holders, and
 * string fields use a four-byte length prefix.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.authmgr.internal.common.util.PaddingUtil;
import com.rsa.ims.common.Base64;
import com.rsa.ims.common.MapThreadLocal;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.DataEnciphermentKey;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.PrivilegedExceptionAction;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class SecurityBlock
  implements Serializable
{
  public static final String blockLabel = decodeString(toXorChars(""));
  /**
   * Byte widths of a Java int and long, for subclasses computing dataLength.
   */
  protected static final int intSize = 4;
  protected static final int longSize = 8;

  protected static PrivilegedExceptionAction privilegedAction = new DataEnciphermentKeyAction();

  /**
   * Per-thread holders for the cipher key and SecureRandom used when encoding and decoding.
   */
  private static MapThreadLocal<DataEnciphermentKey> cipherKeyThreadLocal = new DataEnciphermentKeyThreadLocal();
  private static MapThreadLocal<SecureRandom> randomThreadLocal = new SecureRandomThreadLocal();

  /**
   * Stored Base64 text awaiting lazy decoding; it is replaced by the new output after each encode.
   */
  private String inputBlock;

  /**
   * True once the fields reflect inputBlock, either after decoding it or after an encode.
   */
  private boolean blockRead;

  /**
   * Cached encoded form; null means the next convertToBase64 must rebuild it.
   */
  private String encoded;

  /**
   * Set by setModified(true) and cleared by convertToBase64; assumeEquals treats any modified
   * block as unequal.
   */
  private boolean modified;

  private int version;
  static final long serialVersionUID = 6554899599902479537L;
  private static String[] decodedStrings;

  /**
   * Loading constructor: decoding is deferred, and encoded starts as the stored text, so an
   * untouched block is written back byte for byte.
   */
  protected SecurityBlock(String block)
  {
    this.inputBlock = block;
    this.blockRead = false;
    this.encoded = block;
    this.modified = false;
  }

  /**
   * Fresh block with no stored text, so readBlock does nothing and the version stays as given.
   */
  protected SecurityBlock(int ver)
  {
    this.version = ver;
    this.inputBlock = null;
    this.encoded = null;
    this.blockRead = false;
    this.modified = false;
  }

  protected SecurityBlock(SecurityBlock proto)
  {
    this.version = proto.version;
    this.inputBlock = proto.inputBlock;
    this.encoded = proto.encoded;
    this.blockRead = proto.blockRead;
    this.modified = proto.modified;
  }

  /**
   * Null-safe equality: two nulls are equal, null and non-null are not; areDatesEqual follows the
   * same rule.
   */
  public static boolean areEqual(String val1, String val2)
  {
    if (val1 != null) {
      return val1.equals(val2);
    }
    return val2 == null;
  }

  public static boolean areEqual(byte[] val1, byte[] val2) {
    return Arrays.equals(val1, val2);
  }

  public static boolean areDatesEqual(Date val1, Date val2) {
    if (val1 != null) {
      return val1.equals(val2);
    }
    return val2 == null;
  }

  protected abstract int dataLength();

  protected abstract ByteBuffer packData(ByteBuffer buffer);

  protected abstract ByteBuffer unpackData(int version, ByteBuffer buffer)
    throws IOException;

  public void setVersion(int newVersion)
  {
    // Decoding first keeps a later readBlock from overwriting the new version with the stored one.
    // The block is marked modified only on a real change, such as 2 to 3 but not 3 to 3.
    readBlock();
    setModified(this.version != newVersion);
    this.version = newVersion;
  }

  public int getVersion() {
    readBlock();

    return this.version;
  }

  public boolean equals(Object o)
  {
    // Compares only versions, decoding both blocks if needed; subclasses add their own fields.
    SecurityBlock b = (SecurityBlock)o;
    return getVersion() == b.getVersion();
  }

  public int hashCode()
  {
    return 
      new HashCodeBuilder(35, 123).append(getVersion()).toHashCode();
  }

  protected boolean assumeEquals(Object o)
  {
    // Avoids decoding where it can. Differing decoded versions mean unequal. Blocks loaded from
    // the same stored text are equal only if neither was modified. Blocks without stored text are
    // equal only when both are unmodified and their cached encodings match, or this one has none.
    SecurityBlock rhs = (SecurityBlock)o;
    if ((rhs.blockRead) && (this.blockRead) && (rhs.version != this.version)) {
      return false;
    }
    if (this.inputBlock != null) {
      if (this.inputBlock.equals(rhs.inputBlock)) {
        return (!this.modified) && (!rhs.modified);
      }
      return false; } else {
      if (rhs.inputBlock != null) {
        return false;
      }
      if ((this.modified) || (rhs.modified)) {
        return false;
      }
      if (this.encoded != null) {
        return this.encoded.equals(rhs.encoded);
      }
      return true; }
  }

  protected final void setModified(boolean newModified)
  {
    // Only ever raises the flag; passing false leaves an earlier modification in place. Dropping
    // encoded forces convertToBase64 to re-encrypt.
    if (newModified) {
      this.encoded = null;
      this.modified = true;
    }
  }

  public String getConvertedBase64String()
    throws Exception
  {
    return convertToBase64();
  }

  protected final String convertToBase64()
    throws Exception
  {
    // An unchanged block returns the cached text, which for a loaded block is the original stored
    // string.
    if (this.encoded != null) {
      return this.encoded;
    }

    // The full backing array is encrypted, including any bytes packData left unwritten as zeros,
    // so dataLength must match the packed size exactly.
    ByteBuffer buf = ByteBuffer.allocate(dataLength());

    buf = packData(buf);

    DataEnciphermentKey key = (DataEnciphermentKey)cipherKeyThreadLocal
      .get();
    SecureRandom secureRandom = (SecureRandom)randomThreadLocal
      .get();
    // Fresh random bytes are written into the array returned by getIV before encryption.
    byte[] iv = key.getIV();
    secureRandom.nextBytes(iv);
    byte[] clear = buf.array();
    byte[] cipherText = key.encrypt(clear);

    // version header followed by the encrypted payload
    ByteBuffer encryptedData = ByteBuffer.allocate(intSize + cipherText.length);

    // For example, version 1 with 32 cipher bytes gives 36 bytes before Base64, with the version
    // stored big-endian.
    encryptedData.putInt(this.version);
    encryptedData.put(cipherText);

    clear = encryptedData.array();

    // After encoding, the block counts as read and unmodified, and the new text becomes the
    // baseline that assumeEquals compares.
    this.encoded = Base64.encode(clear);
    this.modified = false;
    this.inputBlock = this.encoded;
    this.blockRead = true;

    return this.encoded;
  }

  protected final void readBlock()
    throws RuntimeException
  {
    // Nothing to do if the block is already decoded or has no stored text.
    if ((this.blockRead) || (this.inputBlock == null)) return;
    ByteBuffer buf;
    try
    {
      // Each stage (Base64, decryption, unpacking) wraps its failure in a RuntimeException with
      // its own message, and blockRead stays false, so a later access tries again.
      byte[] data = Base64.decode(this.inputBlock);
      buf = ByteBuffer.wrap(data);
    }
    catch (IOException ioe)
    {
      throw new RuntimeException(decodedStrings[2], ioe);
    }
    // The first four bytes hold the version in clear. It is read before decryption and passed to
    // unpackData, so the layout can depend on it.
    this.version = buf.getInt();

    byte[] data2 = null;
    try
    {
      byte[] data3 = new byte[buf.remaining()];
      buf.get(data3, 0, data3.length);

      DataEnciphermentKey key = (DataEnciphermentKey)cipherKeyThreadLocal
        .get();
      data2 = key.decrypt(data3);
    }
    catch (CryptoException ce)
    {
      throw new RuntimeException(decodedStrings[1], ce);
    }

    try
    {
      ByteBuffer dataBuf = ByteBuffer.wrap(data2);
      unpackData(this.version, dataBuf);
    }
    catch (IOException ioe)
    {
      throw new RuntimeException(decodedStrings[0], ioe);
    }

    // Set only after every stage has succeeded.
    this.blockRead = true;
  }

  protected static int calcStringDataLength(String value)
  {
    // Mirrors packString: 4 length bytes plus the PaddingUtil byte form. A null costs 4 bytes; a
    // value encoding to 5 bytes costs 9.
    int retVal = 4;
    if (value != null) {
      retVal += PaddingUtil.getBytes(value).length;
    }

    return retVal;
  }

  protected static void packString(ByteBuffer buf, String value)
  {
    // Null and any value whose byte form is empty are both written as length 0.
    if (value == null)
    {
      buf.putInt(0);
    }
    else
    {
      buf.putInt(PaddingUtil.getBytes(value).length);
      buf.put(PaddingUtil.getBytes(value));
    }
  }

  protected static String unpackString(ByteBuffer buf)
  {
    // A length below 1 reads back as null, so an empty string round-trips as null. Bytes become a
    // String using the platform default charset.
    int len = buf.getInt();

    if (len < 1) return null;

    byte[] data = new byte[len];
    buf.get(data, 0, data.length);
    return new String(data);
  }

  private static char[] toXorChars(String string)
  {
    char[] chars = string.toCharArray();
    if (chars.length == 1)
    {
      char[] target = chars; int i = 0;target[i] = (char)(target[i] ^ 0xC);
    }
    return chars;
  }

  private static String decodeString(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int c = chars[i];
      switch (i % 5)
      {
      case 0:
        c ^= 8;
        break;
      case 1:
        c ^= 110;
        break;
      case 2:
        c ^= 27;
        break;
      case 3:
        c ^= 33;
        break;
      default:
        c ^= 12;
      }

      chars[i] = ((char)c);
    }
    return new String(chars).intern();
  }

  /**
   * Builds readBlock's three error messages: index 0 for unpacking failures, 1 for decryption and
   * 2 for Base64.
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
