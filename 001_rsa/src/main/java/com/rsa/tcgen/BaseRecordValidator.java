/*
 * Computes and checks the tokencodes of one token record. Each code comes from four steps:
 * counterAt turns a position into a counter, keyFor derives the key, computeMac (which the time
 * validators override) signs the counter, and codeOf cuts digits from the MAC. matchTokenCode
 * walks a window of positions and, on a hit, records the offset correction and match time. Base
 * counter, sync offset, PIN and challenge are plain fields read by every computation, so set them
 * before matching.
 */
package com.rsa.tcgen;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Validator of an event token (algorithm 2) and base of the time-token validators.
 * A code is the MAC of the token's key over the counter of its position (and the challenge,
 * in challenge mode), truncated to the record's digits. The key is the seed, derived further
 * by application id and by day where the record says so.
 */
public class BaseRecordValidator implements TokenValidator
{
  /**
   * Read afresh for every code; only the pinless flag is copied from it, at construction.
   */
  private final RSATokenRecordInterface tokenRecord;
  private int baseCounter;
  private int syncOffset;
  private int offsetCorrection;
  private int matchTime;
  /**
   * A window of one covers positions -1, 0 and +1 for time tokens, and positions 0 and 1 for event
   * tokens.
   */
  private int windowBoundary = 1;
  private String pin = "";
  private int pinEntryCount;
  private String challenge;
  private byte[] codeToValidate;
  private boolean mustLowerCasePin;
  private boolean pinlessValidation;

  public BaseRecordValidator(RSATokenRecordInterface tr)
  {
    this.tokenRecord = tr;
    // Later setDoPinlessValidation calls change only this validator's copy, not the record.
    this.pinlessValidation = tr.getDoPinlessValidation();
  }

  public RSATokenRecordInterface getTokenRecord()
  {
    return this.tokenRecord;
  }

  /** Event tokens count events; the time validators override this. */
  protected boolean isEventBased()
  {
    return true;
  }

  /** The counter the code at a position is computed over. */
  protected long counterAt(int pos)
  {
    if (isEventBased()) {
      return (long) this.baseCounter + this.syncOffset + pos;
    }
    // floorDiv rounds down, so with interval 60 a base of 125 seconds gives interval 2 and a base
    // of -5 gives -1; an interval of 0 throws ArithmeticException.
    return Math.floorDiv((long) this.baseCounter, (long) this.tokenRecord.getInterval()) + this.syncOffset + pos;
  }

  /** Match time of a counter: the counter itself, or the start of its interval in seconds. */
  protected int timeOf(long counter)
  {
    // For time tokens the counter is an interval number, so counter 3 with interval 60 gives 180
    // seconds.
    return isEventBased() ? (int) counter : (int) (counter * this.tokenRecord.getInterval());
  }

  /** The MAC a code of the given counter is cut from. */
  protected byte[] computeMac(byte[] key, byte[] input) throws GeneralSecurityException
  {
    return hmac("HmacSHA256", key, input);
  }

  protected static byte[] hmac(String algorithm, byte[] key, byte[] input) throws GeneralSecurityException
  {
    Mac mac = Mac.getInstance(algorithm);
    mac.init(new SecretKeySpec(key, algorithm));
    return mac.doFinal(input);
  }

  /** The seed, derived by application id and, for time-derived seeds, by the day of the counter. */
  protected byte[] keyFor(long counter) throws GeneralSecurityException
  {
    byte[] key = this.tokenRecord.getSeed();
    if (this.tokenRecord.getAppDerivedSeeds()) {
      key = hmac("HmacSHA256", key, this.tokenRecord.getAppID().getBytes());
    }
    if (this.tokenRecord.isTimeDerivedSeeds()) {
      // The application-id step runs before this one; the day is the counter's time divided by
      // 86400, so time 90000 falls in day 1 and every interval of that day shares the key.
      key = hmac("HmacSHA256", key, ByteUtils.toBytes(Math.floorDiv((long) timeOf(counter), 86400L)));
    }
    return key;
  }

  /** The tokencode digits of a counter. */
  protected String codeOf(long counter)
  {
    try {
      byte[] input = ByteUtils.toBytes(counter);
      if (this.tokenRecord.isModeChallenge() && this.challenge != null) {
        // In challenge mode the UTF-8 challenge bytes follow the eight counter bytes; with no
        // challenge set, only the counter is signed.
        byte[] c = this.challenge.getBytes("UTF-8");
        input = Arrays.copyOf(input, 8 + c.length);
        System.arraycopy(c, 0, input, 8, c.length);
      }
      byte[] mac = computeMac(keyFor(counter), input);
      long value = 0;
      for (int i = 0; i < 8; i++) {
        value = (value << 8) | (mac[i] & 0xff);
      }
      int digits = this.tokenRecord.getDigits();
      long modulus = 1;
      for (int i = 0; i < digits; i++) {
        modulus *= 10;
      }
      // The sign bit is cleared before the modulus so the value is non-negative; with 6 digits,
      // 1234567 gives 234567, and 42 is padded to 000042.
      StringBuilder code = new StringBuilder(Long.toString((value & Long.MAX_VALUE) % modulus));
      while (code.length() < digits) {
        code.insert(0, '0');
      }
      return code.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  protected byte[] getPINBytes()
  {
    String p = this.pin == null ? "" : this.pin;
    return (this.mustLowerCasePin ? p.toLowerCase() : p).getBytes();
  }

  protected boolean matchBytes(byte[] candidateTokenCode, byte[] expectedTokenCode)
  {
    return Arrays.equals(candidateTokenCode, expectedTokenCode);
  }

  protected boolean matchBytesWithPin(byte[] candidateTokenCode, byte[] expectedTokenCode)
  {
    return Arrays.equals(candidateTokenCode, withPin(expectedTokenCode));
  }

  /** The passcode of a tokencode: PIN digits added into the code, or the PIN put in front. */
  protected byte[] withPin(byte[] code)
  {
    byte[] p = getPINBytes();
    // PIN in front: PIN "1234" with code "567890" gives "1234567890".
    if (!this.tokenRecord.getAddPIN()) {
      byte[] passcode = Arrays.copyOf(p, p.length + code.length);
      System.arraycopy(code, 0, passcode, p.length, code.length);
      return passcode;
    }
    byte[] passcode = code.clone();
    // Digits are added from the right without carry: code "567890" plus PIN "1234" gives "568024";
    // the double modulo keeps each digit in 0 to 9 even when the sum is negative.
    for (int i = 1; i <= p.length && i <= code.length; i++) {
      int sum = (code[code.length - i] - '0') + (p[p.length - i] - '0');
      passcode[code.length - i] = (byte) ('0' + ((sum % 10) + 10) % 10);
    }
    return passcode;
  }

  public boolean matchTokenCode(byte[] code, int window)
  {
    // Event tokens try window + 1 positions forward; time tokens try 2 * window + 1 positions
    // around zero.
    int tries = isEventBased() ? window + 1 : 2 * window + 1;
    for (int i = 0; i < tries; i++) {
      // event tokens go forward from the base; time tokens try 0, -1, +1, -2, +2, ...
      int pos = isEventBased() ? i : ((i % 2 == 1) ? -(i + 1) / 2 : i / 2);
      byte[] expected = codeOf(counterAt(pos)).getBytes();
      boolean ok = getDoPinlessValidation() ? matchBytes(code, expected) : matchBytesWithPin(code, expected);
      if (ok) {
        // With sync offset 2 and a hit at position -1, the offset correction becomes 1.
        this.offsetCorrection = this.syncOffset + pos;
        this.matchTime = timeOf(counterAt(pos));
        return true;
      }
    }
    return false;
  }

  public boolean matchesPasscode(byte[] passcode, int passcodeLength)
  {
    // Bytes past passcodeLength are cut off; a length beyond the array pads it with zero bytes.
    return matchTokenCode(Arrays.copyOf(passcode, passcodeLength), this.windowBoundary);
  }

  public String computeTokencode(int pos)
  {
    this.matchTime = timeOf(counterAt(pos));
    return codeOf(counterAt(pos));
  }

  public void computeTokencode(int pos, byte[] buf, int off)
  {
    byte[] code = codeOf(counterAt(pos)).getBytes();
    // The PIN is written into the buffer only when digits are added and pinless validation is off;
    // a PIN put in front is never written.
    if (this.tokenRecord.getAddPIN() && !getDoPinlessValidation()) {
      code = withPin(code);
    }
    System.arraycopy(code, 0, buf, off, code.length);
  }

  public String getCodeAt(int pos)
  {
    return codeOf(counterAt(pos));
  }

  public byte[] signData(int pos, byte[] data)
  {
    try {
      return hmac("HmacSHA256", getCodeAt(pos).getBytes(), data);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  public byte[] signDataAt(int newTime, byte[] data, int newPos)
  {
    // The base counter is swapped for this call only and is restored in finally, even when signing
    // throws.
    int saved = this.baseCounter;
    this.baseCounter = newTime;
    try {
      return signData(newPos, data);
    } finally {
      this.baseCounter = saved;
    }
  }

  public void setCodeToValidate(byte[] bytes)
  {
    this.codeToValidate = bytes;
  }

  public boolean isCodeValid()
  {
    // False when no code was set; otherwise the whole array is matched within the window boundary.
    return this.codeToValidate != null && matchesPasscode(this.codeToValidate, this.codeToValidate.length);
  }

  public int getBaseCounter()
  {
    return this.baseCounter;
  }

  public void setBaseCounter(int counter)
  {
    this.baseCounter = counter;
  }

  public int getBaseTime()
  {
    return this.baseCounter;
  }

  public void setBaseTime(int time)
  {
    this.baseCounter = time;
  }

  public void setChallenge(String challenge) throws IllegalArgumentException
  {
    this.challenge = challenge;
  }

  public String getChallenge()
  {
    return this.challenge;
  }

  public void setDoPinlessValidation(boolean pinless)
  {
    this.pinlessValidation = pinless;
  }

  public boolean getDoPinlessValidation()
  {
    return this.pinlessValidation;
  }

  public int getMatchTime()
  {
    return this.matchTime;
  }

  public int getOffsetCorrection()
  {
    return this.offsetCorrection;
  }

  public void setPIN(String pin) throws IllegalArgumentException
  {
    if (pin == null) {
      throw new IllegalArgumentException();
    }
    this.pin = pin;
  }

  public String getPIN()
  {
    return this.pin;
  }

  public void setPINEntryCount(int pinCount) throws IllegalArgumentException
  {
    if (pinCount < 0) {
      throw new IllegalArgumentException();
    }
    this.pinEntryCount = pinCount;
  }

  public int getPINEntryCount()
  {
    return this.pinEntryCount;
  }

  public void setSyncOffset(int offset)
  {
    this.syncOffset = offset;
  }

  public int getSyncOffset()
  {
    return this.syncOffset;
  }

  public void setWindowBoundary(int boundary)
  {
    this.windowBoundary = boundary;
  }

  public void setMustLowerCasePin(boolean lowerCase)
  {
    this.mustLowerCasePin = lowerCase;
  }
}
