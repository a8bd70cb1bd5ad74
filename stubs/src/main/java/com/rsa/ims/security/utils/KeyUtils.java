// Stand-in for the platform's KeyUtils: a managed key as the crypto key that uses it (the
// managed keys of this server are AES data-encipherment keys).
package com.rsa.ims.security.utils;

import com.rsa.ims.security.crypto.CryptoKey;
import com.rsa.ims.security.crypto.DataEnciphermentKey;
import com.rsa.ims.security.keymanager.ManagedKey;

public class KeyUtils
{
   public static CryptoKey cast2CryptoKey(ManagedKey key)
   {
      return new DataEnciphermentKey(key.getKey());
   }
}
