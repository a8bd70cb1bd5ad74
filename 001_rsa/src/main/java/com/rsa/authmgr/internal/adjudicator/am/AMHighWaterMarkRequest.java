/*
 * High-water-mark request that also carries a user location hint. Both value constructors pass the
 * user id, sequence and optional message type to the superclass. They then set the hint through
 * the setter, which rejects null with IllegalArgumentException.
 */
package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.hwm.HighWaterMarkRequestImpl;

public class AMHighWaterMarkRequest extends HighWaterMarkRequestImpl 
implements AMAdjudicatorRequest {
	private static final long serialVersionUID = -2886353721613454916L;

	private String userLocationHint;
	
	/**
	 * Leaves the hint null until the setter is called.
	 */
	public AMHighWaterMarkRequest() {
	}
	
	public AMHighWaterMarkRequest(String userLocationHint, String userId, int sequence) {
		super(userId, sequence);
		
		setUserLocationHint(userLocationHint);
	}
	
	public AMHighWaterMarkRequest(
			int messageType, String userLocationHint, String userId, int sequence) {
		super(messageType, userId, sequence);
		
		setUserLocationHint(userLocationHint);
	}
	
	public void setUserLocationHint(String userLocationHint) {
		if (userLocationHint == null) {
			throw new IllegalArgumentException("User location hint cannot be null");
		}
		
		this.userLocationHint = userLocationHint;
	}
	
	public String getUserLocationHint() {
		return userLocationHint;
	}
}
