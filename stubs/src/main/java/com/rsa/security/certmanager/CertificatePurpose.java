// Stand-in for the platform's CertificatePurpose: what a stored certificate is kept for; trust
// purposes are the certificates a trusted search answers.
package com.rsa.security.certmanager;

public final class CertificatePurpose
{
   public static final CertificatePurpose DEPLOYMENT_CA_CERT = new CertificatePurpose("DEPLOYMENT_CA_CERT", false);
   public static final CertificatePurpose RADIUS_TRUST_CERT = new CertificatePurpose("RADIUS_TRUST_CERT", true);

   private final String name;
   private final boolean trust;

   private CertificatePurpose(String name, boolean trust)
   {
      this.name = name;
      this.trust = trust;
   }

   public static CertificatePurpose valueOf(String name)
   {
      for (CertificatePurpose purpose : new CertificatePurpose[] { DEPLOYMENT_CA_CERT, RADIUS_TRUST_CERT })
         if (purpose.name.equals(name))
            return purpose;
      throw new IllegalArgumentException("unknown certificate purpose " + name);
   }

   public boolean isTrust()
   {
      return trust;
   }

   @Override
   public String toString()
   {
      return name;
   }
}
