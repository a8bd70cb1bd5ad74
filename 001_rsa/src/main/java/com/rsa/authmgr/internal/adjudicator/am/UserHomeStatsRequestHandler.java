/*
 * Pages through a user-location cache in chunks and returns each user's adjudication count,
 * resetting every count it reads to zero. Across calls the iterator over user IDs is kept, so
 * repeated requests continue where the last one stopped until a response marked completed is
 * returned.
 */
package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequestHandler;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorResponse;
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheInternal;
import com.rsa.ims.cache.IMSCacheManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class UserHomeStatsRequestHandler
	implements AdjudicatorRequestHandler
{
	private static final int DEFAULT_CHUNK_SIZE = 500;

	private IMSCacheManager userLocationCache;
	/**
	 * Non-null only while a paging pass is in progress; process sets it back to null after the
	 * last chunk.
	 */
	private Iterator<String> userIDs = null;
	private int chunkSize = DEFAULT_CHUNK_SIZE;


	public void setChunkSize( int chunkSize )
	{
		this.chunkSize = chunkSize;
	}


	public boolean isOnline()
		throws AdjudicatorFailureException
	{
		return true;
	}


	public Class getRequestType()
	{
		return UserHomeStatsRequest.class;
	}


	public void setUserLocationCache( IMSCacheManager cache )
	{
		this.userLocationCache = cache;
	}


	public AdjudicatorResponse process( AdjudicatorRequest theRequest )
		throws AdjudicatorFailureException
	{
		if (userIDs == null)
		{
			IMSCacheInternal cache = (IMSCacheInternal)userLocationCache.getCache();
			Map map = cache.getMap();

			// Copies the key set so changes to the cache during paging do not affect the
			// iteration.
			userIDs = new HashSet<String>( map.keySet() ).iterator();
		}

		Map<String, Long> userHomeStats = new HashMap<String, Long>( chunkSize );
		boolean completed = false;

		// Example with 1000 users and chunkSize 500: two calls return 500 each with completed
		// false, and a third returns an empty map with completed true.
		while (userIDs.hasNext()) {

			String uid = userIDs.next();
			UserHomeStats userStats = null;

			try {
				userStats = (UserHomeStats)userLocationCache.get( uid );
			} catch (IMSCacheEntryNeedsRefreshException e) {
				// Immediately cancel this, since we do not want to cause a refresh to occur.
				userLocationCache.cancelUpdate(uid);

				// Use the cache content if not refreshed.
				userStats = (UserHomeStats)e.getCacheContent();
			}

			// Users without a cache entry are skipped and do not count toward the chunk.
			if (userStats != null) {
				userHomeStats.put( uid, userStats.getAdjudications() );

				// We've already read the adjudication count.
				// reset it.
				userStats.setAdjudications( 0L );

				if (userHomeStats.size() >= chunkSize )
				{
					// more to come
					return new UserHomeStatsResponse( userHomeStats, completed);
				}
			}
		}

		userIDs = null;
		completed = true;
		return new UserHomeStatsResponse( userHomeStats, completed);
	}
}
