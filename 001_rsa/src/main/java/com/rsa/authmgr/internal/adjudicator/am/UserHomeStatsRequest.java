/*
 * Carries no data; its class alone is what UserHomeStatsRequestHandler reports as the request type
 * it accepts.
 */
package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;

public class UserHomeStatsRequest
	implements AdjudicatorRequest
{
	private static final long serialVersionUID = 20060615L;
}
