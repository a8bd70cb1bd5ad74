// Stand-in for the toolkit's JSAFE_SecureRandom: JCE's SecureRandom of the name given.
package com.rsa.jsafe;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public abstract class JSAFE_SecureRandom extends SecureRandom
{
   public static SecureRandom getInstance(String algorithm, String device) throws NoSuchAlgorithmException
   {
      return SecureRandom.getInstance(algorithm);
   }
}
