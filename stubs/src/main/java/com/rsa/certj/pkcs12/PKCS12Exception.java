// Stand-in for the certificate toolkit's PKCS12Exception: a PFX/PKCS#12 file that can't be
// opened (bad password or corrupt).
package com.rsa.certj.pkcs12;

public class PKCS12Exception extends Exception
{
   public PKCS12Exception(String message, Throwable cause)
   {
      super(message, cause);
   }
}
