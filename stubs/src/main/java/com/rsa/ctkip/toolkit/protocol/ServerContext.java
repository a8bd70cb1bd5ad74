// Stand-in for the CT-KIP toolkit's ServerContext: configuration, policy and session of one
// request.
package com.rsa.ctkip.toolkit.protocol;

import com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration;
import com.rsa.ctkip.toolkit.configuration.CTKIPServicePolicy;

public class ServerContext
{
   final CTKIPServerConfiguration configuration;
   final CTKIPServicePolicy policy;
   final SessionData sessionData;

   public ServerContext(CTKIPServerConfiguration configuration, CTKIPServicePolicy policy, SessionData sessionData)
   {
      this.configuration = configuration;
      this.policy = policy;
      this.sessionData = sessionData;
   }
}
