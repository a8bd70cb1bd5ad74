package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorResponse;

/**
 * Acknowledges a TimeCheckRequest; the sender does not read it.
 */
public class TimeCheckResponse
	implements AdjudicatorResponse
{
	private static final long serialVersionUID = 20060620L;
}
