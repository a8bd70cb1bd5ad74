/*
 * Picks the RADIUS profile name for an authentication. It looks up the realm settings from the
 * root security domain of agentNS, then finds a user-side profile (the alias before the user, or
 * the trusted user's stored profile ID) and an agent-side profile (the user-scoped agent before
 * agentNS). When both exist, the realm's profile preference chooses between them. When neither
 * exists, the realm's default profile name is returned, with "__NONE__" mapped to null. The three
 * collaborators are injected through setters and must be set before any selection call, since each
 * is used without a null check.
 */
package com.rsa.authmgr.internal.radius.authn.impl;

import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.radius.RadiusPolicyAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.radius.authn.RadiusRuntime;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public class RadiusRuntimeImpl implements RadiusRuntime
{

    private TraceLog trace = TraceLog.getTraceLogger( RadiusRuntimeImpl.class );

    /**
     * profileAccess is used only for trusted-user profiles, policyAdmin loads realm settings, and
     * sdAdmin resolves an agent's root security domain.
     */
    private AMRadiusProfileAccess profileAccess;
    private RadiusPolicyAdministration policyAdmin;
    private SecurityDomainAdministration sdAdmin;

    @Override
    public String selectRadiusProfileForAuth( AMPrincipal user, AMPrincipalAlias alias, Agent agentNS,
            Agent agentUS )
    {
        // Settings are loaded first, so a realm lookup failure throws SystemException before any
        // profile is resolved.
        RadiusRealmSettingsDTO settings = findRadiusSettingsForAgent( agentNS );
        RadiusProfilesHBM userProfile = selectUserProfile( user, alias );
        RadiusProfilesHBM agentProfile = selectAgentProfile( agentNS, agentUS );
        RadiusProfilesHBM profile = selectProfileBasedOnPolicy( userProfile, agentProfile, settings );

        return handleSelectedProfile( profile, settings );
    }

    @Override
    public String selectRadiusProfileForAuth( RemotePrincipal principal, Agent agentNS, Agent agentUS )
    {
        RadiusRealmSettingsDTO settings = findRadiusSettingsForAgent( agentNS );
        // This is null when the trusted user has no profile ID or the ID is not found, so the
        // agent-side profile then decides.
        RadiusProfilesHBM userProfile = loadRemotePrincipalProfile( principal );
        RadiusProfilesHBM agentProfile = selectAgentProfile( agentNS, agentUS );
        RadiusProfilesHBM profile = selectProfileBasedOnPolicy( userProfile, agentProfile, settings );

        return handleSelectedProfile( profile, settings );
    }

    @Override
    public RadiusRealmSettingsDTO findRadiusSettingsForAgent( Agent agent )
    {
        try
        {
            // The root domain id of the agent's security domain serves as the realm id; agent must
            // be non-null.
            return lookupRadiusPolicyForRealm( sdAdmin.getSecurityDomainRootId( agent.getSecurityDomainId() ) );
        }
        catch( DataNotFoundException e )
        {
            String msg = "Unable to lookup root SecurityDomain for agent";
            trace.log( Level.ERROR, msg + ": " + e );
            // Wraps the checked DataNotFoundException in an unchecked SystemException, so callers
            // handle no checked exception.
            throw new SystemException( msg, e );
        }
    }

    /**
     * A chosen profile wins outright; otherwise the realm default is used, and it must be non-null
     * because equals is called on it. For example, a default of "__NONE__" returns null, while any
     * other default name is returned as is.
     */
    protected String handleSelectedProfile( RadiusProfilesHBM profile, RadiusRealmSettingsDTO settings )
    {
        if( profile != null )
        {
            return profile.getName();
        }

        String profileName = settings.getDefaultProfile();

        if( profileName.equals( "__NONE__" ) )
        {
            return null;
        }
        else
        {
            return profileName;
        }
    }

    protected RadiusProfilesHBM selectProfileBasedOnPolicy( RadiusProfilesHBM userProfile,
            RadiusProfilesHBM agentProfile, RadiusRealmSettingsDTO settings )
    {
        // The preference matters only when both profiles are present; a single non-null profile is
        // returned whatever the setting.
        RadiusRealmSettingsDTO.RadiusProfilePref pref = settings.getProfilePref();

        if( userProfile == null )
        {
            return agentProfile;
        }

        if( agentProfile == null )
        {
            return userProfile;
        }

        // both are non-null
        if( pref == RadiusRealmSettingsDTO.RadiusProfilePref.AGENT_PROFILE )
        {
            // Reached only when both profiles exist; any preference other than AGENT_PROFILE, null
            // included, falls through to the user profile.
            return agentProfile;
        }
        else
        {
            return userProfile;
        }
    }

    /**
     * Both checked lookup failures are turned into the same SystemException.
     */
    protected RadiusRealmSettingsDTO lookupRadiusPolicyForRealm( GUID realmId )
    {
        try
        {
            return policyAdmin.lookupRadiusPolicyPrivileged( realmId );
        }
        catch( DataNotFoundException e )
        {
            throw buildRealmLookupFailure( e );
        }
        catch( InvalidArgumentException e )
        {
            throw buildRealmLookupFailure( e );
        }
    }

    /**
     * Returns rather than throws, so each catch can write throw and the compiler sees the branch
     * end.
     */
    protected SystemException buildRealmLookupFailure( Exception e )
    {
        return new SystemException( "Unable to load RADIUS Realm Settings", e );
    }

    /**
     * agentNS must be non-null because its profile is the final fallback; the null checks above
     * guard only the trace output.
     */
    protected RadiusProfilesHBM selectAgentProfile( Agent agentNS, Agent agentUserScoped )
    {
        if( agentNS != null )
            trace.log( Level.VERBOSE, "AgentNS IP/profile: " + agentNS.getName() + " / " + agentNS.getProfile() );
        if( agentUserScoped != null )
            trace.log( Level.VERBOSE, "AgentUser IP/profile: " + agentUserScoped.getName() + " / "
                    + agentUserScoped.getProfile() );

        // use the US agent profile, if set, otherwise use the NS agent
        // profile
        if( agentUserScoped != null )
        {
            // A user-scoped agent overrides agentNS only when it actually carries a profile.
            RadiusProfilesHBM profile = agentUserScoped.getProfile();
            if( profile != null )
            {
                return profile;
            }
        }

        return agentNS.getProfile();
    }

    /**
     * An alias profile overrides the user's own; user must be non-null whenever the alias is null
     * or has no profile.
     */
    protected RadiusProfilesHBM selectUserProfile( AMPrincipal user, AMPrincipalAlias alias )
    {
        if( alias != null )
        {
            RadiusProfilesHBM profile = alias.getProfile();
            if( profile != null )
            {
                return profile;
            }
        }

        return user.getProfile();
    }

    protected RadiusProfilesHBM loadRemotePrincipalProfile( RemotePrincipal principal )
    {
        RadiusProfilesHBM profile = null;

        // Without a profile ID, null is returned and the profile store is not queried.
        if( principal.getRadiusProfileID() != null )
        {
            try
            {
                profile = profileAccess.load( principal.getRadiusProfileID() );
            }
            catch( DataNotFoundException e )
            {
                // A dangling profile ID is logged and treated as no profile instead of failing the
                // authentication.
                trace.log( Level.WARN, "Trusted User Radius Profile not found", e );
            }
        }
        return profile;
    }

    /**
     * These accessors are the injection points for the collaborators; the class never creates them
     * itself.
     */
    public RadiusPolicyAdministration getPolicyAdmin()
    {
        return policyAdmin;
    }

    public void setPolicyAdmin( RadiusPolicyAdministration policyAdmin )
    {
        this.policyAdmin = policyAdmin;
    }

    public AMRadiusProfileAccess getProfileAccess()
    {
        return profileAccess;
    }

    public void setProfileAccess( AMRadiusProfileAccess profileAccess )
    {
        this.profileAccess = profileAccess;
    }

    public SecurityDomainAdministration getSdAdmin()
    {
        return sdAdmin;
    }

    public void setSdAdmin( SecurityDomainAdministration sdAdmin )
    {
        this.sdAdmin = sdAdmin;
    }

}
