package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.ace.crossrealm.HomeCrossRealmSession;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.RemoteCrossRealmSession;
import com.rsa.authmgr.internal.protocol.ace.v5.EAP32SessionData;
import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * Stores information for an authentication session with an agent.
 * 
 */
public class AuthSessionData implements Serializable {

    static final long serialVersionUID = -5178295251507393477L;
    
    /**
     * The GUID for the agent record associated with the current request.
     */
    private GUID agentGuid = null;
    
    /**
     * The name of the principal.
     */
    private String principalName;
    
    /**
     * The length of the nonce.
     */
    public static final int NONCE_LENGTH = 8;
    
    /**
     * The nonce (random data) of the session.
     */
    private byte[] nonce = new byte[NONCE_LENGTH];
    
    /**
     * The number of secondary requests.
     */
    private int secondaryRequestCount = 0;
    
    /**
     * The secondary requests.
     */
    private byte[] secondaryRequests = new byte[0];
    
    /**
     * Mode controlling how agent responses from multi-step authentication are handled.
     */
    private int multiStepMode;
    
    /**
     * Stores name of the shell that the agent is using.
     */
    private String shell = null;
    
    /**
     * Stores the agent's activated group GUID.
     */    
    private GUID agentActivatedGroupGuid = null;
    
    /**
     * EAP-32 session data.
     */
    private EAP32SessionData eap32Data;

    /**
     * Remote cross realm session data.
     */
    private RemoteCrossRealmSession remoteCRData;
    
    /**
     * Home cross realm session data.
     */
    private HomeCrossRealmSession homeCRData;
    
    /**
     * Sets the GUID for the Agent record that corresponds with the request received.
     *
     * @param guid the guid associated with the agent
     */
    public void setAgentGuid(GUID guid) {
        agentGuid = guid;
    }
    
    /**
     * Gets the GUID for the agent record that corresponds with the request received.
     * 
     * @return the GUID associated with the agent record
     */
    public GUID getAgentGuid() {
        return agentGuid;
    }
    
    /**
     * Sets the principal name.
     * @param name the name of the principal
     */
    public void setPrincipalName(String name) {
        principalName = name;
    }

    /**
     * Returns the principal name.
     * @return the principal's name
     */
    public String getPrincipalName() {
        return principalName;
    }

    /**
     * Copies the given bytes into the nonce.
     * @param  noBytes the nonce bytes
     */
    public void setNonce(byte[] noBytes) {
        System.arraycopy(noBytes, 0, this.nonce, 0, noBytes.length);
    }
    
    /**
     * Returns the nonce.
     * 
     * @return byte array holding the nonce
     */
    public byte[] getNonce() {
        return nonce;
    }
    
    /**
     * Returns the number of secondary requests.
     * @return the number of secondary requests
     */
    public int getSecondaryRequestCount() {
        return secondaryRequestCount;
    }
    
    /**
     * Sets the number of secondary requests.
     * @param  srq the number of secondary requests
     */
    public void setSecondaryRequestCount(int srq) {
        secondaryRequestCount = srq;
    }
    
    /**
     * Sets a copy of the array of bytes representing the secondary requests.
     * @param  srq the array of bytes representing the secondary requests
     */
    public void setSecondaryRequests(byte[] srq) {
        secondaryRequests = srq.clone();
    }
    
    /**
     * Returns the array of bytes representing the secondary requests.
     * @return the secondary requests
     */
    public byte[] getSecondaryRequests() {
        return secondaryRequests;
    }
    
    /**
     * Returns the multi-step authentication mode.
     * 
     * @return multi-step authentication mode
     */
    public int getMultiStepMode() {
        return multiStepMode;
    }

    /**
     * Sets the multi-step authentication mode.
     * 
     * @param mode multi-step authentication mode
     */
    public void setMultiStepMode(int mode) {
        multiStepMode = mode;
    }
    
    /**
     * Sets the name of the shell that the agent is using.
     * @param sh the name of the shell that the agent is using
     */
    public void setShell(String sh) {
        shell = sh;
    }
    
    /**
     * Gets the name of the shell that the agent is using.
     * 
     * @return the name of the shell
     */
    public String getShell() {
        return shell;
    }
    
    /**
     * Sets the agent's group GUID.
     * @param agentActivatedGroupGuid the agent's group guid
     */
    public void setAgentActivatedGroupGuid(GUID agentActivatedGroupGuid) {
        this.agentActivatedGroupGuid = agentActivatedGroupGuid;
    }
    
    /**
     * Gets the agent's group GUID.
     * 
     * @return the agent's group guid
     */
    public GUID getAgentActivatedGroupGuid() {
        return agentActivatedGroupGuid;
    }
    
    /**
     * Returns the EAP-32 session data.
     * 
     * @return EAP-32 session data object
     */
    public EAP32SessionData getEap32Data() {
        return eap32Data;
    }
    
    /**
     * Sets the EAP-32 session data.
     * @param d object containing information about the EAP 32 exchange
     */
    public void setEap32Data(EAP32SessionData d) {
        eap32Data = d;
    }    
    
    /**
     * Returns the remote cross realm session data.
     * 
     * @return remote cross realm session data
     */
    public RemoteCrossRealmSession getRemoteCRData() {
        return remoteCRData;
    }
    
    /**
     * Sets the remote cross realm session data.
     * @param remoteCRData object containing information about the Cross Realm Remote
     */
    public void setRemoteCRData(RemoteCrossRealmSession remoteCRData) {
        this.remoteCRData = remoteCRData;
    }

    /**
     * Returns the home cross realm session data.
     * 
     * @return home cross realm session data
     */
    public HomeCrossRealmSession getHomeCRData() {
        return homeCRData;
    }

    /**
     * Sets the home cross realm session data.
     * @param homeCRData object containing information about the Cross Realm Home 
     */
    public void setHomeCRData(HomeCrossRealmSession homeCRData) {
        this.homeCRData = homeCRData;
    }    
}
