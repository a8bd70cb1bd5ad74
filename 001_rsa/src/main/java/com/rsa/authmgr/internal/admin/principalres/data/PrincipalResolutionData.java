package com.rsa.authmgr.internal.admin.principalres.data;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;

/**
 * Represents the result of a username resolution.
 *
 */
public class PrincipalResolutionData {
    private Principal principal = null;
    private AMPrincipal amPrincipal = null;
    private AMPrincipalAlias amPrincipalAlias = null;

    private GUID agentActivatedGroupGuid = null;

    /**
     * @return the amPrincipal
     */
    public AMPrincipal getAMPrincipal() {
        return amPrincipal;
    }
    /**
     * @param amPrincipal the amPrincipal to set
     */
    public void setAMPrincipal(AMPrincipal amPrincipal) {
        this.amPrincipal = amPrincipal;
    }
    /**
     * @return the amPrincipalAlias
     */
    public AMPrincipalAlias getAMPrincipalAlias() {
        return amPrincipalAlias;
    }
    /**
     * @param amPrincipalAlias the amPrincipalAlias to set
     */
    public void setAMPrincipalAlias(AMPrincipalAlias amPrincipalAlias) {
        this.amPrincipalAlias = amPrincipalAlias;
    }
    /**
     * @return the principal
     */
    public Principal getPrincipal() {
        return principal;
    }
    /**
     * @param value the principal to set
     */
    public void setPrincipal(Principal value) {
        this.principal = value;
    }
    /**
     * @return the agentActivatedGroupGuid
     */
    public GUID getAgentActivatedGroupGuid() {
        return agentActivatedGroupGuid;
    }
    /**
     * @param agentActivatedGroupGuid the agentActivatedGroupGuid to set
     */
    public void setAgentActivatedGroupGuid(GUID agentActivatedGroupGuid) {
        this.agentActivatedGroupGuid = agentActivatedGroupGuid;
    }

}
