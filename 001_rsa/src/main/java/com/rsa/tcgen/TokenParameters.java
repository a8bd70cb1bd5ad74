/*
 * Supplies a token record from values set one at a time, for TokenValidatorFactory. Algorithm and
 * mode are fixed at construction; every other field is zero, false or null until set, so getSeed
 * before setSeed throws NullPointerException. getAddPIN is always false and getAppID is always
 * empty.
 */
package com.rsa.tcgen;

/**
 * Token data given value by value, for computing codes without a stored token record.
 */
public class TokenParameters implements RSATokenRecordInterface
{
  private final int algorithm;
  private final int mode;
  private int digits;
  private int interval;
  private byte[] seed;
  private String serialNumber;
  private boolean appDerivedSeeds;
  private boolean timeDerivedSeeds;
  private boolean pinlessValidation;

  public TokenParameters(int algorithm, int mode)
  {
    this.algorithm = algorithm;
    this.mode = mode;
  }

  public void setDigits(int digits) { this.digits = digits; }

  public void setInterval(int interval) { this.interval = interval; }

  /**
   * The seed is copied both in and out, so neither the caller's array nor one handed out can
   * change the stored seed.
   */
  public void setSeed(byte[] seed) { this.seed = seed.clone(); }

  public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }

  public void setAppDerivedSeeds(boolean appDerivedSeeds) { this.appDerivedSeeds = appDerivedSeeds; }

  public void setTimeDerivedSeeds(boolean timeDerivedSeeds) { this.timeDerivedSeeds = timeDerivedSeeds; }

  public boolean getAddPIN() { return false; }

  public int getAlgorithm() { return this.algorithm; }

  public boolean getAppDerivedSeeds() { return this.appDerivedSeeds; }

  public String getAppID() { return ""; }

  public int getDigits() { return this.digits; }

  public void setDoPinlessValidation(boolean pinless) { this.pinlessValidation = pinless; }

  public boolean getDoPinlessValidation() { return this.pinlessValidation; }

  public int getInterval() { return this.interval; }

  public byte[] getSeed() { return this.seed.clone(); }

  public String getSerialNumber() { return this.serialNumber; }

  /**
   * Tokencode length is the digit count.
   */
  public int getTokenCodeLength() { return this.digits; }

  /**
   * Only mode 2 turns on challenge mode; every other value means no challenge.
   */
  public boolean isModeChallenge() { return this.mode == 2; }

  public boolean isTimeDerivedSeeds() { return this.timeDerivedSeeds; }
}
