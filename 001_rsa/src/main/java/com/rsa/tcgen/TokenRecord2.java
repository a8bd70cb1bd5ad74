/*
 * Adapts a stored Token to RSATokenRecordInterface, reading each token value from the Token at
 * call time. Only the application ID and the pinless-validation flag are kept in this object; they
 * start as an empty string and false. getSeed hands back a new array, so writes to the result do
 * not reach the array the token returned.
 */
package com.rsa.tcgen;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

public class TokenRecord2
  implements RSATokenRecordInterface
{
  private String appId = "";

  private boolean pinlessValidation = false;
  /**
   * This field is set only in the constructor here; a null token makes every delegating getter and
   * toString throw NullPointerException.
   */
  Token token;
  private static String[] messages = { decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")) };

  public TokenRecord2(Token token) {
    this.token = token;
  }

  public boolean getAddPIN() {
    return this.token.isPinAdded();
  }

  public int getAlgorithm() {
    return this.token.getAlgorithm();
  }

  /**
   * Returns the same token value as getTokenCodeLength.
   */
  public int getDigits() {
    return this.token.getTokenCodeLength();
  }

  public void setDoPinlessValidation(boolean pinlessValidation) {
    this.pinlessValidation = pinlessValidation;
  }

  public boolean getDoPinlessValidation() {
    return this.pinlessValidation;
  }

  public int getInterval() {
    return this.token.getTokenCodeInterval();
  }

  public byte[] getSeed() {
    // getSeed is called twice, once for the length and once as the copy source.
    byte[] seed = new byte[this.token.getSeed().length];
    System.arraycopy(this.token.getSeed(), 0, seed, 0, seed.length);
    return seed;
  }

  public String getSerialNumber() {
    return this.token.getSerialNumber();
  }

  public boolean getAppDerivedSeeds() {
    return this.token.isAppDefinedSeed();
  }

  public boolean isTimeDerivedSeeds() {
    return this.token.isTimeDerivedSeed();
  }

  public void setAppID(String appId)
    throws IllegalArgumentException
  {
    // A null ID throws and keeps the previous ID; an empty string is accepted.
    if (appId == null) {
      throw new IllegalArgumentException(messages[0]);
    }
    this.appId = appId;
  }

  public String getAppID() {
    return this.appId;
  }

  public String toString() {
    // Labels from messages alternate with token fields; the algorithm appears twice, and the seed
    // length comes from getSeedLength rather than from the copied seed.
    return messages[2] + this.token.getAlgorithm() + messages[4] + this.token.getSeedLength() + messages[7] + this.token.getAlgorithm() + messages[6] + this.token.getTokenCodeLength() + messages[3] + this.token.getTokenCodeInterval() + messages[1] + this.token.getMode() + messages[5] + this.token.isPinAdded();
  }

  public int getTokenCodeLength()
  {
    return this.token.getTokenCodeLength();
  }

  public boolean isModeChallenge()
  {
    // Returns true only when the token's mode equals 2; every other mode value returns false.
    return this.token.getMode() == 2;
  }

  // First step of decoding an obfuscated string literal.
  private static char[] toXorChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
    {
      // The extra XOR applies only when the array holds exactly one character.
      chars[0] = (char)(chars[0] ^ 0x2C);
    }
    return chars;
  }

  // XORs each character with a key that cycles every five positions.
  private static String decrypt(char[] xorChars) {
    int len = xorChars.length;

    for (int i = 0; i < len; i++) {
      // The key repeats with i % 5, and XOR reverses itself, so a second pass restores the input.
      xorChars[i] = (char)(xorChars[i] ^
        ((i % 5 == 3) ? 6 : (i % 5 == 1) ? 40 : (i % 5 == 0) ? 30 : (i % 5 == 2) ? '\107' : ','));
    }
    return new String(xorChars).intern();
  }
}
