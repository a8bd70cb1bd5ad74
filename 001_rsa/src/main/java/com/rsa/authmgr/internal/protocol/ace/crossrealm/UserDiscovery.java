/*
 * Answers a DiscoverUserCommand. It first picks an enabled trust for the command's UUID and
 * external realm whose security domain name matches the local realm name. It then resolves the
 * login through an agent found for the request's address, or, when no agent is found, directly in
 * that trust's domain. setUserExists is called on every normal return, with false unless a
 * principal is found.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolution;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolutionException;
import com.rsa.authmgr.internal.admin.principalres.data.PrincipalResolutionData;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

import java.util.UUID;

final class UserDiscovery
{
    private UserDiscovery()
    {
    }
    
    public static void discover(DiscoverUserCommand command)
    {
        boolean userExists = false;
        PrincipalResolution principalResolution = (PrincipalResolution) ComponentUtils
                .getBean(PrincipalResolution.class);
        TrustAdministration trustAdmin = (TrustAdministration) ComponentUtils
                .getBean(TrustAdministration.class);
        SecurityDomainAdministration secDomain = (SecurityDomainAdministration) ComponentUtils
                .getBean(SecurityDomainAdministration.class);
        
        Trust filteredTrust = null;
        GUID currentSecurityDomainGUID = null;
        Trust[] filteredTrustes = null;
        
        try
        {
            // A malformed UUID string makes UUID.fromString throw IllegalArgumentException, which
            // is not caught here and leaves userExists unset by this call.
            filteredTrustes = trustAdmin.trustedLookupTrustByUUID(
                    UUID.fromString(command.getUuid()), command.getExternalRealmName());
            
            for(Trust trust: filteredTrustes)
            {
                String securityDomainName;
                try
                {
                    securityDomainName = (String) SecurityContext.doAsSystem(new SecurityDomainNameAction(secDomain, trust));
                }
                catch( Exception e )
                {
                    // Security domain not found, keep searching.
                    continue;
                }
                
                // Names compare case-insensitively. The loop does not stop at a match, so when
                // several trusts match, the last one in the array wins.
                if( trust.isEnabled() 
                        && command.getLocalRealmName().equalsIgnoreCase(securityDomainName) )
                {
                    filteredTrust = trust;
                    currentSecurityDomainGUID = trust.getSecurityDomain();
                }
            }           
            
        }
        catch(UnexpectedDataStoreException e)
        {
            // A data-store error or a missing trust ends discovery with userExists false.
            command.setUserExists(userExists);
            return;
        }
        catch(DataNotFoundException e)
        {
            command.setUserExists(userExists);
            return;
        }
        
        // With no matching enabled trust, no resolution is attempted and the answer is false.
        if(filteredTrust != null)
        {  
            Agent agent = null;
            try
            {
                // Any exception while locating the agent is treated as no agent, which falls back
                // to lookup by domain GUID.
                agent = (Agent) command.findAgent(filteredTrust,  command.getAgentIP(), secDomain);
            }
            catch(Exception e)
            {
                agent = null;
            }
            
            PrincipalResolutionData user = null;
            if(agent!=null)
            {
                try
                {
                    user = principalResolution.resolvePrincipal(command.getUserLogin(), agent);
                }
                catch(PrincipalResolutionException e)
                {
                    command.setUserExists(userExists);
                    return;
                }
            }
            else
            {
                try{
                    user = principalResolution.resolvePrincipalByGuid(command.getUserLogin(), currentSecurityDomainGUID);
                }
                catch(PrincipalResolutionException e)
                {
                    command.setUserExists(userExists);
                    return;
                }
            }
            
            // A resolution call that returns null rather than throwing also leaves userExists
            // false.
            if(user!=null)
            {
                userExists = true;
            }
        }
        
        command.setUserExists(userExists);   
    }
}
