// Stand-in for the SSL toolkit's CipherSuiteLists: the suites JSSE enables by default.
package com.rsa.ssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class CipherSuiteLists
{
   public static CipherSuite[] Default_TLSv1()
   {
      String[] names;
      try
      {
         names = SSLContext.getDefault().getDefaultSSLParameters().getCipherSuites();
      }
      catch (NoSuchAlgorithmException e)
      {
         throw new IllegalStateException(e);
      }
      CipherSuite[] suites = new CipherSuite[names.length];
      for (int i = 0; i < names.length; i++)
         suites[i] = new CipherSuite(names[i]);
      return suites;
   }
}
