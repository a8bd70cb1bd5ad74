package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;

import java.util.HashMap;

/**
 * AceTokenProfileTable creates the token profile table and keeps track of the profile data.
 * 
 */
public class AceTokenProfileTable {

  private static final int SMALL_WINDOW_DEFAULT = 32;
  private static final int MEDIUM_WINDOW_DEFAULT = 2;
  private static final int LARGE_WINDOW_DEFAULT = 600;
  private static final int CLOCK_PRECISION_DEFAULT = 8;

  private static final int SMALL_WINDOW_EXTENDED = 630;
  private static final int LARGE_WINDOW_EXTENDED = 4320;
  private static final int CLOCK_PRECISION_EXTENDED = 2400;

  private HashMap<Long, AceTokenProfile> profiles = new HashMap<Long, AceTokenProfile>();

  private static String[] strings = {decodeString(toXorChars("")),
      decodeString(toXorChars(""))};

  // profiles keyed by token type
  public AceTokenProfileTable() {
    Long key;
    AceTokenProfile profile;

    key = new Long(1073741825L);
    profile = new AceTokenProfile(this);
    profile.setClockPrecision(CLOCK_PRECISION_DEFAULT);
    profile.setSmallWindow(SMALL_WINDOW_DEFAULT);
    profile.setMediumWindow(MEDIUM_WINDOW_DEFAULT);
    profile.setLargeWindow(LARGE_WINDOW_DEFAULT);
    profile.setAddPin(false);
    profile.setKeyPad(false);
    profiles.put(key, profile);

    key = new Long(268435457L);
    profile = new AceTokenProfile(this);
    profile.setClockPrecision(CLOCK_PRECISION_DEFAULT);
    profile.setSmallWindow(SMALL_WINDOW_DEFAULT);
    profile.setMediumWindow(MEDIUM_WINDOW_DEFAULT);
    profile.setLargeWindow(LARGE_WINDOW_DEFAULT);
    profile.setAddPin(false);
    profile.setKeyPad(false);
    profiles.put(key, profile);

    key = new Long(268435458L);
    profile = new AceTokenProfile(this);
    profile.setClockPrecision(CLOCK_PRECISION_DEFAULT);
    profile.setSmallWindow(SMALL_WINDOW_DEFAULT);
    profile.setMediumWindow(MEDIUM_WINDOW_DEFAULT);
    profile.setLargeWindow(LARGE_WINDOW_DEFAULT);
    profile.setAddPin(false);
    profile.setKeyPad(false);
    profiles.put(key, profile);

    key = new Long(268435460L);
    profile = new AceTokenProfile(this);
    profile.setClockPrecision(CLOCK_PRECISION_DEFAULT);
    profile.setSmallWindow(SMALL_WINDOW_DEFAULT);
    profile.setMediumWindow(MEDIUM_WINDOW_DEFAULT);
    profile.setLargeWindow(LARGE_WINDOW_DEFAULT);
    profile.setAddPin(true);
    profile.setKeyPad(true);
    profiles.put(key, profile);

    key = new Long(536870913L);
    profile = new AceTokenProfile(this);
    profile.setClockPrecision(CLOCK_PRECISION_EXTENDED);
    profile.setSmallWindow(SMALL_WINDOW_EXTENDED);
    profile.setMediumWindow(LARGE_WINDOW_EXTENDED);
    profile.setLargeWindow(LARGE_WINDOW_EXTENDED);
    profile.setAddPin(true);
    profile.setKeyPad(true);
    profiles.put(key, profile);

    key = new Long(536870912L);
    profile = new AceTokenProfile(this);
    profile.setClockPrecision(CLOCK_PRECISION_EXTENDED);
    profile.setSmallWindow(SMALL_WINDOW_EXTENDED);
    profile.setMediumWindow(LARGE_WINDOW_EXTENDED);
    profile.setLargeWindow(LARGE_WINDOW_EXTENDED);
    profile.setAddPin(true);
    profile.setKeyPad(true);
    profiles.put(key, profile);
  }

  /**
   * getClockPrecision method.
   * 
   * @param tokenType long
   * @return profile int
   * @throws AceMigrationException If the token type is invalid.
   */
  public int getClockPrecision(long tokenType) throws AceMigrationException {
    Long key = new Long(tokenType);
    AceTokenProfile profile = (AceTokenProfile) profiles.get(key);
    if (profile == null) {
      throw new AceMigrationException(strings[1], strings[0]);
    }
    return profile.getClockPrecision();
  }

  /**
   * getSmallWindow method. Returns the larger of the profile small window value and pinDigits; pinDigits is added
   * once more if bit 0x10000000 of the token type is set and the profile adds the PIN.
   * 
   * @param tokenType long
   * @param pinDigits int
   * @return smallWindow int
   * @throws AceMigrationException If the tokenType argument is invalid.
   */
  public int getSmallWindow(long tokenType, int pinDigits) throws AceMigrationException {
    Long key = new Long(tokenType);
    AceTokenProfile profile = (AceTokenProfile) profiles.get(key);
    if (profile == null) {
      throw new AceMigrationException(strings[1], strings[0]);
    }
    int smallWindow = 0;
    smallWindow = profile.getSmallWindow();

    if (smallWindow < pinDigits) {
      smallWindow = pinDigits;
    }
    if ((tokenType & 0x10000000L) == 0x10000000L) {
      if (profile.getAddPin()) {
        smallWindow += pinDigits;
      }
    }
    return smallWindow;
  }

  /**
   * getMediumWindow method. Returns the profile medium window value if bit 0x20000000 of the token type is set,
   * otherwise the profile medium window value times pinDigits.
   * 
   * @param tokenType long
   * @param pinDigits int
   * @return mediumWindow int
   * @throws AceMigrationException If the tokenType argument is invalid.
   */
  public int getMediumWindow(long tokenType, int pinDigits) throws AceMigrationException {
    Long key = new Long(tokenType);
    AceTokenProfile profile = (AceTokenProfile) profiles.get(key);
    if (profile == null) {
      throw new AceMigrationException(strings[1], strings[0]);
    }
    int mediumWindow = 0;
    mediumWindow = profile.getMediumWindow();

    if ((tokenType & 0x20000000L) != 0x20000000L) {
      mediumWindow *= pinDigits;
    }
    return mediumWindow;
  }

  /**
   * getLargeWindow method. Returns the profile large window value.
   * 
   * @param tokenType long
   * @return largeWindow int
   * @throws AceMigrationException If the token type is invalid.
   */
  public int getLargeWindow(long tokenType) throws AceMigrationException {
    Long key = new Long(tokenType);
    AceTokenProfile profile = (AceTokenProfile) profiles.get(key);
    if (profile == null) {
      throw new AceMigrationException(strings[1], strings[0]);
    }
    return profile.getLargeWindow();
  }

  /**
   * isAddPin method
   * 
   * @param tokenType long
   * @return boolean
   * @throws AceMigrationException If the token type is invalid.
   */
  public boolean isAddPin(long tokenType) throws AceMigrationException {
    Long key = new Long(tokenType);
    AceTokenProfile profile = (AceTokenProfile) profiles.get(key);
    if (profile == null) {
      throw new AceMigrationException(strings[1], strings[0]);
    }
    return profile.getAddPin();
  }

  /**
   * isKeyPad method
   * 
   * @param tokenType long
   * @return boolean
   * @throws AceMigrationException If the token type is invalid.
   */
  public boolean isKeyPad(long tokenType) throws AceMigrationException {
    Long key = new Long(tokenType);
    AceTokenProfile profile = (AceTokenProfile) profiles.get(key);
    if (profile == null) {
      throw new AceMigrationException(strings[1], strings[0]);
    }
    return profile.getKeyPad();
  }

  // XOR-decodes an obfuscated string
  private static String decodeString(char[] xor1) {
    for (int i = 0, n = xor1.length; i < n; i++) {
      int key = 0;
      switch (i % 5) {
        case 0:
          key = 67;
          break;
        case 1:
          key = 104;
          break;
        case 2:
          key = 36;
          break;
        case 3:
          key = 116;
          break;
        case 4:
          key = 113;
          break;
      }
      xor1[i] ^= key;
    }
    return (new String(xor1)).intern();
  }

  private static char[] toXorChars(String str) {
    char[] xor1 = str.toCharArray();
    if (xor1.length == 1) {
      xor1[0] = (char) (xor1[0] ^ 113);
    }
    return xor1;
  }

}
