package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.authn.data.ObjectParameter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Map;

public class SecurIdAuthenticator
    implements SidRequestDispatcher
{
    /**
     * Reference to a TraceLog
     */
    private static final TraceLog traceLog = TraceLog.getTraceLogger(SecurIdAuthenticator.class);
    
    /**
     * Reference to the SecurID authentication method
     */
    private SecurIDAuthenticationMethod securIdMethod;
    
    /**
     * Reference to the AdminDirector
     */
    private AdminDirector adminDirector;
    
    /**
     * Array of Constants
     */
    private static String[] strings = {                    
        decodeString(decodeChars("")),          //[0]
        decodeString(decodeChars("")),    //[1]
        decodeString(decodeChars("")),           //[2]
    };
        
    
    /**
     * Instantiates a new SecurIdAuthenticator.
     */
    public SecurIdAuthenticator()
    {
        super();
    }
    
    /**
     * Checks to see if SecurID is allowed for the principal; if it is, sets up the context
     * and does the login.
     * 
     * @param context The AuthenticationContext
     * @return <b>true</b> if the request was handled, <b>false</b> otherwise
     * @throws AuthenticationException
     */
    public boolean dispatchSidRequest (AuthenticationContext context)
        throws AuthenticationException
    {
        boolean requestHandled = false;
        // Check to see if allowed
        if(this.isSecurIdAllowed(context.getPrincipal()))
        {
            promptForTokencode(context, context.getPrincipal());
            requestHandled = true;
        }
        return requestHandled;
    }    
    
    /**
     * Checks to see if the SecurID authenticator is assigned to the specified Principal
     * 
     * @param principal The Principal to check.
     * @return <b>true</b> If the Principal has a SecurID authenticator assigned, and
     *         <b>false</b> otherwise.
     */
    protected boolean isSecurIdAllowed (Principal principal)
    {
        if (principal.getAuthenticators().isSet(3))
        {
            return true;
        }
        return false;
    }       
    
    /**
     * Sets up the Authentication context for a SecurID login and then calls login() on the
     * SecurID authentication method.
     * 
     * @param context The AuthenticationContext.
     * @param principal The Principal performing the authentication.
     * @throws AuthenticationException If the login fails
     * an exception is thrown.
     */ 
    private void promptForTokencode(AuthenticationContext context, Principal principal)
       throws AuthenticationException
    {
        traceLog.log(Level.VERBOSE, strings[1]);
        AMInstrumentation.OTT_AUTH_ATTEMPTS_SECURID.put();

        // Set the desired authenticationMethod to be used in the login.
        context.setDesiredAuthenticationMethodId(strings[0]);
        
        // Update the prompt parameters with the Authenticator ID. 
        Map requestPromptParameters = context.getRequestPromptParameters();
                
        ObjectParameter param = new ObjectParameter();
        
        param.setPromptKey(strings[2]);
        //Dummy integer value.
        param.setIntegerValue(new Integer(100));
        requestPromptParameters.put(strings[2],param);
        
        context.setRequestPromptParameters(requestPromptParameters);
        
        // set desired authenticator
        context.setAuthenticator(adminDirector.findAuthenticatorByType(3));
        
        // Do the actual login to securId
        securIdMethod.login(context);
    }

    public void setSecuridAuthMethod (SecurIDAuthenticationMethod securIdMethod)
    {
        this.securIdMethod = securIdMethod;
    }
    
    public void setSecurIdDirector (AdminDirector adminDirector)
    {
        this.adminDirector = adminDirector;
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
                xor = 7;
                break;
            case 1:
                xor = 9;
                break;
            case 2:
                xor = 110;
                break;
            case 3:
                xor = 16;
                break;
            default:
                xor = 65;
            }
            
            values[index] = (char)(ch ^ xor);
        }

        return new String(values).intern();
    }
}
