// Stand-in for the platform's CertificateManager: certificates kept as trusted-certificate
// entries of a PKCS#12 Java KeyStore in the data folder (system property rsa.data.dir, default
// target/data), file certificates.p12; GUID, name and purpose are attributes of each entry.
// Searches take equality filters on "guid", "name" or "purpose".
package com.rsa.ims.security.certmanager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PKCS12Attribute;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.search.Empty;
import com.rsa.common.search.Equal;
import com.rsa.common.search.Filter;
import com.rsa.common.search.Simple;
import com.rsa.ims.common.IMSGUID;
import com.rsa.security.certmanager.CertificatePurpose;

public class CertificateManager
{
   private static final String GUID_OID = "0.9.2342.19200300.100.1.1";
   private static final String NAME_OID = "2.5.4.41";
   private static final String PURPOSE_OID = "2.5.4.72";

   private final File file = new File(System.getProperty("rsa.data.dir", "target/data"), "certificates.p12");
   private final char[] password = System.getProperty("rsa.keystore.password", "").toCharArray();

   /** Keeps the certificate, giving it a new GUID if it has none. */
   public synchronized void add(StoredCertificate cert) throws DuplicateDataException, InsufficientPrivilegeException
   {
      KeyStore store = load();
      for (StoredCertificate stored : all(store))
      {
         if (stored.getName().equals(cert.getName()) || (cert.getGuid() != null && stored.getGuid().equals(cert.getGuid())))
            throw new DuplicateDataException("a certificate named " + cert.getName() + " is stored already");
      }
      if (cert.getGuid() == null)
         cert.setGuid(new IMSGUID());
      Set<KeyStore.Entry.Attribute> attributes = new HashSet<KeyStore.Entry.Attribute>();
      attributes.add(new PKCS12Attribute(GUID_OID, cert.getGuid().getTypedGuid()));
      attributes.add(new PKCS12Attribute(NAME_OID, cert.getName()));
      attributes.add(new PKCS12Attribute(PURPOSE_OID, cert.getPurpose().toString()));
      try
      {
         Certificate certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(cert.getCertificateBytes()));
         store.setEntry(cert.getGuid().getId(), new KeyStore.TrustedCertificateEntry(certificate, attributes), null);
      }
      catch (GeneralSecurityException e)
      {
         throw new IllegalArgumentException("not an X.509 certificate: " + cert.getName(), e);
      }
      save(store);
   }

   public synchronized StoredCertificate lookup(GUID guid) throws DataNotFoundException, InsufficientPrivilegeException
   {
      for (StoredCertificate stored : all(load()))
         if (stored.getGuid().equals(guid))
            return stored;
      throw new DataNotFoundException("no stored certificate " + guid);
   }

   public synchronized void delete(GUID guid) throws DataNotFoundException, InsufficientPrivilegeException
   {
      KeyStore store = load();
      lookup(guid);
      try
      {
         store.deleteEntry(guid.getId());
      }
      catch (GeneralSecurityException e)
      {
         throw new IllegalStateException("certificate store " + file + " unreadable", e);
      }
      save(store);
   }

   public synchronized StoredCertificate[] search(Filter filter) throws InsufficientPrivilegeException
   {
      return search(filter, false);
   }

   /** Like search, among the certificates kept for a trust purpose. */
   public synchronized StoredCertificate[] trustedSearch(Filter filter) throws InsufficientPrivilegeException
   {
      return search(filter, true);
   }

   private StoredCertificate[] search(Filter filter, boolean trustOnly)
   {
      List<StoredCertificate> found = new ArrayList<StoredCertificate>();
      for (StoredCertificate stored : all(load()))
         if ((!trustOnly || stored.getPurpose().isTrust()) && matches(filter, stored))
            found.add(stored);
      return found.toArray(new StoredCertificate[found.size()]);
   }

   private static boolean matches(Filter filter, StoredCertificate cert)
   {
      if (filter instanceof Empty)
         return true;
      if (!(filter instanceof Simple) || !(((Simple) filter).type instanceof Equal))
         throw new IllegalArgumentException("only equality filters are supported: " + filter);
      Simple simple = (Simple) filter;
      String value = String.valueOf(simple.value);
      if (simple.attr.equalsIgnoreCase("guid"))
         return value.equals(cert.getGuid().getId()) || value.equals(cert.getGuid().getTypedGuid());
      if (simple.attr.equalsIgnoreCase("name"))
         return value.equals(cert.getName());
      if (simple.attr.equalsIgnoreCase("purpose"))
         return value.equals(cert.getPurpose().toString());
      return false;
   }

   private List<StoredCertificate> all(KeyStore store)
   {
      List<StoredCertificate> certs = new ArrayList<StoredCertificate>();
      try
      {
         for (String alias : Collections.list(store.aliases()))
         {
            KeyStore.Entry entry = store.getEntry(alias, null);
            StoredCertificate cert = new StoredCertificate();
            for (KeyStore.Entry.Attribute attribute : entry.getAttributes())
            {
               if (attribute.getName().equals(GUID_OID))
                  cert.setGuid(GUID.parse(attribute.getValue()));
               else if (attribute.getName().equals(NAME_OID))
                  cert.setName(attribute.getValue());
               else if (attribute.getName().equals(PURPOSE_OID))
                  cert.setPurpose(CertificatePurpose.valueOf(attribute.getValue()));
            }
            cert.setCertificateBytes(((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate().getEncoded());
            certs.add(cert);
         }
      }
      catch (GeneralSecurityException e)
      {
         throw new IllegalStateException("certificate store " + file + " unreadable", e);
      }
      catch (GUID.UnknownGUIDTypeException e)
      {
         throw new IllegalStateException("certificate store " + file + " unreadable", e);
      }
      return certs;
   }

   private KeyStore load()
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
            store.load(in, password);
         }
         finally
         {
            in.close();
         }
         return store;
      }
      catch (IOException e)
      {
         throw new IllegalStateException("certificate store " + file + " unreadable", e);
      }
      catch (GeneralSecurityException e)
      {
         throw new IllegalStateException("certificate store " + file + " unreadable", e);
      }
   }

   private void save(KeyStore store)
   {
      try
      {
         file.getParentFile().mkdirs();
         OutputStream out = new FileOutputStream(file);
         try
         {
            store.store(out, password);
         }
         finally
         {
            out.close();
         }
      }
      catch (IOException e)
      {
         throw new IllegalStateException("certificate store " + file + " not written", e);
      }
      catch (GeneralSecurityException e)
      {
         throw new IllegalStateException("certificate store " + file + " not written", e);
      }
   }
}
