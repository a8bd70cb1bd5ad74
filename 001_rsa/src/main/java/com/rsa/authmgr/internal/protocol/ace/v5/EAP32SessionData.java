/*
 * Carries the per-session EAP32 state between steps of one authentication: derived keys, server
 * MAC, MAC-A flag, pepper ID, an optional new pepper with its generation reason, salt, session ID
 * and authenticator. Construction sizes only the salt (16 bytes) and session ID (8 bytes); every
 * other reference stays null until its setter runs. Several fields are package-private, so classes
 * in the same package can write them and bypass the setters.
 */
package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.tcgen.eap32.algorithm.EAP32Authenticator;
import com.rsa.ims.logging.auditsys.ReasonKey;

import java.io.Serializable;

public final class EAP32SessionData implements Serializable
{
    private static final long serialVersionUID = 3144016502725545057L;

    /**
     * Pepper ID Size (in bytes)
     */
    public static final int PEPPER_ID_SIZE = 4;

    /**
     * Server MAC Size (in bytes)
     */
    public static final int SERVER_MAC_SIZE = 16; // 16

    public static final int MAC_SIZE = 16;

    public static final int KEY_SIZE = 16;

    public static final int SALT_SIZE = 16;

    public static final int PEPPER_SIZE = 16;

    public static final int SESSION_KEY_SIZE = 32;
    
    public static final int SESSION_ID_SIZE = 8;
    

    private EAP32Keys keys;
    private byte[] serverMac;
    boolean bMacAGenerated;
    
    int pepperID;

    boolean isNewPepperGenerated=false;
    
    /**
     * Assigning this field directly leaves isNewPepperGenerated untouched; only setNewPepper keeps
     * the two in step.
     */
    byte[] newPepper;

    byte[] sbSalt;

    byte[] eap32SessionID;
    
    private ReasonKey newPepperReason;  // Reason for Pepper Generation.

    private EAP32Authenticator authenticator;

    public ReasonKey getNewPepperReason()
    {
        return newPepperReason;
    }

    public void setNewPepperReason(ReasonKey newPepperReason)
    {
        this.newPepperReason = newPepperReason;
    }

    public EAP32SessionData()
    {
        sbSalt = new byte[SALT_SIZE];
        eap32SessionID = new byte[SESSION_ID_SIZE];
    }

    public boolean isBMacAGenerated()
    {
        return bMacAGenerated;
    }

    public void setBMacAGenerated(boolean macAGenerated)
    {
        bMacAGenerated = macAGenerated;
    }

    public EAP32Keys getKeys()
    {
        return keys;
    }

    public void setKeys(EAP32Keys keys)
    {
        this.keys = keys;
    }

    public byte[] getNewPepper()
    {
        return newPepper;
    }

    public void setNewPepper(byte[] newPepper)
    {
        // The flag follows the argument: a non-null pepper marks one as generated and null clears
        // it. A later call to setNewPepperGenerated can make the flag disagree with newPepper.
        this.setNewPepperGenerated(newPepper!=null);
        this.newPepper = newPepper;
    }

    public int getPepperID()
    {
        return pepperID;
    }

    public void setPepperID(int pepperID)
    {
        this.pepperID = pepperID;
    }

    public byte[] getSbSalt()
    {
        return sbSalt;
    }

    public void setSbSalt(byte[] sbSalt)
    {
        // Stores the given reference with no length check, so after this call the salt need not be
        // SALT_SIZE bytes; setEap32SessionID behaves the same for SESSION_ID_SIZE.
        this.sbSalt = sbSalt;
    }

    public byte[] getServerMac()
    {
        return serverMac;
    }

    public void setServerMac(byte[] serverMac)
    {
        this.serverMac = serverMac;
    }

    public byte[] getEap32SessionID()
    {
        return eap32SessionID;
    }

    public void setEap32SessionID(byte[] eap32SessionID)
    {
        this.eap32SessionID = eap32SessionID;
    }

    /**
     * This routine checks if a pepper gets generated in this authentication
     * session.
     * @return boolean
     */
    public boolean isNewPepperGenerated()
    {
        return isNewPepperGenerated;
    }

    /**
     * This routine sets whether a pepper gets generated in this authentication
     * session.
     * @param isNewPepperGenerated
     */
    public void setNewPepperGenerated(boolean isNewPepperGenerated)
    {
        // Independent of newPepper, and overwritten again by the next setNewPepper call.
        this.isNewPepperGenerated = isNewPepperGenerated;
    }

    /**
     * This routine gets the EAP authenticator associated with this session.
     * @return EAP32Authenticator
     */
    public EAP32Authenticator getAuthenticator()
    {
        return authenticator;
    }

    /**
     * This routine sets the EAP authenticator associated with this session.
     * @param authenticator
     */
    public void setAuthenticator(EAP32Authenticator authenticator)
    {
        this.authenticator = authenticator;
    }


}
