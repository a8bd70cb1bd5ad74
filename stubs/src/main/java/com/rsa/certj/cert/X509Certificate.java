// Stand-in for the certificate toolkit's X509Certificate: a DER certificate read with
// java.security.cert.CertificateFactory "X.509"; keys handed out as JSAFE_PublicKey.
package com.rsa.certj.cert;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;

import javax.security.auth.x500.X500Principal;

import com.rsa.jsafe.JSAFE_PublicKey;

public class X509Certificate
{
   private final java.security.cert.X509Certificate cert;

   /** The certificate encoded at offset in data; special (flags) is not used. */
   public X509Certificate(byte[] data, int offset, int special) throws CertificateException
   {
      try
      {
         CertificateFactory factory = CertificateFactory.getInstance("X.509");
         cert = (java.security.cert.X509Certificate) factory.generateCertificate(
            new ByteArrayInputStream(data, offset, data.length - offset));
      }
      catch (GeneralSecurityException e)
      {
         throw new CertificateException(e);
      }
   }

   public JSAFE_PublicKey getSubjectPublicKey(String device) throws CertificateException
   {
      return new JSAFE_PublicKey(cert.getPublicKey());
   }

   public X500Principal getSubjectName()
   {
      return cert.getSubjectX500Principal();
   }

   public byte[] getSignature()
   {
      return cert.getSignature();
   }

   /** True when issuerKey verifies this certificate's signature. */
   public boolean verifyCertificateSignature(String device, JSAFE_PublicKey issuerKey, SecureRandom random)
      throws CertificateException
   {
      try
      {
         cert.verify(issuerKey.getKey());
         return true;
      }
      catch (SignatureException e)
      {
         return false;
      }
      catch (GeneralSecurityException e)
      {
         throw new CertificateException(e);
      }
   }
}
