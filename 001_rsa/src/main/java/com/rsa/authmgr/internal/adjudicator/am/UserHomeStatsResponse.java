/*
 * Carries one chunk of user ID to adjudication-count pairs, plus whether the paging pass is
 * finished.
 */
package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorResponse;

import java.util.Map;

public class UserHomeStatsResponse
	implements AdjudicatorResponse
{
	private static final long serialVersionUID = 20060616L;
	private Map<String, Long> userHomeStats = null;
	/**
	 * False means more chunks remain and the caller should send another request.
	 */
	private boolean completed = false;


	/**
	 * Leaves the map null, so toString cannot be used until setUserHomeStats is called.
	 */
	public UserHomeStatsResponse()
	{
		userHomeStats = null;
		completed = false;
	}


	public UserHomeStatsResponse( Map<String, Long> userHomeStats, boolean isCompleted )
	{
		this.userHomeStats = userHomeStats;
		this.completed = isCompleted;
	}


	public void setCompleted(boolean completed) {
		this.completed = completed;
	}


	public boolean isCompleted() {
		return completed;
	}


	public Map<String, Long> getUserHomeStats()
	{
		return userHomeStats;
	}


	public void setUserHomeStats( Map<String, Long> userHomeStats )
	{
		this.userHomeStats = userHomeStats;
	}


	public String toString()
	{
		return "[UserHomeStatsResponse " + userHomeStats.size() + " users, " + (completed ? "no more left]" : "more to come]");
	}
}
