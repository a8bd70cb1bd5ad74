package com.rsa.tcgen;

/**
 * The stored data of a token that its codes are computed from.
 */
public interface RSATokenRecordInterface
{
  public boolean getAddPIN();

  public int getAlgorithm();

  public boolean getAppDerivedSeeds();

  public String getAppID();

  public int getDigits();

  public void setDoPinlessValidation(boolean pinless);

  public boolean getDoPinlessValidation();

  public int getInterval();

  public byte[] getSeed();

  public String getSerialNumber();

  public int getTokenCodeLength();

  public boolean isModeChallenge();

  public boolean isTimeDerivedSeeds();
}
