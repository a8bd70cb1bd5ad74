/*
 * Answers whether a request is a replay and which authentication time can be verified for it.
 */
package com.rsa.authmgr.internal.adjudicator;

import java.util.Date;

public interface AdjudicatorManager {
	public boolean isReplay(AdjudicatorRequest request);
	
	public Date getVerifiableAuthTime(AdjudicatorRequest request);
}
