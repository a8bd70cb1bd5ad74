/*
 * Keeps hashed histories of token PINs and fixed passcodes in two stores: pinHistoryAccess holds
 * PIN records and passcodeHistoryAccess holds fixed-passcode records. Each add method validates
 * its inputs and hashes the secret with the algorithm named in the locator's configuration,
 * through the PasswordHandler and KeyManager. It then stores the record and prunes the history to
 * the retained count. The read methods wrap the store's recent records in a PasswordHistory in the
 * order the store returns them. All collaborators come from setters and are used without null
 * checks.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyHistory;
import com.rsa.authmgr.internal.admin.policymgt.dal.PasscodeHistoryAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.PinHistoryAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyFixedPasscodeHistory;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyPinHistory;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.authn.AuthenticationObjectLocator;
import com.rsa.ims.authn.dal.PasswordHistory;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.utils.PasswordHandler;

public class TokenPolicyHistoryImpl implements TokenPolicyHistory
{
    private static TraceLog traceLog = 
        TraceLog.getTraceLogger(xorDecode(xorChars("")));
    
    private AuthenticationObjectLocator authenticationObjectLocator;
    private KeyManager keyManager;
    private PinHistoryAccess pinHistoryAccess;
    private PasscodeHistoryAccess passcodeHistoryAccess;
    private PasswordHandler passwordHandler;
    
    /**
     * Validation texts: entry 2 prefixes a null id, entry 0 prefixes an empty secret, and entry 1
     * is the second argument of every InvalidArgumentException here.
     */
    private static String[] messages = {
        /* 00 */ xorDecode(xorChars("")),
        /* 01 */ xorDecode(xorChars("")),
        /* 02 */ xorDecode(xorChars(""))
    };

    public void setAuthenticationObjectLocator(
        AuthenticationObjectLocator authenticationObjectLocator)
    {
        this.authenticationObjectLocator = authenticationObjectLocator;
    }

    public AuthenticationObjectLocator getAuthenticationObjectLocator()
    {
        return authenticationObjectLocator;
    }
    
    public void setKeyManager(KeyManager keyManager)
    {
        this.keyManager = keyManager;
    }
    
    public KeyManager getKeyManager()
    {
        return keyManager;
    }

    public void setTokenPolicyPinHistoryAccess(
        PinHistoryAccess tokenPolicyPinHistoryAccess)
    {
        this.pinHistoryAccess = tokenPolicyPinHistoryAccess;
    }

    public PinHistoryAccess getTokenPolicyPinHistoryAccess()
    {
        return pinHistoryAccess;
    }

    public void setTokenPolicyPasscodeHistoryAccess(
        PasscodeHistoryAccess tokenPolicyPasscodeHistoryAccess)
    {
        this.passcodeHistoryAccess = tokenPolicyPasscodeHistoryAccess;
    }

    public PasscodeHistoryAccess getTokenPolicyPasscodeHistoryAccess()
    {
        return passcodeHistoryAccess;
    }

    public GUID addPinRecord(GUID principalId, String pin, int pinsRetained)
        throws UnexpectedDataStoreException, InvalidArgumentException,
            DuplicateDataException
    {
        // Validation runs before tracing, so a rejected call leaves no enter entry. The null value
        // is appended to the message.
        if (principalId == null)
        {
            throw new InvalidArgumentException(
                messages[2] + principalId,
                messages[1]);
        }

        // Null and empty strings are rejected. Whitespace-only PINs pass and are hashed.
        if (pin == null || pin.equals(""))
        {
            throw new InvalidArgumentException(
                messages[0] + pin, 
                messages[1]);
        }

        if(traceLog.isEnabled(Level.VERBOSE))
        {
            traceLog.traceEnter(new Object[]{this});
        }
        
        // The algorithm is read from configuration on every call, so a configuration change
        // applies from the next record. No salt argument is passed.
        String hashAlgorithm = getAuthenticationObjectLocator().getConfig()
            .getPasswordHistoryHashAlgorithm();
        String hashedPin = passwordHandler.hashPassword(
            pin, null, hashAlgorithm, getKeyManager());

        TokenPolicyPinHistory pinRecord = new TokenPolicyPinHistory();
        pinRecord.setTokenGuid(principalId);
        pinRecord.setData(hashedPin);
        
        // The prune runs after the add, so the new record is among those pinsRetained is applied
        // to. If the add throws, nothing is pruned.
        GUID guid = pinHistoryAccess.add(pinRecord);

        pinHistoryAccess.prunePinHistory(principalId, pinsRetained);
        
        if(traceLog.isEnabled(Level.VERBOSE))
        {
            traceLog.traceExit(guid);
        }

        return guid;
    }

    public void deleteTokenPinRecords(GUID tokenId) 
        throws UnexpectedDataStoreException
    {
       pinHistoryAccess.deletePinHistory(tokenId); 
    }

    public PasswordHistory getOrderedPinHistory(
        GUID tokenGuid, 
        int pinsRetained)
        throws UnexpectedDataStoreException
    {
        // Records are appended in array order with their stored sequence numbers. Nothing is
        // sorted here.
        TokenPolicyPinHistory[] pinHistory = 
            pinHistoryAccess.findRecentPins(tokenGuid, pinsRetained);
        
        PasswordHistory orderedHistory = new PasswordHistory(tokenGuid);

        for (int i = 0; i < pinHistory.length; i++)
        {
            orderedHistory.appendEntry(
                pinHistory[i].getData(), pinHistory[i].getSequence(), tokenGuid);
        }

        return orderedHistory;
    }

    /**
     * Same validation and hashing as addPinRecord, but the record is a fixed-passcode entry keyed
     * by principal GUID, and it is written to and pruned in the passcode store.
     */
    public GUID addPinRecordForToken(
        GUID tokenId, 
        String fixedPasscode, 
        int passcodesRetained)
        throws UnexpectedDataStoreException, InvalidArgumentException,
            DuplicateDataException, DataNotFoundException, 
            InsufficientPrivilegeException
    {
        if (tokenId == null)
        {
            throw new InvalidArgumentException(
                messages[2] + tokenId,
                messages[1]);
        }

        if (fixedPasscode == null || fixedPasscode.equals(""))
        {
            throw new InvalidArgumentException(
                messages[0] + fixedPasscode, 
                messages[1]);
        }
        
        if(traceLog.isEnabled(Level.VERBOSE))
        {
            traceLog.traceEnter(new Object[]{this});
        }
        
        String hashAlgorithm = getAuthenticationObjectLocator().getConfig()
            .getPasswordHistoryHashAlgorithm();
        String hashedFixedPasscode = passwordHandler.hashPassword(
            fixedPasscode, null, hashAlgorithm, getKeyManager());

        TokenPolicyFixedPasscodeHistory passcode = new TokenPolicyFixedPasscodeHistory();
        passcode.setPrincipalGuid(tokenId);
        passcode.setData(hashedFixedPasscode);
        
        // The passcode is added before pruning, so passcodesRetained counts the new entry.
        GUID guid = passcodeHistoryAccess.add(passcode);

        passcodeHistoryAccess.prunePasscodeHistory(tokenId, passcodesRetained);
        
        if(traceLog.isEnabled(Level.VERBOSE))
        {
            traceLog.traceExit(guid);
        }

        return guid;
    }
    
    public void deleteTokenRecordPasscodeRecords(GUID tokenId)
    {
        passcodeHistoryAccess.deletePasscodeHistory(tokenId);     
    }

    /**
     * Deletes the token's records from the passcode store, the same call that
     * deleteTokenRecordPasscodeRecords makes.
     */
    public void clearPinHistory(GUID tokenId)
    {
        passcodeHistoryAccess.deletePasscodeHistory(tokenId);
    }

    /**
     * Reads from the passcode store. The history object is created before the fetch, so an empty
     * result returns an empty history.
     */
    public PasswordHistory getRecentPinHistory(GUID tokenId, int passcodesRetained)
        throws UnexpectedDataStoreException
    {
        PasswordHistory orderedHistory = new PasswordHistory(tokenId); 

        TokenPolicyFixedPasscodeHistory[] pinHistory = 
            passcodeHistoryAccess.findRecentPasscodes(tokenId, passcodesRetained);
        
        for (int i = 0; i < pinHistory.length; i++)
        {
            orderedHistory.appendEntry(
                pinHistory[i].getData(), pinHistory[i].getSequence(), tokenId);
        }
        
        return orderedHistory;
    }

    /**
     * Prunes the passcode store to the given length.
     */
    public void trimPinHistoryTo(GUID tokenId, int passcodeHistoryLength)
    {
        passcodeHistoryAccess.prunePasscodeHistory(tokenId, passcodeHistoryLength);
    }

    /**
     * Prunes the PIN store, unlike trimPinHistoryTo, which acts on passcodes.
     */
    public void trimTokenPinHist(GUID tokenId, int pinHistoryLength)
    {
        pinHistoryAccess.prunePinHistory(tokenId, pinHistoryLength);
    }

    public void setPasswordHandler(PasswordHandler passwordHandler)
    {
        this.passwordHandler = passwordHandler;
    }
    
    /**
     * A one-character input has that character XORed with a fixed mask. Other inputs pass through
     * unchanged.
     */
    private static char[] xorChars(final String input) {
        final char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '^';
        }
        return chars;
    }

    /**
     * XORs each character in place with a mask chosen by position modulo 5, and returns the
     * interned String.
     */
    private static String xorDecode(final char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            final char mask;
            switch (i % 5) {
                case 0:
                    mask = '0';
                    break;
                case 1:
                    mask = '\u0012';
                    break;
                case 2:
                    mask = 'j';
                    break;
                case 3:
                    mask = 'u';
                    break;
                default:
                    mask = '^';
                    break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }
}
