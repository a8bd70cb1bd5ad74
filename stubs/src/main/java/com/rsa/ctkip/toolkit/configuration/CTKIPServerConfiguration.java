// Stand-in for the CT-KIP toolkit's server configuration: keys, algorithms and service ID.
package com.rsa.ctkip.toolkit.configuration;

public interface CTKIPServerConfiguration
{
   void setBEREncodedRSAPrivateKey(byte[] key);

   void setBEREncodedRSAPubCert(byte[] cert);

   void setPublicKey(int keyID, byte[] key);

   void setPrivateKey(int keyID, byte[] key);

   void setKeyType(String keyType);

   String getKeyType();

   void setServiceID(String serviceID);

   String getServiceID();

   void setEncryptedAlgorithms(String[] algorithms);

   String[] getEncryptedAlgorithms();

   void setMacAlgorithms(String[] algorithms);

   String[] getMacAlgorithms();

   int getSeedLengthInBytes();

   void setPolicy(CTKIPServicePolicy policy);

   CTKIPServicePolicy getPolicy();
}
