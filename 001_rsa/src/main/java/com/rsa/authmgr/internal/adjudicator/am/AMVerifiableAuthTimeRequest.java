/*
 * Verifiable-auth-time request for a user id that also carries a user location hint. The value
 * constructor routes the hint through the setter, which rejects null with
 * IllegalArgumentException.
 */
package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.hwm.VerifiableAuthTimeRequestImpl;

public class AMVerifiableAuthTimeRequest extends VerifiableAuthTimeRequestImpl
implements AMAdjudicatorRequest {
	private static final long serialVersionUID = -7439474756805896581L;

	private String userLocationHint;

	/**
	 * Leaves the hint null until the setter is called.
	 */
	public AMVerifiableAuthTimeRequest() {
	}

	public AMVerifiableAuthTimeRequest(String userLocationHint, String userId) {
		super(userId);
		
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
