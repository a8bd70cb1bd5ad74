/*
 * Checks token code validators against each other: one validator set to a given time produces a
 * code, and another set to a later time must accept PIN plus that code. setUp gives every token
 * the same six digits, 60-second interval, seed and serial. validator() sets the base counter and
 * PIN 4321, so separately built validators agree. The tests cover algorithms 0, 1 and 2, pinless
 * checks, and a PIN-pad token that folds the PIN into its code.
 */
package com.rsa.tcgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TokencodeValidationTest
{
  /**
   * Seconds used as the base counter of the time-based validators.
   */
  private static final int NOW = 1700000000;

  private static TokenParameters token(int algorithm)
  {
    return setUp(new TokenParameters(algorithm, 0));
  }

  private static TokenParameters setUp(TokenParameters p)
  {
    p.setDigits(6);
    p.setInterval(60);
    p.setSeed("0123456789abcdef".getBytes());
    p.setSerialNumber("000123456789");
    return p;
  }

  private static BaseRecordValidator validator(BaseRecordValidator v, int base)
  {
    v.setBaseCounter(base);
    v.setPIN("4321");
    return v;
  }

  @Test
  public void passcodeOfTimeTokenAcceptedThenNextCodeThenOldAndWrongRefused()
  {
    // the token shows its code; the server checks a passcode half a minute later
    String shown = validator(new AlgorithmOneBaseValidator(token(1)), NOW).computeTokencode(0);
    assertEquals(6, shown.length());
    BaseRecordValidator server = validator(new AlgorithmOneBaseValidator(token(1)), NOW + 30);
    byte[] passcode = ("4321" + shown).getBytes();
    assertTrue(server.matchesPasscode(passcode, passcode.length));
    // 1700000030 / 60 * 60 = 1699999980, the start of the 60-second window holding both NOW and
    // NOW + 30.
    assertEquals((NOW + 30) / 60 * 60, server.getMatchTime());

    String next = validator(new AlgorithmOneBaseValidator(token(1)), NOW + 60).computeTokencode(0);
    assertTrue(server.matchesPasscode(("4321" + next).getBytes(), 10));
    // The code of the following window matches and is recorded as an offset correction of 1.
    assertEquals(1, server.getOffsetCorrection());

    String old = server.getCodeAt(-5);
    assertFalse(server.matchesPasscode(("4321" + old).getBytes(), 10));
    assertFalse(server.matchesPasscode(("1111" + shown).getBytes(), 10));
    // One byte short of the full passcode is refused.
    assertFalse(server.matchesPasscode(passcode, passcode.length - 1));
  }

  @Test
  public void pinlessValidationMatchesTheCodeAlone()
  {
    BaseRecordValidator v = validator(new AlgorithmZeroBaseValidator(token(0)), NOW);
    String code = v.getCodeAt(0);
    // Without pinless validation, the code alone is not accepted.
    assertFalse(v.verify(code.getBytes(), 1));
    v.setDoPinlessValidation(true);
    assertTrue(v.verify(code.getBytes(), 1));
  }

  @Test
  public void eventTokenMatchesForwardOnlyAndCountsTheMatch()
  {
    BaseRecordValidator v = validator(new BaseRecordValidator(token(2)), 40);
    v.setDoPinlessValidation(true);
    String third = v.getCodeAt(3);
    String earlier = v.getCodeAt(-1);
    assertTrue(v.matchTokenCode(third.getBytes(), 5));
    // Base counter 40 plus the matched step 3 gives 43.
    assertEquals(43, v.getMatchTime());
    assertEquals(v.getCodeAt(4), v.generateTokenCode(v.getOffsetCorrection() + 1));
    assertFalse(v.matchTokenCode(earlier.getBytes(), 5));
    assertFalse(v.matchTokenCode(v.getCodeAt(9).getBytes(), 5));
  }

  @Test
  public void pinPadTokenAddsThePinDigitsIntoTheCode()
  {
    TokenParameters pinpad = setUp(new TokenParameters(1, 0) {
      public boolean getAddPIN() { return true; }
    });
    BaseRecordValidator v = validator(new AlgorithmOneBaseValidator(pinpad), NOW);
    String code = v.getCodeAt(0);
    byte[] passcode = new byte[6];
    v.computeTokencode(0, passcode, 0);
    for (int i = 0; i < 6; i++) {
      // Each digit is (code digit + PIN digit) mod 10, with the PIN left-padded to six digits:
      // code digit 9 plus PIN digit 4 gives 3.
      assertEquals((code.charAt(i) - '0' + "004321".charAt(i) - '0') % 10, passcode[i] - '0');
    }
    assertTrue(v.matchesPasscode(passcode, 6));
    // For a PIN-pad token, the PIN followed by the plain code is refused.
    assertFalse(v.matchesPasscode(("4321" + code).getBytes(), 10));
  }
}
