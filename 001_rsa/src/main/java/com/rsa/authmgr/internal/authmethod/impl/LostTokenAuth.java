package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenOtt;
import com.rsa.authmgr.internal.authmethod.RuntimeTokenMatcher;
import com.rsa.authmgr.internal.authmethod.context.RuntimeAuthnContext;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.tcgen.TokenValidator;
import com.rsa.tcgen.ValidatorFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Class for performing lost token (TFT/OTT) authentication.
 * It wraps the runtime token, relays the token operations to it
 * and additionally matches temporary (TFT) and one-time (OTT)
 * tokencodes.
 */

public class LostTokenAuth implements RuntimeTokenMatcher {

    private static final AuditLog auditLog = AuditLogFactory.getLog(LostTokenAuth.class);
    
    // ==== instance variables =================================================
    //
    private boolean initialized = false; // precondition set true
    private Token bizToken = null;
    private TokenValidator runtimeToken = null;
    private RuntimeAuthnContext context = null;
    private boolean replaceLostToken = false;
    /**
     * Whether the PIN must be lower-cased before matching.
     */
    protected boolean mustLowerCasePin = false; 
    /**
     * The OTT matched last, to be removed from the OTT set.
     */         
	protected TokenOtt matchedTokenOtt = null;
    
    private static String[] messages = {
        decodeString(toXorChars("")),//0
        decodeString(toXorChars("")),//1
        decodeString(toXorChars("")),//2
        decodeString(toXorChars("")),//3
        decodeString(toXorChars("")),//4
        decodeString(toXorChars("")),//5
        decodeString(toXorChars("")),//6
    };

    /*
     *
     *  ================== Public Methods =================================
     * 
     *
     */
    
    /**
     * Determine if the submitted code matches. Depending on the lost
     * mode the code is first matched against the runtime token; then,
     * depending on the emergency access mode, the TFT or OTT code is
     * matched if there was no match yet.
     *
     *  @param code - the code to match
     *  @param roll - passed on to the runtime token
     *  @return match result
     */

    public boolean matchesPasscode(byte[] code, int roll) {
    	
        if (!initialized)
            throw new IllegalStateException(messages[5]);
        
    	boolean rv = false;
    	
        /*
         * Match against the runtime token only when the lost mode
         * allows it.
         */
        
        if (this.checkLostMode(bizToken.getLostMode(), 
                                    bizToken.getTokenTempStatusExpiryDate())) {
            
            rv = runtimeToken.matchesPasscode(code, roll);
        
            // on a match in lost mode 1, the lost token must be replaced
            
            if (rv && bizToken.getLostMode() == 1) {
            	
                setReplaceLostToken(true);
            }
        }
        
        int eaMode = this.bizToken.getEaMode();
        
        if (eaMode == 1) {
            rv = validateTft(rv, code);
        } else if (eaMode == 2) {
            
            rv = validateOtt(rv, code);
        } else if (eaMode != 0) {
            
            String msg = messages[0] + eaMode;
            throw new IllegalStateException(msg);
        }

        return rv;
    }
    

    
    /**
     * Handle TFT functions
     *
     *
     * @param passcode
     * @return match result
     */

    private boolean validateTft(boolean rv, byte[] passcode)
    {
        if (passcode == null || passcode.length == 0)
            throw new IllegalStateException(messages[4]);
            
        if (!rv && this.isTempStatusActive(this.bizToken.getTokenTempStatusExpiryDate()))
        {
            rv = this.matchTftCode(passcode);
                
            // if we had a match, reset failed auth count
                
            if (rv) {
                this.bizToken.setBadTokenCodeCount(0);
                this.bizToken.setFailedAuthStatusUpdatedDate(new Date());
                this.bizToken.setLastEaAuth(new Date());
                this.context.setTftAuth(true);
            }
        }
            
        return rv;
    }
    

    
    /**
     * Handle OTT functions
     * 
     *
     * @param passcode
     * @return match result
     */

    private boolean validateOtt(boolean rv, byte[] passcode)
    {
        if (passcode == null || passcode.length == 0)
            throw new IllegalStateException(messages[2]);
        
        if (!rv && this.isTempStatusActive(this.bizToken.getTokenTempStatusExpiryDate()))
        {
            Collection codes = this.bizToken.getOneTimeTokencodeSet();
            if (codes.isEmpty()) {
            	auditLog.logAuthnEvent(AMAuthnActionKey.NO_MORE_OTT, Result.FAIL, AMReasonKey.NO_MORE_ONE_TIME_TOKENCODES,
            						   null, null, null, new String[]{null, bizToken.getSerialNumber(), null, null});
            	throw new IllegalStateException(messages[3]);
            }
                
            rv = this.matchOttCode(passcode);
            
            //
            // in context mode 102, also match the code alone with no PIN added
            //
            if (!rv && this.context.getMode() == 102) {
            	
            	rv = this.matchOttCodeNoPin(passcode);
            }
                
            if (rv) {
                this.bizToken.setBadTokenCodeCount(0);
                this.bizToken.setFailedAuthStatusUpdatedDate(new Date());
                this.bizToken.setLastEaAuth(new Date());
                codes.remove(this.matchedTokenOtt);
                this.context.setOttAuth(true);
            } 
        }
            
        return rv;
    }
    

    
    /**
     * Match tft code, taking output pin into account.
     *
     * @param passcode
     * @return match result
     */

    protected boolean matchTftCode(byte[] passcode)
    {
        String tftContent = this.bizToken.getTemporaryTokenCode();
        byte[] codeBytes =
            (tftContent == null) ? new byte[0] : tftContent.getBytes();
        byte[] pinBytes = codeBytes;

        if (this.bizToken.getPinType() != 1)
        {
            String pinString = this.bizToken.getPin();
            
            if (this.mustLowerCasePin && pinString != null)
            	pinString = pinString.toLowerCase();
            
            if (pinString != null && pinString.length() > 0) {
                byte[] pinCodeBytes = pinString.getBytes();
                pinBytes = new byte[pinCodeBytes.length + codeBytes.length];
                System.arraycopy(pinCodeBytes, 0, pinBytes, 0, pinCodeBytes.length);
                System.arraycopy(codeBytes, 0, pinBytes, pinCodeBytes.length,
                                 codeBytes.length);
            }
        }

        return Arrays.equals(pinBytes, this.stripNullTerminator(passcode));
    }
    
    
    
    /**
     * Match ott code, taking output pin into account.
     *
     * @param passcode
     * @return match result
     */

    protected boolean matchOttCode(byte[] passcode)
    {
        if (passcode == null || passcode.length == 0)
            throw new IllegalStateException(messages[2]);

        boolean rv = false;
        byte[] pinBytes;
        Iterator ottIt = this.bizToken.getOneTimeTokencodeSet().iterator();

        while (ottIt.hasNext()) {
            TokenOtt curOtt = (TokenOtt)ottIt.next();
            String ottContent = curOtt.getOneTimeTokencode();
            byte[] ottBytes = 
                (ottContent == null) ? new byte[0] : ottContent.getBytes();
            pinBytes = ottBytes;
            
            if (this.bizToken.getPinType() != 1)
            {
                String pinString = this.bizToken.getPin();
                
                if (this.mustLowerCasePin && pinString != null)
                	pinString = pinString.toLowerCase();
                
                if (pinString != null && pinString.length() > 0) {
                    byte[] pinCodeBytes = pinString.getBytes();
                    pinBytes = new byte[pinCodeBytes.length + ottBytes.length];
                    System.arraycopy(pinCodeBytes, 0, pinBytes, 0, pinCodeBytes.length);
                    System.arraycopy(ottBytes, 0, pinBytes, pinCodeBytes.length,
                                     ottBytes.length);
                }
            }
            passcode = this.stripNullTerminator(passcode);
            rv = Arrays.equals(pinBytes, passcode);

            if (rv) {
                this.matchedTokenOtt = curOtt; // In order to remove it from list...
                break;
            }
        }

        return rv;
    }
    
    

    /*
     * Match the presented passcode with the OTT code alone. No PIN added.
     * Loop through to find the matched OTT so that it can be removed
     * from the list.
     * 
     */
    protected boolean matchOttCodeNoPin(byte[] code)
    {

        if (code == null || code.length == 0)
            throw new IllegalStateException(messages[2]);

        boolean matchRv = false;
        Iterator ottIt = this.bizToken.getOneTimeTokencodeSet().iterator();

        while (ottIt.hasNext()) {
            TokenOtt curOtt = (TokenOtt)ottIt.next();
            String ottContent = curOtt.getOneTimeTokencode();
            byte[] ottBytes = 
                (ottContent == null) ? new byte[0] : ottContent.getBytes();

            code = this.stripNullTerminator(code);
            matchRv = Arrays.equals(ottBytes, code);

            if (matchRv) {
                this.matchedTokenOtt = curOtt;  // In order to remove it from list...
                break;
            }
        }

        return matchRv;
    }

    
    /*
     * strip the null terminator
     */
    private byte[] stripNullTerminator(byte[] passcode) {

        int fakeInt = 0;
        for (fakeInt = 0;
             (fakeInt < passcode.length) && (passcode[fakeInt] != 0); fakeInt++) {
            ;
        }

        byte[] retVal = new byte[fakeInt];
        System.arraycopy(passcode, 0, retVal, 0, fakeInt);
        return retVal;
    }
    
    /**
     * Specify token data for a runtime token operation. This method must
     * be called before methods to validate tokens have been called.
     *
     *
     */

    public void applyTokenMatch(RuntimeAuthnContext context, Token token)
    {
        if (!token.isTokenLost()) {
            throw new IllegalStateException(messages[1]);
        }

        this.context = context;
        this.bizToken = token;
        this.runtimeToken = getRuntimeToken();
        this.initialized = true;
    }

    protected TokenValidator getRuntimeToken() {
        return ValidatorFactory.create(bizToken, context.getCredentialType());
    }
    
    /**
     * Tells whether the TFT or OTT state is still active. When it has
     * expired, the expired codes are cleaned up.
     */
    boolean isTempStatusActive(Date expiryTime) {
        boolean rv = true;
        Date now = new Date(System.currentTimeMillis());
        if (expiryTime == null) {
            rv = true;
        }
        else if (now.before(expiryTime)) {
            rv = true;
        }
        else {
            rv = false;
            handleExpiredCodes();
        }
        return rv;
    }
    
    /**
     * Switch on EaMode for cleanup of expired codes
     */
    private void handleExpiredCodes() {
        int eaMode = this.bizToken.getEaMode();
        if (eaMode == 1) {

            this.bizToken.setTemporaryTokenCode(null);
            auditLog.logAuthnEvent(AMAuthnActionKey.TFT_EXPIRED, Result.FAIL, AMReasonKey.TFT_HAS_EXPIRED,
   			                       null, null, null, new String[]{null, bizToken.getSerialNumber(), null, null});
        }
        else if (eaMode == 2) {
        
            // Clear the OTT collection
        
            Collection ottCollection = this.bizToken.getOneTimeTokencodeSet();
            Collection ottToRemove = new HashSet();
            ottCollection.retainAll(ottToRemove);
            ottToRemove.removeAll(ottCollection);
            ottCollection.addAll(ottToRemove);
    
            auditLog.logAuthnEvent(AMAuthnActionKey.OTTS_EXPIRED, Result.FAIL, AMReasonKey.OTTS_HAS_EXPIRED,
 			                       null, null, null, new String[]{null, bizToken.getSerialNumber(), null, null});
        }
        else if (eaMode != 0)
        {
            throw new IllegalStateException(messages[0] + eaMode);
        }
    }
    
    
    /**
     * Tells whether the runtime token may be matched in the given lost
     * token mode. In mode 2, once the expiry time has passed, the token
     * is marked for replacement and no longer lost.
     */
    
    boolean checkLostMode(int lostTokenModeType, Date expiryTime) {
        boolean rv = true;
        switch (lostTokenModeType) {
            case 1:
                rv = true;
                break;
            case 2: {
                Date now = new Date(System.currentTimeMillis());
                if (expiryTime == null) {
                    rv = false;
                }
                else if (now.before(expiryTime)) {
                    rv = false;
                }
                else {
                    rv = true;
                    this.setReplaceLostToken(true);
                    this.bizToken.setTokenLost(false);
                    this.bizToken.setTempTokenCodeChangeDate(new Date());
                }
                break;
            }
            case 3:
                rv = false;
                break;
            default: {
                throw new IllegalStateException(messages[6] + lostTokenModeType);
            }
        }
        return rv;
        
    }
    
    /**
     * Tell whether a lost token must be replaced.
     * @return Returns the replaceLostToken.
     */
    public boolean isReplaceLostToken() {
        return this.replaceLostToken;
    }
    /**
     * @param replaceLostToken The replaceLostToken to set.
     */
    public void setReplaceLostToken(boolean replaceLostToken) {
        this.replaceLostToken = replaceLostToken;
    }
    
    /*
     *  ==================  Calls relayed to the runtime token =================
     * 
     *  These calls are relayed to the runtimeToken instance for handling
     */
    
    public int getBaseCounter()
    {
        return this.runtimeToken.getBaseCounter();
    }
    
    public void setBaseCounter(int counter)
    {
        this.runtimeToken.setBaseCounter(counter);
    }
    
    public int getBaseTime()
    {
        return this.runtimeToken.getBaseTime();
    }
    
    public void setBaseTime(int time)
    {
        this.runtimeToken.setBaseTime(time);
    }
    
    
    public void setChallenge(String challenge) throws IllegalArgumentException
    {
        this.runtimeToken.setChallenge(challenge);
    }


    public String getChallenge() 
    {
        return this.runtimeToken.getChallenge();
    }
    
    public void setCodeToValidate(byte bytes[])
    {
        this.runtimeToken.setCodeToValidate(bytes);
    }
    
    
    public void setDoPinlessValidation(boolean pinlessCheckFlag) 
    {
        this.runtimeToken.setDoPinlessValidation(pinlessCheckFlag);
    }
    
      
    public boolean getDoPinlessValidation()
    {
        return this.runtimeToken.getDoPinlessValidation();
    }
    
    public int getMatchTime()
    {
        return this.runtimeToken.getMatchTime();
    }
    
    public int getOffsetCorrection()
    {
        return this.runtimeToken.getOffsetCorrection();
    }
    
    public void setPIN(String pin) throws IllegalArgumentException
    {
        this.runtimeToken.setPIN(pin);
    }

    public String getPIN()
    {
        return this.runtimeToken.getPIN();
    }
    
    public void setPINEntryCount(int pinCount) throws IllegalArgumentException
    {
        this.runtimeToken.setPINEntryCount(pinCount);
    }
    
    public int getPINEntryCount()
    {
        return this.runtimeToken.getPINEntryCount();
    }
    
    public void setSyncOffset(int offset)
    {
        this.runtimeToken.setSyncOffset(offset);
    }
    
    public int getSyncOffset()
    {
        return this.runtimeToken.getSyncOffset();
    }
    
    public void setWindowBoundary(int boundary)
    {
        this.runtimeToken.setWindowBoundary(boundary);
    }

    public String getCodeAt(int pos) {
        return this.runtimeToken.getCodeAt(pos);
    }
    
    public byte[] signData(int pos, byte[] data) {
        return this.runtimeToken.signData(pos, data);
    }

    public byte[] signDataAt(int newTime, byte[] data, int newPos) {
        return this.runtimeToken.signDataAt(newTime, data, newPos);
    }

    public boolean isCodeValid() { return this.runtimeToken.isCodeValid(); }
    
    public TokenValidator getOrigRuntimeToken() { return this.runtimeToken; }
    public Token getBizToken() { return this.bizToken; }
    public RuntimeAuthnContext getContext() { return this.context; }
    
    public void setMustLowerCasePin(boolean b) {
    	
    	this.runtimeToken.setMustLowerCasePin(b);
    	this.mustLowerCasePin = b;
    }

    /*
     * string de-obfuscating below this point
     */

    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) cs[0] = (char)(((int)cs[0]) ^ 75);
        return cs;
    }

    private static String decodeString(char[] cs) {
        for (int ix = 0, len = cs.length; ix < len; ix++) {
            cs[ix] = (char)(((int)cs[ix]) ^ (int)((ix % 5 == 0) ? 80 : (ix % 5 == 1) ? 43 : (ix % 5 == 2) ? 68 : (ix % 5 == 3) ? 4 : 75 ));
        }
        return new String(cs).intern();
    }
}
