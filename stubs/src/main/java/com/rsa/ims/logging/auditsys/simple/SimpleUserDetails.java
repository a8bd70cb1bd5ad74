// Stands in for the platform's plain holder of the details of the user in an authentication
// audit record.
package com.rsa.ims.logging.auditsys.simple;

import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.UserDetails;

public class SimpleUserDetails implements UserDetails {
    private final String sessionId;
    private final GUID userId;
    private final GUID securityDomainId;
    private final GUID identitySourceId;
    private final String loginName;
    private final String firstName;
    private final String lastName;

    public SimpleUserDetails(String sessionId, GUID userId, GUID securityDomainId, GUID identitySourceId,
            String loginName, String firstName, String lastName) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.securityDomainId = securityDomainId;
        this.identitySourceId = identitySourceId;
        this.loginName = loginName;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId == null ? null : userId.getId();
    }

    public String getSecurityDomainId() {
        return securityDomainId == null ? null : securityDomainId.getId();
    }

    public String getIdentitySourceId() {
        return identitySourceId == null ? null : identitySourceId.getId();
    }

    public String getLoginName() {
        return loginName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
