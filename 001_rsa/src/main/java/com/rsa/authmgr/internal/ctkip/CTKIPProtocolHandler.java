/*
 * Declares a request handler that receives its configuration and collaborators through setters.
 * These are token-type and service configuration, a CTKIPServerFactory, a SessionManager, and
 * token, CTKIP and principal administration. processRequest turns one client request plus its
 * CTKIPData into a server response. It reports failure through CTKIPServiceFailureException, or
 * through InsufficientPrivilegeException when privileges fall short.
 */
package com.rsa.authmgr.internal.ctkip;

import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.ctkip.common.CTKIPClientRequest;
import com.rsa.authmgr.internal.ctkip.common.CTKIPData;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServerResponse;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServiceFailureException;
import com.rsa.authmgr.internal.ctkip.config.CTKIPServiceConfiguration;
import com.rsa.authmgr.internal.ctkip.config.TokenTypeBasedConfiguration;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ctkip.toolkit.protocol.CTKIPServerFactory;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.session.SessionManager;

public interface CTKIPProtocolHandler {
   void setTokenTypeBasedConfiguration(TokenTypeBasedConfiguration configuration);

   TokenTypeBasedConfiguration getTokenTypeBasedConfiguration();

   CTKIPServiceConfiguration getServiceConfiguration();

   void setServiceConfiguration(CTKIPServiceConfiguration serviceConfiguration);

   void setServerFactory(CTKIPServerFactory serverFactory);

   CTKIPServerFactory getServerFactory();

   void setSessionManager(SessionManager sessionManager);

   SessionManager getSessionManager();

   /**
    * The token, CTKIP and principal administration dependencies are write-only here, since no
    * getters are declared for them.
    */
   void setTokenAdministration(TokenAdministration tokenAdministration);

   void setCTKIPAdministration(CTKIPAdministration ctkipAdministration);

   void setPrincipalAdministration(PrincipalAdministration principalAdministration);

   /**
    * Takes the data separately from the request, unlike CTKIPServerService.processRequest, which
    * takes only the request.
    */
   CTKIPServerResponse processRequest(CTKIPClientRequest request, CTKIPData data) throws CTKIPServiceFailureException, InsufficientPrivilegeException;
}
