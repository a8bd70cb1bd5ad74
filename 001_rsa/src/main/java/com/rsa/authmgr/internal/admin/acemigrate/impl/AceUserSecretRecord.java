/*
 * Holds one decrypted user record. The base class decrypts it, and the buffer size picks the
 * layout: 180 bytes carry only the login password, its length and the EA passcode; 204 bytes add
 * two 16-byte secrets, a set flag and a version. Any other size throws. readExtendedFields calls
 * readLoginFields first because the secret fields follow the login fields in the buffer. A login
 * length of -1 marks that no password is set.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;

/**
 * Represents an ACE user record
 */
public class AceUserSecretRecord extends EncryptedRecord {
  // record length without user secret fields
  private static final int LOGIN_RECORD_LENGTH = 180;

  // record length including user secret fields
  private static final int EXTENDED_RECORD_LENGTH = 204;

  private static final int LOGIN_PASSWORD_LENGTH = 128;
  private static final int EA_PASSCODE_LENGTH = 20;
  private static final int SECRET_LENGTH = 16;

  /**
   * These are filled in place; in a 180-byte record the secret arrays, flag and version keep their
   * initial values, and the secret getters return the arrays themselves.
   */
  private byte[] loginPassword = new byte[LOGIN_PASSWORD_LENGTH];
  private int loginPasswordLen;
  private byte[] eaPasscode = new byte[EA_PASSCODE_LENGTH];
  private byte[] nextUserSecret = new byte[SECRET_LENGTH];
  private byte[] currentUserSecret = new byte[SECRET_LENGTH];
  private byte userSecretSetFlag;
  private byte userSecretVersion;

  private static String[] strings = {decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars(""))};

  public AceUserSecretRecord(String decryptionKey, byte[] encryptedRecord) throws AceMigrationException {
    // The decrypted length, seen as the buffer capacity, decides which reader runs below.
    super(strings[1], decryptionKey, encryptedRecord);

    switch (buffer.capacity()) {
      case LOGIN_RECORD_LENGTH:
        readLoginFields();
        break;

      case EXTENDED_RECORD_LENGTH:
        readExtendedFields();
        break;

      default:
        throw new AceMigrationException(strings[2] + String.valueOf(buffer.capacity()) + strings[4], strings[0],
            new Object[] {strings[3], String.valueOf(buffer.capacity())});
    }
  }

  public void readLoginFields() {
    buffer.get(loginPassword);
    loginPasswordLen = buffer.getInt();
    // length field out of range: derive it from the NUL-terminated password
    if (loginPasswordLen > loginPassword.length) {
      loginPasswordLen = 0;
      // Counts bytes up to the first NUL; for example, 'a', 'b', 0 stops at 2.
      while ((loginPasswordLen < loginPassword.length) && (loginPassword[loginPasswordLen] != 0)) {
        loginPasswordLen++;
      }
      // One is added for the terminator only when a NUL was found, so 'a', 'b', 0 gives 3, while
      // 128 non-NUL bytes leave 128.
      if (loginPasswordLen < loginPassword.length) {
        loginPasswordLen++;
      }
    }
    buffer.get(eaPasscode);
  }

  public void readExtendedFields() {
    readLoginFields();
    buffer.get(nextUserSecret);
    buffer.get(currentUserSecret);
    userSecretSetFlag = buffer.get();
    userSecretVersion = buffer.get();
  }

  public String getLoginPassword() throws AceMigrationException {
    // Only -1 yields null; any other length, including 0, still reads the bytes up to the first
    // NUL.
    return loginPasswordLen == -1 ? null : readCString(loginPassword);
  }

  public boolean isLoginPasswordSet() {
    return loginPasswordLen != -1;
  }

  public int getLoginPasswordLen() {
    return loginPasswordLen;
  }

  public byte[] getCurrentUserSecret() {
    return currentUserSecret;
  }

  public String getEAPasscode() throws AceMigrationException {
    return readCString(eaPasscode);
  }

  public byte[] getNextUserSecret() {
    return nextUserSecret;
  }

  public boolean isUserSecretSet() {
    return isTrue(userSecretSetFlag);
  }

  public byte getUserSecretVersion() {
    return userSecretVersion;
  }

  // XOR-decodes an obfuscated string
  private static String decodeString(char[] xor1) {
    // Each char is XORed in place with 12, 53, 119, 58 or 104, cycling by index mod 5.
    for (int i = 0, n = xor1.length; i < n; i++) {
      int key = 0;
      switch (i % 5) {
        case 0:
          key = 12;
          break;
        case 1:
          key = 53;
          break;
        case 2:
          key = 119;
          break;
        case 3:
          key = 58;
          break;
        case 4:
          key = 104;
          break;
      }
      xor1[i] ^= key;
    }
    return (new String(xor1)).intern();
  }

  private static char[] toXorChars(String str) {
    char[] xor1 = str.toCharArray();
    // A one-char input is XORed with 104 first, then with 12 by decodeString at index 0.
    if (xor1.length == 1) {
      xor1[0] = (char) (xor1[0] ^ 104);
    }
    return xor1;
  }

}
