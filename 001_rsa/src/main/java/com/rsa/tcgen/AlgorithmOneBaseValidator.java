package com.rsa.tcgen;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Validator of a time token of algorithm 1: the code of an interval is cut from an AES
 * CBC-MAC of the key over the interval number (a seed of another size than an AES key is
 * first hashed to 16 bytes).
 */
public class AlgorithmOneBaseValidator extends BaseRecordValidator
{
  public AlgorithmOneBaseValidator(RSATokenRecordInterface tr)
  {
    super(tr);
  }

  protected boolean isEventBased()
  {
    return false;
  }

  protected byte[] computeMac(byte[] key, byte[] input) throws GeneralSecurityException
  {
    if (key.length != 16 && key.length != 24 && key.length != 32) {
      key = MessageDigest.getInstance("MD5").digest(key);
    }
    byte[] padded = new byte[(input.length + 15) / 16 * 16];
    System.arraycopy(input, 0, padded, 0, input.length);
    Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
    aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
    byte[] out = aes.doFinal(padded);
    byte[] mac = new byte[16];
    System.arraycopy(out, out.length - 16, mac, 0, 16);
    return mac;
  }
}
