/*
 * Builds an ordered array of identifying strings for a principal and its context. Realm names are
 * resolved through a statically injected SecurityDomainAdministration, so
 * setSecurityDomainAdministration must run before buildPrincipalKeys is given a non-null realm or
 * activating realm id.
 */
package com.rsa.authmgr.internal.admin.common;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.security.RSAPrincipal;

import java.security.Principal;

public final class PrincipalKeys
{
  private static SecurityDomainAdministration securityDomainAdministration;

  private PrincipalKeys() {}

  public static void setSecurityDomainAdministration(SecurityDomainAdministration sda)
  {
    securityDomainAdministration = sda;
  }

  public static String[] buildPrincipalKeys(Principal principal, GUID realmId, String clientId, String wsId, GUID activatingRealmId, String ssid, String sessionId)
  {
    int ix = 0;
    // Ten slots match the most the branches below can fill: guid, name, two per realm, client,
    // workstation, ssid and session. Unused trailing slots stay null, so a name plus clientId
    // gives [name, clientId, null, ...].
    String[] keys = new String[10];
    try
    {
      // The principal must be an RSAPrincipal; any other Principal type raises ClassCastException,
      // which is not caught here.
      RSAPrincipal rp = (RSAPrincipal)principal;
      if (rp.getGuid() != null) {
        keys[(ix++)] = rp.getGuid().getTypedGuid();
      }
      keys[(ix++)] = principal.getName();
      if (realmId != null)
      {
        keys[(ix++)] = realmId.getTypedGuid();
        keys[(ix++)] = securityDomainAdministration.getSecurityDomainName(realmId);
      }
      if (clientId != null) {
        keys[(ix++)] = clientId;
      }
      if (wsId != null) {
        keys[(ix++)] = wsId;
      }
      if (activatingRealmId != null)
      {
        keys[(ix++)] = activatingRealmId.getTypedGuid();
        keys[(ix++)] = securityDomainAdministration.getSecurityDomainName(activatingRealmId);
      }
      if (ssid != null) {
        keys[(ix++)] = ssid;
      }
      if (sessionId != null) {
        keys[(ix++)] = sessionId;
      }
    }
    catch (UnexpectedDataStoreException e)
    {
      // If a realm name lookup fails, the keys filled so far are still returned and the later
      // slots stay null.
      e.printStackTrace();
    }
    catch (DataNotFoundException e)
    {
      e.printStackTrace();
    }
    return keys;
  }
}
