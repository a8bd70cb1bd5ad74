// Stand-in for the platform's KeyManagerUtils: fetches a managed key, making and keeping it
// first when it does not exist yet.
package com.rsa.ims.security.keymanager.utils;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.KeyNotFoundException;
import com.rsa.ims.security.keymanager.KeyPasswordCheckException;
import com.rsa.ims.security.keymanager.ManagedKey;

public class KeyManagerUtils
{
   public static ManagedKey getKey(String name, char[] keyPassword, KeyManager keyManager, ManagedKeyGenerator generator)
      throws KeyPasswordCheckException, InsufficientPrivilegeException
   {
      synchronized (keyManager)
      {
         try
         {
            return keyManager.fetch(keyPassword, name);
         }
         catch (KeyNotFoundException e)
         {
            ManagedKey key = generator.generate();
            keyManager.add(keyPassword, name, key);
            return key;
         }
      }
   }
}
