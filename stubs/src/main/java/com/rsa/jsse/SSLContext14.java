// Stand-in for the SSL toolkit's SSLContext14: hands on to javax.net.ssl.SSLContext.
package com.rsa.jsse;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.TrustManager;

public class SSLContext14
{
   private final SSLContext context;

   private SSLContext14(SSLContext context)
   {
      this.context = context;
   }

   public static SSLContext14 getInstance(String protocol) throws NoSuchAlgorithmException
   {
      return new SSLContext14(SSLContext.getInstance(protocol));
   }

   public void init(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom random)
      throws KeyManagementException
   {
      context.init(keyManagers, trustManagers, random);
   }

   public SSLServerSocketFactory getServerSocketFactory()
   {
      return context.getServerSocketFactory();
   }
}
