// Stand-in for the platform's X509CertificateUtils: a certificate from its DER or PEM bytes.
package com.rsa.ims.security.utils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import com.rsa.common.InvalidArgumentException;

public class X509CertificateUtils
{
   public static X509Certificate bytesToCertificate(byte[] bytes) throws InvalidArgumentException
   {
      try
      {
         return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bytes));
      }
      catch (CertificateException e)
      {
         throw new InvalidArgumentException("not an X.509 certificate", e);
      }
   }
}
