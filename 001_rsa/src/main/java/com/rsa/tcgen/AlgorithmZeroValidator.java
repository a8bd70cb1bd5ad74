/*
 * Checks token codes with AlgorithmZeroBaseValidator, but delegates the actual comparison to a
 * CredentialMatcher. matchBytes forwards candidate and expected codes. matchBytesWithPin adds the
 * token record's add-PIN flag and the PIN bytes. The matcher is held in one mutable field, so
 * toString and both checks always use the most recently set matcher.
 */
package com.rsa.tcgen;

import com.rsa.tcgen.matcher.CredentialMatcher;

public class AlgorithmZeroValidator extends AlgorithmZeroBaseValidator
  implements MatcherHolder
{
  /**
   * A null matcher is accepted here but fails later with NullPointerException in matchBytes,
   * matchBytesWithPin or toString.
   */
  private CredentialMatcher matcher;
  /**
   * These labels are computed once when the class loads; toString wraps the matcher type between
   * messages[0] and messages[1].
   */
  private static String[] messages = { decrypt(toXorChars("")), decrypt(toXorChars("")) };

  public AlgorithmZeroValidator(RSATokenRecordInterface tr, CredentialMatcher m) { super(tr);
    this.matcher = m; }

  protected boolean matchBytes(byte[] candidateTokenCode, byte[] expectedTokenCode)
  {
    return this.matcher.verify(candidateTokenCode, expectedTokenCode); }

  protected boolean matchBytesWithPin(byte[] candidateTokenCode, byte[] expectedTokenCode) {
    // getAddPIN is read from the record on each call, and the PIN bytes come from getPINBytes.
    return this.matcher.verifyCombined(candidateTokenCode, expectedTokenCode, getTokenRecord().getAddPIN(), getPINBytes()); }

  public String toString() {
    return messages[0] + this.matcher.getType() + messages[1];
  }

  public CredentialMatcher getMatcher()
  {
    return this.matcher;
  }

  public void setMatcher(CredentialMatcher m)
  {
    this.matcher = m;
  }

  // First step of decoding an obfuscated string literal.
  private static char[] toXorChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
    {
      // An XOR is applied here only when the array has exactly one character.
      chars[0] = (char)(chars[0] ^ 0x32);
    }
    return chars;
  }

  // XORs each character with a key that cycles every five positions.
  private static String decrypt(char[] xorChars) {
    int len = xorChars.length;

    for (int i = 0; i < len; i++) {
      // The key cycles with i % 5, so indexes 1 and 6 use the same key; repeating the loop undoes
      // it.
      xorChars[i] = (char)(xorChars[i] ^
        ((i % 5 == 3) ? 'w' : (i % 5 == 1) ? 'u' : (i % 5 == 0) ? 'F' : (i % 5 == 2) ? '0' : '2'));
    }
    return new String(xorChars).intern();
  }
}
