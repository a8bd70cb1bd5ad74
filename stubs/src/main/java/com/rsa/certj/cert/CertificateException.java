// Stand-in for the certificate toolkit's CertificateException: a certificate that can't be
// read or checked.
package com.rsa.certj.cert;

public class CertificateException extends Exception
{
   public CertificateException(Throwable cause)
   {
      super(cause.toString(), cause);
   }
}
