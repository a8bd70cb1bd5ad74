/*
 * Holds one decrypted token record. The base class decrypts the bytes into buffer; only a 156-byte
 * result is accepted, and readRecord then pulls fixed-size fields in order. Most getters return
 * raw stored values. getAlgor and getMode translate stored codes and throw on unknown ones. The
 * string fields are read as NUL-terminated C strings, and getTokenDate turns a token code into a
 * Date using the interval and synch.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;

import java.util.Date;

/**
 * Represents an ACE token record.
 */
public class AceTokenRecord extends EncryptedRecord {
  // expected record length
  private static final int RECORD_LENGTH = 156;

  /**
   * These lengths set how far each buffer.get advances in readRecord; changing any one of them
   * shifts every field read after it.
   */
  private static final int SEED_LENGTH = 16;
  private static final int PIN_LENGTH = 12;
  private static final int SOFTID_PASSWORD_LENGTH = 24;
  private static final int PASSCODE_LENGTH = 12;
  private static final int SKIP_LENGTH = 24;
  private static final int EA_TOKENCODE_LENGTH = 20;

  private static final int ALGOR_CODE_ZERO = 0;
  private static final int ALGOR_CODE_TWO = 2;
  private static final int ALGOR_CODE_THREE = 3;

  private static final int MODE_CODE_ZERO = 0;
  private static final int MODE_CODE_ONE = 1;
  private static final int MODE_CODE_TWO = 2;
  private static final int MODE_CODE_THREE = 3;
  private static final int MODE_CODE_FOUR = 4;

  /**
   * These arrays are filled in place by readRecord; getSeed hands out the array itself, not a
   * copy.
   */
  private byte[] seed = new byte[SEED_LENGTH];
  private byte[] pin = new byte[PIN_LENGTH];
  private int synch; // signed
  // skip SKIP_LENGTH bytes
  private int tokenInterval; // signed
  private byte[] lostTokenPassword = new byte[PASSCODE_LENGTH];
  private byte[] softIdPassword = new byte[SOFTID_PASSWORD_LENGTH];
  private int clockPrecision;
  private int smallWindow;
  private int bigWindow;
  private int mediumWindow;
  private byte algor;
  private byte mode;
  private byte seedProtection;
  private byte addPinFlag;
  private byte timeDerivedSeedFlag;
  private byte siteDerivedSeedFlag;
  private byte[] eaTokencode = new byte[EA_TOKENCODE_LENGTH];

  private static String[] strings = {decodeString(toXorChars("")),
      decodeString(toXorChars("")), decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars(""))};

  public AceTokenRecord(String decryptionKey, byte[] encryptedBytes) throws AceMigrationException {
    // The base class decrypts and sets up buffer; the switch then accepts only a capacity of
    // exactly 156.
    super(strings[4], decryptionKey, encryptedBytes);
    switch (buffer.capacity()) {
      case RECORD_LENGTH:
        readRecord();
        break;

      default:
        // Both the message and its parameters carry the actual capacity, so a 140-byte record
        // reports 140.
        throw new AceMigrationException(strings[0] + String.valueOf(buffer.capacity()) + strings[2], strings[3],
            new Object[] {strings[1], String.valueOf(buffer.capacity())});
    }
  }

  private void readRecord() {
    buffer.get(seed);
    buffer.get(pin);
    synch = buffer.getInt();
    // The 24 bytes between synch and tokenInterval are stepped over without being stored.
    buffer.position(buffer.position() + SKIP_LENGTH);
    tokenInterval = buffer.getInt();
    buffer.get(lostTokenPassword);
    buffer.get(softIdPassword);
    clockPrecision = buffer.getInt();
    smallWindow = buffer.getInt();
    bigWindow = buffer.getInt();
    mediumWindow = buffer.getInt();
    // Six single-byte fields follow in this fixed order, then the 20-byte EA tokencode.
    algor = buffer.get();
    mode = buffer.get();
    seedProtection = buffer.get();
    addPinFlag = buffer.get();
    timeDerivedSeedFlag = buffer.get();
    siteDerivedSeedFlag = buffer.get();
    buffer.get(eaTokencode);
  }

  public byte[] getSeed() {
    return seed;
  }

  public boolean getAddPinToToken() {
    return isTrue(addPinFlag);
  }

  public int getAlgor() throws AceMigrationException {
    int algorithmCode = 0;
    // The stored byte is sign-extended: codes 0 and 2 map to 0 and code 3 maps to 1, while 1 or a
    // negative byte throws.
    switch ((int) algor) {
      case ALGOR_CODE_ZERO:
      case ALGOR_CODE_TWO:
        algorithmCode = 0;
        break;

      case ALGOR_CODE_THREE:
        algorithmCode = 1;
        break;

      default:
        throw new AceMigrationException(strings[7] + algor, strings[5]);
    }
    return algorithmCode;
  }

  public int getBigWindow() {
    return bigWindow;
  }

  public int getClockPrecision() {
    return clockPrecision;
  }

  public String getEaTokencode() throws AceMigrationException {
    return readCString(eaTokencode);
  }

  public Date getTokenDate(int tokenCode) {
    // Seconds are summed first, and the multiplication by 1000L converts them to milliseconds for
    // Date; for example, interval 60, code 10 and synch 30 give 504922230 seconds.
    return new Date((tokenInterval * tokenCode + 504921600 + synch) * 1000L);
  }

  public String getLostTokenPassword() throws AceMigrationException {
    return readCString(lostTokenPassword);
  }

  public int getMediumWindow() {
    return mediumWindow;
  }

  public int getMode() throws AceMigrationException {
    // Code 0 leaves -1, codes 1 to 4 map to 0 to 3, and any other code throws.
    int modeCode = -1;
    switch ((int) mode) {
      case MODE_CODE_ZERO:
        break; // default = -1

      case MODE_CODE_ONE:
        modeCode = 0;
        break;

      case MODE_CODE_TWO:
        modeCode = 1;
        break;

      case MODE_CODE_THREE:
        modeCode = 2;
        break;

      case MODE_CODE_FOUR:
        modeCode = 3;
        break;

      default:
        throw new AceMigrationException(strings[6] + mode, strings[5]);
    }
    return modeCode;
  }

  public String getPin() throws AceMigrationException {
    return readCString(pin);
  }

  public int getSeedProtection() {
    // The byte is sign-extended when widened, so a stored 0xFF returns -1.
    return seedProtection;
  }

  public boolean getSiteDerivedSeed() {
    return isTrue(siteDerivedSeedFlag);
  }

  public int getSmallWindow() {
    return smallWindow;
  }

  public String getSoftIDPassword() throws AceMigrationException {
    return readCString(softIdPassword);
  }

  public int getSynch() {
    return synch;
  }

  public boolean getTimeDerivedSeed() {
    return isTrue(timeDerivedSeedFlag);
  }

  // XOR-decodes an obfuscated string
  private static String decodeString(char[] xor1) {
    // Each char is XORed in place with 115, 67, 4, 93 or 74, chosen by index mod 5.
    for (int i = 0, n = xor1.length; i < n; i++) {
      int key = 0;
      switch (i % 5) {
        case 0:
          key = 115;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 4;
          break;
        case 3:
          key = 93;
          break;
        case 4:
          key = 74;
          break;
      }
      xor1[i] ^= key;
    }
    return (new String(xor1)).intern();
  }

  private static char[] toXorChars(String str) {
    char[] xor1 = str.toCharArray();
    // A one-char input gets an extra XOR with 74 before decodeString applies 115 at index 0.
    if (xor1.length == 1) {
      xor1[0] = (char) (xor1[0] ^ 74);
    }
    return xor1;
  }
}
