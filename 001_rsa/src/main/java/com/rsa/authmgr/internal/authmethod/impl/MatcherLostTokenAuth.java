/*
 * Specialises lost-token authentication for wpcode credentials. TFT and OTT values are checked by
 * a WpcodeMatcher built over the request's network address context, instead of by byte comparison
 * with the PIN prepended, and the runtime token is also created with an authentication context.
 * applyTokenMatch must run first: it rejects non-wpcode contexts, builds the matcher, then lets
 * the parent store the context and token and create the runtime token. After a TFT or OTT match
 * sets the context flag, getMatcher and setMatcher switch from the runtime token's matcher to this
 * class's own.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenOtt;
import com.rsa.authmgr.internal.authmethod.context.RuntimeAuthnContext;
import com.rsa.tcgen.MatcherHolder;
import com.rsa.tcgen.ValidatorFactory;
import com.rsa.tcgen.TokenValidator;
import com.rsa.tcgen.ctx.NetAddressContext;
import com.rsa.tcgen.matcher.CredentialMatcher;
import com.rsa.tcgen.matcher.WpcodeMatcher;

import java.security.GeneralSecurityException;
import java.util.Iterator;

/**
 * Lost token authentication for web proxy (wpcode) requests. The TFT and
 * OTT values are matched with a WpcodeMatcher, which gets the PIN and the
 * code as separate values.
 *
 * getMatcher and setMatcher delegate to the runtime token unless a TFT or
 * OTT authentication has taken place.
 */

public class MatcherLostTokenAuth extends LostTokenAuth implements MatcherHolder
{
    /**
     * Matcher for TFT and OTT codes, created in applyTokenMatch; setMatcher replaces it only after
     * a TFT or OTT match.
     */
    private CredentialMatcher matcher;

    
    private static String[] messages = {
        decodeString(toXorChars("")),//0
        decodeString(toXorChars("")),//1
    };

    @Override
    public void applyTokenMatch(RuntimeAuthnContext context, Token bizToken)
    {
        if (!context.isWpCode()) {//Assert
            throw new IllegalArgumentException(messages[1]);
        }
        
        NetAddressContext netContext =
            (NetAddressContext)AuthContextFactory.createContext(context);
       
        try
        {
            this.matcher =
                new WpcodeMatcher(context.getCredentialType(), netContext);

        }
        catch (GeneralSecurityException e)
        {
            // Wrapping the checked exception aborts applyTokenMatch before the parent runs, so the
            // initialized flag stays false and matchesPasscode keeps throwing
            // IllegalStateException.
            throw new IllegalArgumentException(e);
        }
        
        // Called last so the parent stores the context and token before it calls the overridden
        // getRuntimeToken, which reads both through the getters.
        super.applyTokenMatch(context, bizToken);

    }

    
    // overridden to apply wpcode style match algorithm to the TFT value
    @Override
    protected boolean matchTftCode(byte[] passcode)
    {
     
        String tftContent = getBizToken().getTemporaryTokenCode();
        byte[] codeBytes =
            (tftContent == null) ? new byte[0] : tftContent.getBytes();

        String pinStr = getBizToken().getPin();
        if (this.mustLowerCasePin && pinStr != null)
        	pinStr = pinStr.toLowerCase();
    	byte[] pinBytes = (pinStr == null) ? new byte[0] : pinStr.getBytes();
        
        // With a PIN type other than 1, the PIN goes to the matcher as a separate value rather
        // than being concatenated, and a null PIN becomes an empty array; any exception from the
        // matcher counts as no match.
        try
        {
        
        if (getBizToken().getPinType() != 1)
        {
            return matcher.verifyCombined(passcode, codeBytes, false, pinBytes);
        }
        else
        {
            return matcher.verify(passcode, codeBytes);
        }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    
    // overridden to apply wpcode style match algorithm to the OTT value
    @Override
    protected boolean matchOttCode(byte[] passcode)
    {
        if (passcode == null || passcode.length == 0)
            throw new IllegalStateException(messages[0]);
        
        boolean rv = false;
        
        // Unlike the parent, the passcode reaches the matcher without a null terminator being
        // stripped. The first OTT that verifies is kept in matchedTokenOtt so that validateOtt can
        // remove it from the set.
        Iterator ottIt = getBizToken().getOneTimeTokencodeSet().iterator();
        
        while(ottIt.hasNext()) {
            TokenOtt curOtt = (TokenOtt)ottIt.next();
            String ottContent = curOtt.getOneTimeTokencode();
            byte[] ottBytes =
                (ottContent == null) ? new byte[0] : ottContent.getBytes();        
            
            String pinStr = getBizToken().getPin();
            if (this.mustLowerCasePin && pinStr != null)
            	pinStr = pinStr.toLowerCase();
            byte[] pinBytes = (pinStr == null) ? new byte[0] : pinStr.getBytes();
            
            if (getBizToken().getPinType() != 1)
            {
                rv = matcher.verifyCombined(passcode, ottBytes, false, pinBytes);
            }
            else
            {
                rv = matcher.verify(passcode, ottBytes);
            }
                        
            if (rv) {
                this.matchedTokenOtt = curOtt; // We need to remove this object from list.
                break;
            }

        }
         
        return rv;
    }
    
    public CredentialMatcher getMatcher()
    {
        // Before a TFT or OTT match, the matcher belongs to the runtime token, which is cast to
        // MatcherHolder; the cast throws ClassCastException if the validator is not one.
        if (this.getContext().isTftAuth() || this.getContext().isOttAuth()) {
            return this.matcher;
        }
        else {
            return ((MatcherHolder)this.getOrigRuntimeToken()).getMatcher();
        }
    }
    
    public void setMatcher(CredentialMatcher credentialMatcher)
    {
        // Routed by the same flags as getMatcher, so a matcher set before a TFT or OTT match goes
        // to the runtime token, and getMatcher does not return it after such a match.
        if (this.getContext().isTftAuth() || this.getContext().isOttAuth()) {
            this.matcher = credentialMatcher;
        }
        else {
            ((MatcherHolder)this.getOrigRuntimeToken()).setMatcher(credentialMatcher);
        }
    }
 
    /**
     * Creates the runtime token together with the authentication context
     * built for this request.
     */

    @Override
    protected TokenValidator getRuntimeToken() {
        // Unlike the parent, this passes an authentication context built from the request to the
        // validator factory.
        return ValidatorFactory.create(this.getBizToken(),
                                 this.getContext().getCredentialType(),
                                 AuthContextFactory.createContext(this.getContext()));
    }
    
    /*
     * string de-obfuscating below this point
     */

    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) cs[0] = (char)(((int)cs[0]) ^ 12);
        return cs;
    }

    private static String decodeString(char[] cs) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5, and the
        // result is interned.
        for (int ix = 0, len = cs.length; ix < len; ix++) {
            cs[ix] = (char)(((int)cs[ix]) ^ (int)((ix % 5 == 0) ? 118 : (ix % 5 == 1) ? 79 : (ix % 5 == 2) ? 123 : (ix % 5 == 3) ? 79 : 12 ));
        }
        return new String(cs).intern();
    }

}
