/*
 * Static helpers that find the calling principal in the security context and query administration
 * beans fetched by name from ComponentUtils. getCurrentRealmId maps the caller to the root of its
 * security domain. getPrincialRealmGUID asks the identity-source bean for a domain.
 * isSuperAdminRole checks the caller's roles. The two caller-based helpers print failures and
 * return null or false, while getPrincialRealmGUID rethrows failures as IllegalStateException.
 */
package com.rsa.authmgr.internal.activitymonitor.common;

import com.rsa.common.GUID;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

public final class ScopeUtils {

  private ScopeUtils() {
  }

  /**
   * method used at run time to get guid of login realm or principal realm
   * 
   * @return GUID of the current realm or principal's realm
   */
  public static GUID getCurrentRealmId() {
    SecurityDomainAdministration securityDomainAdminBean = (SecurityDomainAdministration) ComponentUtils
        .getBean("SecurityDomainAdministration");
    PrincipalAdministration principalAdminBean = (PrincipalAdministration) ComponentUtils
        .getBean("PrincipalAdministration");

    GUID retGuid = null;

    try {
      // With no caller principal in the context, the result stays null.
      RSAPrincipal tmp = (RSAPrincipal) SecurityContext.getCallerPrincipal(RSAPrincipal.class);

      if (tmp != null) {
        // Looks the caller up by GUID to get its security domain, then asks for that domain's root
        // id.
        retGuid = securityDomainAdminBean.getSecurityDomainRootId(principalAdminBean
            .lookup(tmp.getGuid()).getSecurityDomain());
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return retGuid;

  }

  public static GUID getPrincialRealmGUID(GUID secDomainGUID) {
    IdentitySourceAdministration identitySourceAdminBean = (IdentitySourceAdministration) ComponentUtils
        .getBean("IdentitySourceAdministration");
    GUID retGuid = null;
    try {
      retGuid = identitySourceAdminBean.trustedGetSecurityDomain(secDomainGUID);
    } catch (Exception ex) {
      // The original exception is kept as the cause, and the message names the domain GUID.
      throw new IllegalStateException("Unable to look up security domain " + secDomainGUID, ex);
    }

    return retGuid;

  }

  public static boolean isSuperAdminRole() {
    AdminRoleAdministration adminRoleAdminBean = (AdminRoleAdministration) ComponentUtils
        .getBean("AdminRoleAdministration");
    boolean b = false;

    try {
      RSAPrincipal tmp = (RSAPrincipal) SecurityContext.getCallerPrincipal(RSAPrincipal.class);

      if (tmp != null) {
        // Stops at the first role flagged super-admin. No caller, no roles, or any exception all
        // give false.
        AdminRole[] roleArray = adminRoleAdminBean.getAdminRolesForPrincipal(tmp.getGuid());
        for (int i = 0; i < roleArray.length; i++) {
          if (roleArray[i].isSuperAdminRole()) {
            b = true;
            break;
          }
        }
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return b;

  }
}
