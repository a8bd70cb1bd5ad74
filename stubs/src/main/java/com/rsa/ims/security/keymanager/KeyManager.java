// Stand-in for the platform's KeyManager: named keys kept as secret-key entries of a PKCS#12
// Java KeyStore in the data folder (system property rsa.data.dir, default target/data), file
// keys.p12. The store's password is the system property rsa.keystore.password (default empty);
// a key may have a password of its own.
package com.rsa.ims.security.keymanager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;

import javax.crypto.spec.SecretKeySpec;

import com.rsa.common.InsufficientPrivilegeException;

public class KeyManager
{
   private final File file = new File(System.getProperty("rsa.data.dir", "target/data"), "keys.p12");
   private final char[] storePassword = System.getProperty("rsa.keystore.password", "").toCharArray();

   /** The key of that name; keyPassword null means the store's password. */
   public synchronized ManagedKey fetch(char[] keyPassword, String name)
      throws KeyNotFoundException, KeyPasswordCheckException, InsufficientPrivilegeException
   {
      KeyStore store = load();
      try
      {
         KeyStore.Entry entry = store.getEntry(name, new KeyStore.PasswordProtection(password(keyPassword)));
         if (!(entry instanceof KeyStore.SecretKeyEntry))
            throw new KeyNotFoundException("no managed key " + name);
         return new ManagedKey(((KeyStore.SecretKeyEntry) entry).getSecretKey().getEncoded());
      }
      catch (UnrecoverableKeyException e)
      {
         throw new KeyPasswordCheckException("wrong password for key " + name, e);
      }
      catch (GeneralSecurityException e)
      {
         throw new IllegalStateException("key store " + file + " unreadable", e);
      }
   }

   /** Keeps the key under that name, replacing any key of the name. */
   public synchronized void add(char[] keyPassword, String name, ManagedKey key)
      throws KeyPasswordCheckException, InsufficientPrivilegeException
   {
      KeyStore store = load();
      try
      {
         store.setEntry(name, new KeyStore.SecretKeyEntry(new SecretKeySpec(key.getKey(), "AES")),
            new KeyStore.PasswordProtection(password(keyPassword)));
         file.getParentFile().mkdirs();
         OutputStream out = new FileOutputStream(file);
         try
         {
            store.store(out, storePassword);
         }
         finally
         {
            out.close();
         }
      }
      catch (GeneralSecurityException e)
      {
         throw new IllegalStateException("key store " + file + " not written", e);
      }
      catch (IOException e)
      {
         throw new IllegalStateException("key store " + file + " not written", e);
      }
   }

   private char[] password(char[] keyPassword)
   {
      return keyPassword != null ? keyPassword : storePassword;
   }

   private KeyStore load() throws KeyPasswordCheckException
   {
      try
      {
         KeyStore store = KeyStore.getInstance("PKCS12");
         if (!file.exists())
         {
            store.load(null, null);
            return store;
         }
         InputStream in = new FileInputStream(file);
         try
         {
            store.load(in, storePassword);
         }
         finally
         {
            in.close();
         }
         return store;
      }
      catch (IOException e)
      {
         throw new KeyPasswordCheckException("key store " + file + " not opened", e);
      }
      catch (GeneralSecurityException e)
      {
         throw new IllegalStateException("key store " + file + " unreadable", e);
      }
   }
}
