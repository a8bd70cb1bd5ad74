/*
 * Reads a key file and produces a 16-byte key from it. The constructor skips a fixed 272-byte
 * header, reads a 4-byte version and a 232-byte encrypted block, picks an RC5 key constant by
 * version, and decrypts the block. It keeps the decrypted data for getKey, which only copies from
 * it. Open and read failures, unsupported versions and cipher errors all surface as
 * AceMigrationException.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;
import com.rsa.authmgr.internal.coreapi.cipher.AceRC5CipherException;
import com.rsa.authmgr.internal.coreapi.cipher.Rc5Cipher;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

/**
 * AceKeyFileReader
 */
public class AceKeyFileReader {
  private static final int BUFFER_LIMIT = 512;
  private static final int PREFIX_LENGTH = 4;
  private static final int ENCRYPTED_BLOCK_LENGTH = 232;
  private static final int VERSION_FIELD_LENGTH = 4;
  private static final int HEADER_OFFSET = 272;
  private static final byte[] EMPTY_KEY = {};
  private static final byte[] ZERO_KEY = {0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
      0x0};
  private static final int VERSION_FIVE = 5;
  private static final int VERSION_FOUR = 4;
  private static final int KEY_OFFSET = 48;
  private static final int KEY_LENGTH = 16;

  private Rc5Cipher cipher; // used to decrypt the key block
  private byte[] decryptedData;

  /**
   * Message texts for the exceptions, built once when the class loads: indices 0, 2 and 4 serve
   * the version error, 1 and 5 the cipher error, and 3 the read error.
   */
  private static String[] strings = {decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars(""))};

  /**
   * Reads and decrypts the key block of the given key file.
   * 
   * @param filePath java.lang.String
   */
  public AceKeyFileReader(String filePath) throws AceMigrationException {
    super();
    byte[] versionField = new byte[VERSION_FIELD_LENGTH];
    byte[] encryptedBlock = new byte[ENCRYPTED_BLOCK_LENGTH];
    byte[] encryptionKey;

    try {
      FileInputStream in = new FileInputStream(filePath);
      // The header is skipped so that the next four bytes read are the version field.
      in.skip(HEADER_OFFSET);
      in.read(versionField);
      in.read(encryptedBlock);
      in.close();
    } catch (Exception e) {
      // Any failure to open or read the file is rewrapped, with the original exception's text
      // carried as the message.
      throw new AceMigrationException(e.toString(), strings[3]);
    }

    // ByteBuffer reads big-endian by default, so the bytes 00 00 00 05 give 5.
    int version = ByteBuffer.wrap(versionField).getInt();
    // Each supported version maps to its own fixed key constant; any other value, for example 3,
    // throws with the version passed as a message parameter.
    if (version == VERSION_FIVE) {
      encryptionKey = EMPTY_KEY;
    } else if (version == VERSION_FOUR) {
      encryptionKey = ZERO_KEY;
    } else {
      throw new AceMigrationException(strings[0] + version + strings[2]
          + VERSION_FIVE + "", strings[4], new Object[] {new String("" + version)});
    }

    try {
      cipher = new Rc5Cipher(encryptionKey);
      decryptedData = cipher.decrypt(encryptedBlock);
    } catch (AceRC5CipherException e) {
      throw new AceMigrationException(strings[5] + e.toString(), strings[1]);
    }
  }

  /**
   * getKey method
   * 
   * @return byte []
   */
  public byte[] getKey() {
    // A fresh copy is returned on each call, so callers cannot change decryptedData; arraycopy
    // throws if the decrypted data is shorter than 64 bytes (48 + 16).
    byte[] keyBytes = new byte[KEY_LENGTH];
    System.arraycopy(decryptedData, KEY_OFFSET, keyBytes, 0, keyBytes.length);
    return keyBytes;
  }

  // XOR-decodes an obfuscated string
  private static String decodeString(char[] xor1) {
    // Each char is XORed in place with a key chosen by index mod 5 (123, 117, 121, 93, 55); for
    // example, index 6 uses 117.
    for (int i = 0, n = xor1.length; i < n; i++) {
      int key = 0;
      switch (i % 5) {
        case 0:
          key = 123;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 121;
          break;
        case 3:
          key = 93;
          break;
        case 4:
          key = 55;
          break;
      }
      xor1[i] ^= key;
    }
    return (new String(xor1)).intern();
  }

  /**
   * Only a one-char input is XORed with 55 here, before decodeString also XORs it with 123; longer
   * inputs pass through unchanged.
   */
  private static char[] toXorChars(String str) {
    char[] xor1 = str.toCharArray();
    if (xor1.length == 1) {
      xor1[0] = (char) (xor1[0] ^ 55);
    }
    return xor1;
  }
}
