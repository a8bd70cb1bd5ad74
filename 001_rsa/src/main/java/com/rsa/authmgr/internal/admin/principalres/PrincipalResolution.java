package com.rsa.authmgr.internal.admin.principalres;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalres.data.RemotePrincipalResolutionInfo;
import com.rsa.authmgr.internal.admin.principalres.data.PrincipalResolutionData;
import com.rsa.common.GUID;

/**
 * This interface represents a API that can resolve a username to a Principal in Authentication Manager.
 * 
 */
public interface PrincipalResolution {
    public static String NAME = "PrincipalResolution"; //$NON-NLS-1$

    /**
     * Resolves a username to a Principal.
     *
     * @param username the username to resolve
     * @param agent the Agent that is calling the API.
     * @return A PrincipalResolutionData object, containing the result.
     * @throws PrincipalResolutionException
     */
    PrincipalResolutionData resolvePrincipal(String username, Agent agent) throws PrincipalResolutionException;

    /**
     * Same as previous method, but takes in a GUID instead of an Agent.
     *
     * @param username the username to resolve
     * @param agent the GUID passed in place of the Agent
     * @return A PrincipalResolutionData object, containing the result.
     * @throws PrincipalResolutionException
     */
    PrincipalResolutionData resolvePrincipalByGuid(String username, GUID agent) throws PrincipalResolutionException;

    /**
     * Resolves a remote user only.
     *
     * @param username the username to resolve
     * @param agent the Agent that is calling the API.
     * @return A RemotePrincipalResolutionInfo object, containing the result.
     * @throws PrincipalResolutionException
     */
    RemotePrincipalResolutionInfo resolveRemotePrincipal(String username, Agent agent) throws PrincipalResolutionException;

    /**
     * Applies the agent group access for a PrincipalResolutionData object.
     *
     * @param data the PrincipalResolutionData object to check
     * @param agent the Agent that is calling the API.
     * @throws AgentAccessCheckException
     */
    void applyAgentGroupAccess(PrincipalResolutionData data, Agent agent) throws AgentAccessCheckException;

    /**
     * Performs access checks for a remote user given an Agent.
     *
     * @param data the RemotePrincipalResolutionInfo object to check
     * @param agent the Agent that is calling the API.
     * @throws AgentAccessCheckException
     */
    void agentAccessCheck(RemotePrincipalResolutionInfo data, Agent agent) throws AgentAccessCheckException;

    /**
     * Same as applyAgentGroupAccess; the name the cross-realm home side calls.
     */
    void checkAgentAccess(PrincipalResolutionData data, Agent agent) throws AgentAccessCheckException;

    /**
     * Same as applyAgentGroupAccess; the name the offline-data engine calls.
     */
    void applyAgentAccess(PrincipalResolutionData data, Agent agent) throws AgentAccessCheckException;

}
