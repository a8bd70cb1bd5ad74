package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.smsmgt.InvalidDestinationAddressException;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationLocator;
import com.rsa.authmgr.internal.authmethod.SMSAuthenticatorHelper;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.security.SecurityContext;

import java.util.Date;

import javax.security.auth.Subject;

/**
 * This class is responsible for managing SMS authenticator and configuration
 */
public class SmsAuthenticatorManager
implements SMSAuthenticatorHelper
{  
    /**
     * Configured SMSAuthenticatorAdministration service. Used for locating and
     * updating SMS authenticators
     */
    SMSAuthenticatorAdministration smsAuthenticatorAdministration;
    
    /**
     * Configured PrincipalAdministration service. Used for resolving principals
     */
    PrincipalAdministration principalAdministration;
    

    private SMSConfigurationLocator smsConfigurationLocator;
    
    private static String[] strings = {                    
        decodeString(decodeChars("")),          //[0]
        decodeString(decodeChars("")), //[1]
        decodeString(decodeChars("")),          //[2]
        decodeString(decodeChars("")),  //[3]
        decodeString(decodeChars("")), //[4]
        decodeString(decodeChars("")),   //[5]
        decodeString(decodeChars("")), //[6]
        decodeString(decodeChars("")),//[7]
        decodeString(decodeChars("")),       //[8]
        
    
    };

    
    /**
     * Constructs new instance
     */
    public SmsAuthenticatorManager ()
    {
    }
    
    
    /**
     * Finds the SMSAuthenticator assigned to the Principal.
     *
     * @param principal The Principal with which the SMS authenticator is associated.
     * @return SMSAuthenticator the SMS authenticator for the given principal
     */
    public SMSAuthenticator findSmsAuthenticator(Principal principal)
    {
        try
        {
            return (SMSAuthenticator) SecurityContext.doAs(SecurityContext.getSystemSubject(), new SmsAuthenticatorLookupAction(this, principal));
        }
        catch (InsufficientPrivilegeException exn)
        {
            throw new SystemException(strings[3], exn);
        }
        catch (DataNotFoundException exn)
        {
            throw new SystemException(strings[4], exn);
        }
        catch (Exception exn)
        {
            throw new SystemException(strings[8], exn);
        }                
    }
    
    
    /**
     * Resolve the principal with the given GUID in the given identity source.
     *
     * @param principalId The GUID of the principal
     * @param idSourceGuid The GUID of the identity source
     * @return Principal the resolved principal
     */
    
    public Principal resolvePrincipal(GUID principalId, GUID idSourceGuid)
    {
        Principal principal = null;
        
        try
        {
            principal = (Principal) SecurityContext.doAs(SecurityContext.getSystemSubject(), new TrustedPrincipalLookupAction(this, idSourceGuid, principalId));
        }
        catch (DataNotFoundException exn)
        {
            throw new SystemException(strings[7], exn);
        }
        catch (Exception exn)
        {
            throw new SystemException(strings[6], exn);
        }
        
        return principal;
    }    
    
    
    /**
     * Sets the PIN on the SMS authenticator and saves it.
     * 
     * @param smsAuth The SMS authenticator to be updated.
     * @param activeTokenPolicy The active token policy
     * @param pin The PIN to be associated with the SMS authenticator
     * @throws InvalidDestinationAddressException 
     */
    public void sendTokenCodeSms (SMSAuthenticator smsAuth, RuntimeTokenPolicy activeTokenPolicy, String pin)
        throws InvalidDestinationAddressException
    {
        //Set the PIN Modification date, unique ID of the RuntimeTokenPolicy
        //and the latest PIN check date in the SMS authenticator
        Date pinModifiedDate = new Date ();
        smsAuth.setPinModifiedDate(pinModifiedDate);
        smsAuth.setLastPolicyPinCheckId(activeTokenPolicy.getId());
        smsAuth.setLastPolicyPinCheckDate(pinModifiedDate);
        smsAuth.setPin(pin);
        
        
        Subject              sysSubject  = SecurityContext.getSystemSubject();
        
        try
        {
            SecurityContext.doAs(sysSubject, new SetPermPinAction(this, smsAuth, pin));
        }
        catch (ConcurrentUpdateException exn)
        {
            throw new SystemException(strings[1], exn);
        }
        catch (InsufficientPrivilegeException exn)
        {
            throw new SystemException(strings[3], exn);
        }
        catch (DataNotFoundException exn)
        {
            throw new SystemException(strings[4], exn);
        }
        catch(InvalidDestinationAddressException destExn)
        {
            throw destExn;
        }
        catch(InvalidArgumentException exn)
        {
            throw new SystemException(strings[2], exn);
        }
        catch (Exception exn)
        {
            throw new SystemException(strings[5], exn);
        }        
                
        
    }
    
    /**
     * Sets the last login date of the specified SMS authenticator to now and saves it.
     * 
     * @param smsAuth the specified SMS authenticator which needs to be updated.
     * 
     */
    public void resetSmsAuthenticator(SMSAuthenticator smsAuth)
    {
        //Set the last login date to now
        smsAuth.setLastLogin(new Date());
        
        Subject sysSubject = SecurityContext.getSystemSubject();
        
        try
        {
            SecurityContext.doAs(sysSubject, new NoPinUpdateAction(this, smsAuth));
        }
        catch (ConcurrentUpdateException exn)
        {
            throw new SystemException(strings[1], exn);
        }
        catch (InsufficientPrivilegeException exn)
        {
            throw new SystemException(strings[3], exn);
        }
        catch (DataNotFoundException exn)
        {
            throw new SystemException(strings[4], exn);
        }
        catch(InvalidArgumentException exn)
        {
            throw new SystemException(strings[2], exn);
        }
        catch (Exception exn)
        {
            throw new SystemException(strings[0], exn);
        }
    }
    
    /**
     * Loads SMSConfiguration for a principal.
     * 
     * @param principal The principal for which the SMSConfiguration needs to be loaded.
     * @return the loaded SMSConfiguration.
     */
    public SMSConfiguration getSmsConfiguration(Principal principal)
    {
        return smsConfigurationLocator.loadSMSConfigurationForPrincipal(principal);
    }
    
    /**
     * Sets the SMSAuthenticatorAdministration to be used by SmsAuthenticatorManager.
     * 
     * @param smsAuthAdmin The SMSAuthenticatorAdministration to be 
     * used by SmsAuthenticatorManager.
     */
    public void setSMSAuthenticatorAdministration (SMSAuthenticatorAdministration smsAuthAdmin)
    {
        this.smsAuthenticatorAdministration = smsAuthAdmin;
    }
    
    /**
     * Sets the configured PrincipalAdministration service
     * 
     * @param principalAdministrationService
     */
    public void setPrincipalAdministration (PrincipalAdministration principalAdministrationService)
    {
        this.principalAdministration = principalAdministrationService;
    }
    
    public void setSMSConfigurationLocator(SMSConfigurationLocator smsConfigLocator)
    {
        smsConfigurationLocator = smsConfigLocator;
    }


    

    
    private static char[] decodeChars(String s)
    {
    	final char[] values = s.toCharArray();
        if(values.length == 1)
        {
            values[0] ^= 65;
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
                xor = 124;
                break;
            case 1:
                xor = 93;
                break;
            case 2:
                xor = 48;
                break;
            case 3:
                xor = 34;
                break;
            default:
                xor = 65;
            }
            
            values[index] = (char)(ch ^ xor);
        }

        return new String(values).intern();
    }
}
