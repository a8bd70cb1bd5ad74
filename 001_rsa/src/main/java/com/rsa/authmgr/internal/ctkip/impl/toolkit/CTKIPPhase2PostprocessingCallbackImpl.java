package com.rsa.authmgr.internal.ctkip.impl.toolkit;

import com.rsa.ctkip.toolkit.callback.CTKIPCallbackFailedException;
import com.rsa.ctkip.toolkit.callback.CTKIPPhase2PostprocessingCallback;

/**
 * Implementation class for the CTKIPPhase2Postprocessing callback
 * interface.
 * 
 * Holds the seed, key ID and session ID set on it.
 */
public class CTKIPPhase2PostprocessingCallbackImpl implements
	CTKIPPhase2PostprocessingCallback {
	
	/**
	 * Arrays are stored and returned as given, without copying, so the caller and this object
	 * share them.
	 */
	private byte[] seed;
	private byte[] keyID;
	private String sessionID;

	/**
	 * Always returns null.
	 */
	public String createCTKIPSessionID() throws CTKIPCallbackFailedException {
		// no session ID is created here
		return null;
	}

	/**
	 * cfgData is ignored.
	 */
	public void invoke(Object cfgData) throws CTKIPCallbackFailedException {
		// nothing to do
	}

	public byte[] getSeed() {
		// gets the Seed
		return seed;
	}

	public String getSessionID() {
		//gets The CTkip session ID
		return sessionID;
	}
	
	public byte[] getKeyID(){
		//gets key ID
		return keyID;
	}

	public void setSeed(byte[] seed) {
		// holds the value of the seed
		this.seed = seed;
	}

	public void setSessionID(String sessionID) {
		// holds the value of the Session ID
		this.sessionID = sessionID;
	}

	public void setKeyID(byte[] keyID) {
		// holds the value of the key ID
		this.keyID= keyID;
	}
}
