package com.rsa.authmgr.internal.adjudicator.hwm;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorResponse;

import java.util.Date;

/**
 * The verifiable authentication time of a token: the time of its high-water mark,
 * or the epoch when the adjudicator has none.
 */
public class VerifiableAuthTimeResponse implements AdjudicatorResponse
{
	private static final long serialVersionUID = 20060713L;
	private Date time;


	public VerifiableAuthTimeResponse( Date time )
	{
		this.time = time;
	}


	public Date getTime()
	{
		return time;
	}
}
