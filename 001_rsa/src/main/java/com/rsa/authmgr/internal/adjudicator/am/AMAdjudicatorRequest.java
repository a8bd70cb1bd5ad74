/*
 * Adjudicator request that carries a user location hint string, set and read through these
 * accessors.
 */
package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;

public interface AMAdjudicatorRequest extends AdjudicatorRequest {
	public void setUserLocationHint(String hint);
	
	public String getUserLocationHint();
}
