package com.rsa.tcgen;

import java.security.GeneralSecurityException;

/**
 * Validator of a time token of algorithm 0: the code of an interval is cut from an
 * HMAC-SHA1 of the key over the interval number.
 */
public class AlgorithmZeroBaseValidator extends BaseRecordValidator
{
  public AlgorithmZeroBaseValidator(RSATokenRecordInterface tr)
  {
    super(tr);
  }

  protected boolean isEventBased()
  {
    return false;
  }

  protected byte[] computeMac(byte[] key, byte[] input) throws GeneralSecurityException
  {
    return hmac("HmacSHA1", key, input);
  }
}
