// Stand-in for the platform's PasswordHandler: the history hash of a password, Base64 of the
// named digest over salt (if any) and password, so the same input always gives the same hash.
package com.rsa.ims.security.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import com.rsa.ims.security.keymanager.KeyManager;

public class PasswordHandler
{
   /** keyManager: for keyed hashes, which this stand-in does not make. */
   public String hashPassword(String password, String salt, String algorithm, KeyManager keyManager)
   {
      try
      {
         MessageDigest digest = MessageDigest.getInstance(algorithm);
         if (salt != null)
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
         return Base64.getEncoder().encodeToString(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
      }
      catch (NoSuchAlgorithmException e)
      {
         throw new IllegalArgumentException("unknown hash algorithm " + algorithm, e);
      }
   }
}
