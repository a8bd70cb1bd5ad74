// Stand-in for the CT-KIP toolkit's CTKIPServerFactory: hands out a CTKIPServer per request
// once the protocol and callback configurations are set.
package com.rsa.ctkip.toolkit.protocol;

import com.rsa.ctkip.toolkit.common.CTKIPException;
import com.rsa.ctkip.toolkit.configuration.CTKIPCallbackConfiguration;
import com.rsa.ctkip.toolkit.configuration.CTKIPProtocolHandlerConfiguration;

public class CTKIPServerFactory
{
   private CTKIPProtocolHandlerConfiguration protocolConfiguration;
   private CTKIPCallbackConfiguration callbackConfiguration;

   public static CTKIPServerFactory getInstance() throws CTKIPException
   {
      return new CTKIPServerFactory();
   }

   public void setCTKIPProtocolHandlerConfiguration(CTKIPProtocolHandlerConfiguration configuration)
   {
      protocolConfiguration = configuration;
   }

   public void setCallbackConfiguration(CTKIPCallbackConfiguration configuration)
   {
      callbackConfiguration = configuration;
   }

   /** A new server, or null while the factory is not configured. */
   public CTKIPServer getService()
   {
      if (protocolConfiguration == null || callbackConfiguration == null)
         return null;
      return new CTKIPServer(callbackConfiguration);
   }
}
