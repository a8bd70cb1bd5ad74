package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;

import java.util.Date;

/**
 * Carries the sender's current time to a remote adjudicator, whose
 * TimeCheckRequestHandler sets its clock when it differs too much.
 */
public class TimeCheckRequest
	implements AdjudicatorRequest
{
	private static final long serialVersionUID = 20060620L;
	private Date time;


	public void setTime( Date time )
	{
		this.time = time;
	}


	public Date getTime()
	{
		return time;
	}
}
