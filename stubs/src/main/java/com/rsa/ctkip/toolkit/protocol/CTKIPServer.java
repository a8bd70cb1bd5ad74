// Stand-in for the CT-KIP toolkit's CTKIPServer, the 4-pass exchange of RFC 4758 in plain form
// (the toolkit is not rebuilt): a ClientHello gets a ServerHello (status Continue, a server
// nonce, the first configured algorithms); a ClientNonce gets a ServerFinished (status Success)
// and a new random key of the configured seed length, handed to the phase-2 callback. The
// client's encrypted nonce is not read, so the key is not one the client can derive.
package com.rsa.ctkip.toolkit.protocol;

import java.security.SecureRandom;

import com.rsa.ctkip.toolkit.callback.CTKIPCallbackFailedException;
import com.rsa.ctkip.toolkit.callback.CTKIPPhase2PostprocessingCallback;
import com.rsa.ctkip.toolkit.common.CTKIPException;
import com.rsa.ctkip.toolkit.configuration.CTKIPCallbackConfiguration;
import com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration;
import com.rsa.ctkip.toolkit.types.ClientHelloPDU;
import com.rsa.ctkip.toolkit.types.ClientNoncePDU;
import com.rsa.ctkip.toolkit.types.ServerFinishedPDU;
import com.rsa.ctkip.toolkit.types.ServerHelloPDU;
import com.rsa.ctkip.toolkit.types.StatusCode;

public class CTKIPServer
{
   private static final int DEFAULT_SEED_LENGTH = 16;
   private static final SecureRandom RANDOM = new SecureRandom();

   private final CTKIPCallbackConfiguration callbackConfiguration;
   private CTKIPPhase2PostprocessingCallback phase2Callback;

   CTKIPServer(CTKIPCallbackConfiguration callbackConfiguration)
   {
      this.callbackConfiguration = callbackConfiguration;
   }

   public ServerHelloPDU processRequest(ClientHelloPDU request, ServerContext context)
   {
      CTKIPServerConfiguration config = context.configuration;
      byte[] nonce = new byte[DEFAULT_SEED_LENGTH];
      RANDOM.nextBytes(nonce);
      return new ServerHelloPDU(context.sessionData.getSessionID(), StatusCode.getEnumerationValue(0),
         config.getKeyType(), first(config.getEncryptedAlgorithms()), first(config.getMacAlgorithms()), nonce);
   }

   public ServerFinishedPDU processRequest(ClientNoncePDU request, ServerContext context) throws CTKIPException
   {
      CTKIPServerConfiguration config = context.configuration;
      SessionData session = context.sessionData;
      int length = config.getSeedLengthInBytes() > 0 ? config.getSeedLengthInBytes() : DEFAULT_SEED_LENGTH;
      byte[] seed = new byte[length];
      RANDOM.nextBytes(seed);
      String status = StatusCode.getEnumerationValue(1);
      String className = callbackConfiguration.getCtkipPhase2PostprocessCallbackImplClassname();
      if (className != null)
      {
         try
         {
            phase2Callback = (CTKIPPhase2PostprocessingCallback) Class.forName(className).newInstance();
         }
         catch (ReflectiveOperationException e)
         {
            throw new CTKIPException("cannot create callback " + className, e);
         }
         phase2Callback.setSeed(seed);
         phase2Callback.setSessionID(request.getSessionID().getValue());
         phase2Callback.setKeyID(session.getKeyID());
         try
         {
            phase2Callback.invoke(context);
         }
         catch (CTKIPCallbackFailedException e)
         {
            status = StatusCode.getEnumerationValue(2);
         }
      }
      return new ServerFinishedPDU(request.getSessionID().getValue(), status, session.getTokenID(), session.getKeyID(),
         context.policy.getKeyExpiryDate(), config.getServiceID(), context.policy.getOtpFormat(), context.policy.getOtpLength(), context.policy.getOtpMode());
   }

   public CTKIPPhase2PostprocessingCallback getPhase2PostprocessingCallback()
   {
      return phase2Callback;
   }

   private static String first(String[] values)
   {
      return values == null || values.length == 0 ? null : values[0];
   }
}
