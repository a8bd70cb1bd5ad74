package com.rsa.authmgr.internal.radius.authn;

import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;

/**
 * Provides basic Radius runtime functionality that includes Realm settings lookup and Radius Profiles selection.
 *
 */
public interface RadiusRuntime
{
    
    /**
     * Bean name.
     */
    public static final String BEAN_NAME = "RadiusRuntime";
    
    /**
     * Finds the applicable profile for the given input parameters based on the Radius Policy.
     * @param user - User details. Used when the alias is null or has no profile.
     * @param alias - User/Alias details. Can be null, in this case, nothing will be used from input for alias parameter.
     * @param agentNS - AgentNS details. Its security domain selects the Radius Policy.
     * @param agentUS - AgentUS details. Can be null, implying No Agent is chosen
     * @return profile name, can be null
     */
    public String selectRadiusProfileForAuth( AMPrincipal user, AMPrincipalAlias alias, Agent agentNS, Agent agentUS );

    /**
     * Finds the applicable profile for the given input parameters based on the Radius Policy.
     * Flavor of the herein similar method for TU principals.
     * @param principal - Trusted user details. Its Radius profile is used if one is set.
     * @param agentNS - AgentNS details. Its security domain selects the Radius Policy.
     * @param agentUS - AgentUS details. Can be null, implying No Agent is chosen
     * @return profile name, can be null
     */
    public String selectRadiusProfileForAuth( RemotePrincipal principal, Agent agentNS, Agent agentUS );
    
    /**
     * Finds the Radius Realm Settings that apply to the given agent, looked up from
     * the root Security Domain of the agent's Security Domain.
     * @param agent the agent whose settings are looked up
     * @return the Radius Realm Settings of the agent's root Security Domain
     */
    public RadiusRealmSettingsDTO findRadiusSettingsForAgent( final Agent agent );
    
    
}
