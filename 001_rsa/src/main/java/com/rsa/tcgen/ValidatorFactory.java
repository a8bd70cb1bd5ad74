/*
 * Builds a TokenValidator from a token record and a credential type. Every create overload ends in
 * the four-argument form; a raw Token is wrapped in TokenRecord2 and a missing context becomes
 * null. The type is mapped through CredentialTypeOrdinalMap. PASSCODE gets a matcher-free
 * validator chosen by the record's algorithm. EAP32, WP_ALGOR2 and WP_ALGOR5 first get a matcher
 * built from a context of the exact required class, then a matcher-backed validator chosen by
 * algorithm. An unmapped type or an algorithm other than 0, 1 or 2 throws
 * IllegalArgumentException.
 */
package com.rsa.tcgen;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.tcgen.ctx.Context;
import com.rsa.tcgen.ctx.NetAddressContext;
import com.rsa.tcgen.ctx.SessionContext;
import com.rsa.tcgen.matcher.CredentialMatcher;
import com.rsa.tcgen.matcher.EAP32CredentialMatcher;
import com.rsa.tcgen.matcher.WpcodeMatcher;

import java.security.GeneralSecurityException;

public final class ValidatorFactory
{
  private static String[] messages = { decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")) };

  private ValidatorFactory() {}

  public static TokenValidator create(Token tr, CredentialType ct)
  {
    return create(new TokenRecord2(tr), ct);
  }

  public static TokenValidator create(Token tr, CredentialType ct, Context ctxt)
  {
    return create(new TokenRecord2(tr), ct, ctxt);
  }

  public static TokenValidator create(RSATokenRecordInterface tr, CredentialType ct)
  {
    // A null context works for PASSCODE, which never reads it, but the matcher types then fail in
    // checkContextType.
    return create(tr, ct, null);
  }

  public static TokenValidator create(RSATokenRecordInterface tr, CredentialType ct, Context ctxt)
  {
    // A null ct throws NullPointerException at ordinal(); types mapped to 0 match no case and
    // reach the throw below.
    switch (CredentialTypeOrdinalMap.ordinalMap[ct.ordinal()]) {
    case 1:
      return createForAlgorithm(tr);
    case 2:
    case 3:
    case 4:
      // For example, EAP32 maps to 2, so createMatcher requires a SessionContext and its matcher
      // is paired with the algorithm's validator.
      CredentialMatcher m = createMatcher(ct, ctxt);
      return createWithMatcher(tr, m);
    }

    throw new IllegalArgumentException(messages[7]);
  }
  private static TokenValidator createForAlgorithm(RSATokenRecordInterface tr) {
    // Algorithms 0, 1 and 2 pick the base validators, which take no matcher.
    switch (tr.getAlgorithm()) {
    case 0:
      return new AlgorithmZeroBaseValidator(tr);
    case 1:
      return new AlgorithmOneBaseValidator(tr);
    case 2:
      return new BaseRecordValidator(tr);
    }
    throw new IllegalArgumentException(messages[7]);
  }
  private static TokenValidator createWithMatcher(RSATokenRecordInterface tr, CredentialMatcher m) {
    // The matcher is built before this algorithm check, so an unsupported algorithm throws only
    // after one matcher has been constructed.
    switch (tr.getAlgorithm()) {
    case 0:
      return new AlgorithmZeroValidator(tr, m);
    case 1:
      return new AlgorithmOneValidator(tr, m);
    case 2:
      return new AlgorithmTwoValidator(tr, m);
    }
    throw new IllegalArgumentException(messages[7]);
  }

  protected static CredentialMatcher createMatcher(CredentialType ct, Context ctxt)
  {
    // Case 1 rejects PASSCODE for direct calls from elsewhere in the package; create never routes
    // PASSCODE here.
    switch (CredentialTypeOrdinalMap.ordinalMap[ct.ordinal()]) {
    case 1:
      throw new IllegalArgumentException(messages[6]);
    case 2:
      checkContextType(ctxt, SessionContext.class, messages[5]);
      return new EAP32CredentialMatcher((SessionContext)ctxt);
    case 3:
    case 4:
      // WP_ALGOR2 and WP_ALGOR5 share the NetAddressContext check and differ only in the ct passed
      // on.
      checkContextType(ctxt, NetAddressContext.class, messages[3]);
      return createCryptoMatcher(ct, (NetAddressContext)ctxt);
    }
    throw new IllegalArgumentException(
      messages[4]);
  }

  protected static WpcodeMatcher createCryptoMatcher(CredentialType ct, NetAddressContext ctxt)
  {
    try
    {
      return new WpcodeMatcher(ct, ctxt);
    } catch (GeneralSecurityException e) {
      // The checked GeneralSecurityException is rethrown unchecked with the original as its cause,
      // so it reaches callers of create as IllegalArgumentException.
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Null gets its own message, and the class must match exactly, so an instance of a subclass of
   * clazz is rejected too.
   */
  protected static void checkContextType(Context ctxt, Class clazz, String name) {
    if (ctxt == null)
    {
      throw new IllegalArgumentException(messages[1] + name + messages[0]);
    }

    if (!ctxt.getClass().equals(clazz))
    {
      throw new IllegalArgumentException(messages[2] + name + messages[0]);
    }
  }

  // First step of decoding an obfuscated string literal.
  private static char[] toXorChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
    {
      // Only a one-character input gets this XOR; other lengths are returned as they are.
      chars[0] = (char)(chars[0] ^ 0x66);
    }
    return chars;
  }

  // XORs each character with a key that cycles every five positions.
  private static String decrypt(char[] xorChars) {
    int len = xorChars.length;

    for (int i = 0; i < len; i++) {
      // Keys cycle by i % 5, so a second pass over the same array restores the original
      // characters.
      xorChars[i] = (char)(xorChars[i] ^
        ((i % 5 == 3) ? 'a' : (i % 5 == 1) ? 't' : (i % 5 == 0) ? 'i' : (i % 5 == 2) ? 'w' : 'f'));
    }
    return new String(xorChars).intern();
  }
}
