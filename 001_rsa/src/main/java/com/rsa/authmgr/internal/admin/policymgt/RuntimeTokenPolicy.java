package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.common.GUID;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

import java.util.Date;

/**
 * The interface for runtime-specific token policies.
 * <p>Runtime token policies do not contain the minimum security domain
 * access mechanisms that account for their realm assignments.
 * 
 * 
 */
public interface RuntimeTokenPolicy {

	/**
	 * Confirms whether the data is valid or not.
	 * 
	 * @throws InvalidRuntimePolicyException
	 * 				thrown if the data fails validation
	 */
	public void validateData() throws InvalidRuntimePolicyException;

	/**
	 * Gets the runtime PIN policy.
	 * 
	 * @return
	 * 			a PIN policy for runtime use
	 */
	public RuntimeProtectedSecretPolicy getRuntimePinPolicy();

	/**
	 * Gets the runtime PIN policy for PIN-added tokens.
	 * 
	 * @return
	 * 			a token PIN policy for PIN-added tokens
	 */
	public RuntimeProtectedSecretPolicy getRuntimePinPolicyForPinAddedTokens();

    /**
     * Gets the runtime fixed passcode secret policy
     *
     * @return
     *		a fixed passcode secret policy for runtime use
     */
    public RuntimeProtectedSecretPolicy getRuntimeFixedPasscodePolicy();

	/**
	 * Indicates whether an unlimited number of incorrect passcodes is allowed.
	 * 
	 * @return
	 * 			true if incorrect passcodes are unlimited
	 */
	public boolean isUnlimitedIncorrectPasscodes();
	
	/**
	 * The size of the middle window for the event synchronization
	 * algorithm.
	 * 
	 * @return EventMediumWindowSize property value.
	 */
	public int getEventMediumWinSize();
	
	/**
	 * The size of the small window for the event synchronization
	 * algorithm.
	 * 
	 * @return EventSmallWindowSize property value.
	 */
	public int getEventSmallWinSize();
	
	/**
	 * Indicates if the system-defined event synchronization window
	 * size values should be used instead of the policy-set window
	 * values.
	 * 
	 * @return True if the Use Config Event WinSize setting is
	 * enabled, false if otherwise.
	 */
	public boolean isUseConfigEventWinSize();
	
	/**
	 * The number of times an incorrect passcode can be entered
	 * consecutively in a single session.
	 * 
	 * @return Incorrect Passcode Count property value.
	 */
	public int getIncorrectPasscodeCount();
    
    public boolean isCharAllowedInEaCode();

    public boolean isNumericsAllowedInEaCode();

    public boolean isPuncAllowedInEaCode();
    
    
    public GUID getId();
    
    public GUID getRealmGuid();
    
    public boolean isRealmDefault();
    
    public Date getLastUpdatedOn();

	
}
