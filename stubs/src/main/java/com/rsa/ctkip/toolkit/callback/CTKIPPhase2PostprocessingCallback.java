// Stand-in for the CT-KIP toolkit's phase-2 post-processing callback: after a ClientNonce the
// server hands it the new key (seed), the session and the key ID.
package com.rsa.ctkip.toolkit.callback;

public interface CTKIPPhase2PostprocessingCallback
{
   void setSeed(byte[] seed);

   void setSessionID(String sessionID);

   void setKeyID(byte[] keyID);

   void invoke(Object cfgData) throws CTKIPCallbackFailedException;

   byte[] getSeed();
}
