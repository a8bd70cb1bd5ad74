/*
 * Declares how RADIUS profiles are tied to what uses them: three searches find the principals,
 * aliases and agents linked to a profile, and three updates set or clear a principal's profile or
 * set an agent's profile within a realm. Principals are addressed by user GUID, realm and, when
 * linking, identity source.
 */
package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;

import java.util.Collection;

/**
 * Links principals, their aliases and agents to RADIUS profiles, and finds what a profile is
 * linked to.
 */
public interface RadiusProfileLinkAdministration {

    /**
     * Only the principal search declares InsufficientPrivilegeException and DataNotFoundException.
     * The alias and agent searches declare only InvalidArgumentException.
     */
    Collection<Principal> searchPrincipalsByProfileId(GUID profileId)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    Collection<AMPrincipalAlias> searchAliasesByProfileId(GUID profileId) throws InvalidArgumentException;

    Collection<Agent> searchAgentsByProfileId(GUID profileId) throws InvalidArgumentException;

    /**
     * The identity source GUID is needed here, to place the user, but not when unlinking.
     */
    void updatePrincipalProfile(GUID userGuid, GUID profileId, GUID realmId, GUID identitySourceId)
            throws InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException,
            DuplicateDataException, InvalidArgumentException;

    /**
     * Removes the user's profile link in the given realm. It takes no profile GUID.
     */
    void unlinkPrincipalFromProfile(GUID userGuid, GUID realmId)
            throws InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException,
            DuplicateDataException, InvalidArgumentException;

    /**
     * Sets the agent's profile within the realm.
     */
    void updateAgentProfile(GUID agentId, GUID profileId, GUID realmId)
            throws InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException,
            DuplicateDataException, InvalidArgumentException;
}
