// Stand-in for the platform's StoredCertificate: a certificate kept by the CertificateManager,
// with its GUID, name and purpose.
package com.rsa.ims.security.certmanager;

import com.rsa.common.GUID;
import com.rsa.security.certmanager.CertificatePurpose;

public class StoredCertificate
{
   private GUID guid;
   private String name;
   private CertificatePurpose purpose;
   private byte[] certificateBytes;

   public GUID getGuid()
   {
      return guid;
   }

   public void setGuid(GUID guid)
   {
      this.guid = guid;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public CertificatePurpose getPurpose()
   {
      return purpose;
   }

   public void setPurpose(CertificatePurpose purpose)
   {
      this.purpose = purpose;
   }

   public byte[] getCertificateBytes()
   {
      return certificateBytes;
   }

   public void setCertificateBytes(byte[] certificateBytes)
   {
      this.certificateBytes = certificateBytes;
   }
}
