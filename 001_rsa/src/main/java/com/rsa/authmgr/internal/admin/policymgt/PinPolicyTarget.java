package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.common.GUID;

import java.util.Date;

/**
 * Provides an interface for objects that this PinPolicyEvaluator can
 * support.
 * <p/>
 * Currently this includes {@link Token}s and 
 * {@link AMPrincipal}s.
 * 
 *
 */
public interface PinPolicyTarget {
	/**
	 * Returns a flag to indicate if a PIN has been added for the target.
	 * 
	 * @return
	 * 			true if a PIN has been added for the target
	 */
	public boolean isPinAdded();
	
	/**
	 * Returns true if no PIN is required.
	 * Implies that the target is PIN-less.
	 * 
	 * @return
	 * 			true if no PIN is required
	 */
	public boolean isPinless();
	
	/**
	 * The date on which the PIN was last modified.
	 * 
	 * @return
	 * 			the date on which the PIN was last modified
	 */
	public Date getPinModifiedDate();
	
	/**
	 * The date on which the PIN was last checked against the policy.
	 * 
	 * @return
	 * 			the date on which the PIN was last checked against the policy
	 */
	public Date getLastPolicyPinCheckDate();
	
	/**
	 * The ID of the last policy this target's PIN was tested against.
	 * 
	 * @return
	 * 			the ID of the last policy against which this target's PIN 
	 * 			was tested
	 */
	public GUID getLastPolicyPinCheckId();
	
	/**
	 * Returns the EA code of the target. The EA code must already be encrypted.
	 * 
	 * @return
	 * 			the encrypted EA code of the target
	 */
	public String getPin();
}
