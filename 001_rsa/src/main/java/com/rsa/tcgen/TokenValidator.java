package com.rsa.tcgen;

/**
 * A token at run time: the codes of its record from a base counter, and the matching of
 * passcodes (PIN and tokencode) within a window.
 */
public interface TokenValidator extends TokencodeCalculator
{
  public int getBaseCounter();

  /** Seconds since 1970 for time tokens, the next expected event for event tokens. */
  public void setBaseCounter(int counter);

  public int getBaseTime();

  public void setBaseTime(int time);

  public void setChallenge(String challenge) throws IllegalArgumentException;

  public String getChallenge();

  public void setCodeToValidate(byte[] bytes);

  public boolean isCodeValid();

  public boolean getDoPinlessValidation();

  /** The sync offset that makes the last matched code position zero. */
  public int getOffsetCorrection();

  public void setPIN(String pin) throws IllegalArgumentException;

  public String getPIN();

  public void setPINEntryCount(int pinCount) throws IllegalArgumentException;

  public int getPINEntryCount();

  /** Drift of the token, in intervals (time tokens) or events. */
  public void setSyncOffset(int offset);

  public int getSyncOffset();

  /** Positions searched either side of the base by matchesPasscode. */
  public void setWindowBoundary(int boundary);

  public void setMustLowerCasePin(boolean lowerCase);

  public String getCodeAt(int pos);

  public boolean matchesPasscode(byte[] passcode, int passcodeLength);

  /** The tokencode at a position, as getCodeAt. */
  default String generateTokenCode(int pos)
  {
    return getCodeAt(pos);
  }

  /** The tokencode at a position, as getCodeAt. */
  default String getTokenCode(int pos)
  {
    return getCodeAt(pos);
  }

  /** True when code matches within window positions; sets match time and offset correction. */
  default boolean matchTokenCode(byte[] code, int window)
  {
    setWindowBoundary(window);
    return matchesPasscode(code, code.length);
  }

  default boolean verify(byte[] passcode, int window)
  {
    return matchTokenCode(passcode, window);
  }

  default String computeTokencode(int pos)
  {
    return getCodeAt(pos);
  }

  /** Writes the passcode digits of a position into buf at off. */
  default void computeTokencode(int pos, byte[] buf, int off)
  {
    byte[] code = getCodeAt(pos).getBytes();
    System.arraycopy(code, 0, buf, off, code.length);
  }

  public byte[] signData(int pos, byte[] data);

  public byte[] signDataAt(int newTime, byte[] data, int newPos);
}
