/*
 * Mutable per-authentication state carried with the protocol context: session, code to match,
 * progress and authenticated flags, auth mode, PIN policy, client address and credential type.
 * Each value is a plain field with a getter and setter. Array values are stored and returned by
 * reference, so callers share one array with this object. setPin is the only method that builds an
 * object, and it does so through the overridable createPin.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.ims.session.Session;

public class AuthState extends ProtocolContext
{
    private Session session = null;

    private boolean sendNodeSecret = false;

    private byte[] codeToMatch = null;

    private boolean userAuthenticated = false;

    private boolean inProgress = false;

    /**
     * Holds 100 until setAuthMode changes it.
     */
    private int authMode = 100;

    private PinPolicy pin = null;
    /**
     * Four zero bytes until setUserClientAddr replaces the whole array.
     */
    private byte[] userClientAddr = new byte[4];

    /**
     * PASSCODE until setCredentialType is called.
     */
    private CredentialType credentialType = CredentialType.PASSCODE;


    /**
     * @param authMode The authMode to set.
     */
    public void setAuthMode(int authMode)
    {
        this.authMode = authMode;
    }


    /**
     * @return Returns the authMode.
     */
    public int getAuthMode()
    {
        return this.authMode;
    }


    public void setCodeToMatch(byte[] codeToMatch)
    {
        this.codeToMatch = codeToMatch;
    }

    public byte[] getCodeToMatch()
    {
        return this.codeToMatch;
    }


    public void setInProgress(boolean inProgress)
    {
        this.inProgress = inProgress;
    }

    public boolean isInProgress()
    {
        return this.inProgress;
    }


    public void setSendNodeSecret(boolean sendNodeSecret)
    {
        this.sendNodeSecret = sendNodeSecret;
    }

    public boolean getSendNodeSecret()
    {
        return this.sendNodeSecret;
    }

    /**
     * Discards any earlier policy, takes a fresh one from createPin and copies the five values
     * into it, so the old policy object is left as it was. getPin returns null until this has run
     * once.
     */
    public void setPin(byte[] pinAllowed, byte minLength, byte maxlength,
                       byte alphanumeric, byte pinModel)
        throws DatagramException
    {
        this.pin = createPin();
        this.pin.setSystemPin(pinAllowed);
        this.pin.setMinPinLength(minLength);
        this.pin.setMaxPinLength(maxlength);
        this.pin.setAlphanumeric(alphanumeric);
        this.pin.setUserSelectable(pinModel);
    }

    /**
     * Factory hook that lets a subclass supply a PinPolicy subtype for setPin to fill.
     */
    protected PinPolicy createPin()
    {
        return new PinPolicy();
    }


    public PinPolicy getPin()
    {
        return this.pin;
    }


    public void setSession(Session session)
    {
        this.session = session;
    }

    public Session getSession()
    {
        return this.session;
    }


    public void setUserAuthenticated(boolean userAuthenticated)
    {
        this.userAuthenticated = userAuthenticated;
    }

    public boolean isUserAuthenticated()
    {
        return this.userAuthenticated;
    }


    public void setUserClientAddr(byte[] clientAddr)
    {
        this.userClientAddr = clientAddr;
    }

    public byte[] getUserClientAddr()
    {
        return this.userClientAddr;
    }


    public CredentialType getCredentialType()
    {
        return credentialType;
    }


    public void setCredentialType(CredentialType credentialType)
    {
        this.credentialType = credentialType;
    }

}
