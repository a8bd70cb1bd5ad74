/*
 * Builds the server socket factory returned by getDefaultFactory, either the platform default or
 * an SSL factory. Callers set sslEnabled and, for SSL, a key store or a key store administrator,
 * then call init. getDefaultFactory throws until init has succeeded. In SSL mode the same key
 * store supplies both the key managers and the trust managers of the SSL context.
 */
package com.rsa.authmgr.internal.common.server;

import com.rsa.authmgr.internal.common.keystoremgt.KeyStoreAdministration;
import com.rsa.jsse.SSLContext14;

import java.security.KeyStore;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public class ServerSocketFactoryProvider
{
  /**
   * Algorithm, protocol and store-type names decoded once in the static block below.
   */
  private static final String keyStoreType;
  private static final String factoryAlgorithm;
  private static final String protocol;
  private ServerSocketFactory serverSocketFactory;
  private KeyStoreAdministration amKeyStore;
  private KeyStore keyStore;
  private boolean sslEnabled;
  private static String[] strings;

  /**
   * Decodes the names and the three error messages at class load, before any instance exists.
   */
  static
  {
    keyStoreType = decode(xorChars(""));
    protocol = decode(xorChars(""));
    factoryAlgorithm = decode(xorChars(""));
    strings = new String[] { decode(xorChars("")), decode(xorChars("")),
        decode(xorChars("")) };
  }

  public void setKeyStore(KeyStore keyStore)
  {
    this.keyStore = keyStore;
  }

  public void setAmKeyStore(KeyStoreAdministration amKeyStore)
  {
    this.amKeyStore = amKeyStore;
  }

  public boolean getSslEnabled()
  {
    return sslEnabled;
  }

  public void setSslEnabled(boolean sslEnabled)
  {
    this.sslEnabled = sslEnabled;
  }

  public ServerSocketFactory getDefaultFactory() throws TCPServerException
  {
    if (serverSocketFactory == null)
    {
      throw new TCPServerException(strings[2]);
    }
    return serverSocketFactory;
  }

  public void init() throws TCPServerException
  {
    try
    {
      if (sslEnabled)
      {
        // SSL needs a key source. A directly set KeyStore takes precedence, and the
        // administrator's server key store is used only as a fallback, then kept in the field.
        if ((keyStore == null) && (amKeyStore == null))
        {
          throw new TCPServerException(strings[0]);
        }
        if (keyStore == null)
        {
          keyStore = amKeyStore.getServerKeyStore();
        }

        KeyManagerFactory factory = KeyManagerFactory
            .getInstance(factoryAlgorithm);
        // The key managers are unlocked with the shared password constant from
        // KeyStoreAdministration.
        factory.init(keyStore, KeyStoreAdministration.KEYSTORE_PASSWORDS);

        TrustManagerFactory trust = TrustManagerFactory
            .getInstance(factoryAlgorithm);
        trust.init(keyStore);

        SSLContext14 ssl = SSLContext14.getInstance(protocol);

        ssl.init(factory.getKeyManagers(), trust.getTrustManagers(), null);

        serverSocketFactory = ssl.getServerSocketFactory();
      }
      else
      {
        serverSocketFactory = ServerSocketFactory.getDefault();
      }
    }
    catch (Exception e)
    {
      // Any failure, including the missing-keystore exception thrown above, is wrapped in a new
      // TCPServerException with message index 1. Callers therefore always get that message at this
      // level, and the first cause is kept inside.
      throw new TCPServerException(strings[1], e);
    }
  }

  /**
   * XORs a single-character input with 0x6A before decode runs. Other lengths pass through
   * unchanged.
   */
  private static char[] xorChars(String word)
  {
    char[] chars = word.toCharArray();
    if (chars.length == 1)
    {
      chars[0] = (char) (chars[0] ^ 0x6A);
    }
    return chars;
  }

  // Decodes an obfuscated string literal with a repeating five-value XOR key.
  private static String decode(char[] chars)
  {
    final int len = chars.length;
    // The key repeats every five characters: 43, 51, 89, 40, 106. So index 5 uses 43 again.
    for (int i = 0, imax = len; i < imax; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 43;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 89;
          break;
        case 3:
          key = 40;
          break;
        default:
          key = 106;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
