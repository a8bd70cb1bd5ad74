// Stands in for the platform's description of the user an authentication audit record is about.
package com.rsa.ims.logging.auditsys;

public interface UserDetails {
    String getSessionId();

    String getUserId();

    String getSecurityDomainId();

    String getIdentitySourceId();

    String getLoginName();

    String getFirstName();

    String getLastName();
}
