package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalres.AgentAccessCheckException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolution;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolutionException;
import com.rsa.authmgr.internal.admin.principalres.data.PrincipalResolutionData;
import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.util.UpnNormalizer;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.authn.PrincipalLocator;
import com.rsa.ims.authn.PrincipalResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class is responsible for performing principal resolution for an Authentication context.
 */
public class SecurIdPrincipalResolver
implements PrincipalResolver
{
    /**
     * Holds reference to PrincipalResolution used for custom UPN resolution
     */
    protected PrincipalResolution principalResolution;

    /**
     * Holds reference to AdminDirector
     */
    private AdminDirector adminDirector;
        
    /**
     * Holds reference to PrincipalLocator used when no custom UPN resolution is done
     */
    private PrincipalLocator principalLocator;
    
    /**
     * Array of Constants
     */
    private static String[] strings = {                    
        decodeString(decodeChars("")), //[0]
        decodeString(decodeChars("")),                   //[1]
        decodeString(decodeChars("")),           //[2]
    };
    
    /**
     * Configures the class to use a particular principal locator.
     * @param principalLocator PrincipalLocator to be used to locate principal
     */
    public void setPrincipalLocator (PrincipalLocator principalLocator)
    {
        this.principalLocator = principalLocator;
    }
    
    /**
     * Accesses the principal locator used to locate principal.
     * @return PrincipalLocator to be used to resolve principal
     */
    public PrincipalLocator getPrincipalLocator ()
    {
        return this.principalLocator;
    }
    
        
    /*----------------------------------------------------------------------------------*/
    /*                             PUBLIC METHODS                                       */
    /*----------------------------------------------------------------------------------*/    
    
    public void setPrincipalResolution (PrincipalResolution principalResolution)
    {
        this.principalResolution = principalResolution;
    }
    
    /**
     * @return the configured PrincipalResolution
     */
    public PrincipalResolution getPrincipalResolution()
    {
        return this.principalResolution;
    }
    
    /**
     * Configures the class to use a particular admin director.
     * 
     * @param adminDirector admin director to be used for directory operations
     */
    public void setAdminDirector (AdminDirector adminDirector)
    {
        this.adminDirector = adminDirector;
    }
            
    /**
     * Resolves the principal in the Authentication context. A custom UPN is resolved through
     * the principal resolution when an external agent is known; otherwise the principal locator is used.
     * @param authContext The Authentication context for which the principal needs to be resolved.
     * @return principal  The principal which is associated with the Authentication Context by principal resolution.
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     */
    public Principal[] resolvePrincipal(AuthenticationContext authContext) throws DataNotFoundException, DuplicateDataException
    {
    	Principal[] principal = null;
    	Agent extAgent;
        
        Boolean isCustomUpn = (Boolean)authContext.getRequestPromptParameterValue(strings[0]);
        byte[] extAgentAddress = (byte[])authContext.getRequestPromptParameterValue(strings[2]);
        InetAddress extAgentInetAddress = null;
        
        extAgent = null;
        try // Check if external agent address is available
        {
            if(extAgentAddress != null)
            {
                extAgentInetAddress = InetAddress.getByAddress(extAgentAddress);
                extAgent = this.adminDirector.findAgentByIpAddress(extAgentInetAddress.getHostAddress());
            }
        }
        catch (UnknownHostException exn)
        {
            // Does nothing continues with using principal locator
        }
        catch (AuthenticationException exn)
        {
            // Does nothing continues with using principal locator            
        }                
        
        if(isCustomUpn != null && isCustomUpn && extAgent != null)
        {
            try
            {
                String customUpn = (String)authContext.getRequestPromptParameterValue(strings[1]);
                customUpn = UpnNormalizer.normalize(customUpn);                
                PrincipalResolutionData prData = this.principalResolution.resolvePrincipal(customUpn, extAgent);
                this.principalResolution.applyAgentGroupAccess(prData, extAgent);
                principal = new Principal[1];
                principal[0] = prData.getPrincipal();
                return principal;
            }
            catch (AgentAccessCheckException exn)
            {
                /* Custom resolution failed, no principal is returned */
                return null;
            }
            catch (PrincipalResolutionException exn)
            {
                /* Custom resolution failed, no principal is returned */
                return null;
            }
        }
        else
        {
            principal = this.principalLocator.locatePrincipal(authContext.getIdentitySourceGuid(), authContext.getPrincipalId(), authContext.isCredentialValidation());        
            return principal;
        }
    }
    
    /**
     * Custom resolution is not supported; always returns null.
     * @param authContext
     * @return null
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     */
    public Principal[] resolvePrincipalCustom(AuthenticationContext authContext) throws DataNotFoundException, DuplicateDataException
    {
        return null;
    }
    
    private static char[] decodeChars(String s)
    {
    	final char[] values = s.toCharArray();
        if(values.length == 1)
        {
            values[0] ^= 12;
        }
        return values;
    }

    private static String decodeString(char[] values)
    {
        for(int val = 0; val < values.length; val++)
        {
            int index = val;
            char ch = values[index];
            int xor = 0;
            switch(val % 5)
            {
            case 0:
                xor = 40;
                break;
            case 1:
                xor = 59;
                break;
            case 2:
                xor = 24;
                break;
            case 3:
                xor = 64;
                break;
            default:
                xor = 12;
            }
            
            values[index] = (char)(ch ^ xor);
        }

        return new String(values).intern();
    }
}
