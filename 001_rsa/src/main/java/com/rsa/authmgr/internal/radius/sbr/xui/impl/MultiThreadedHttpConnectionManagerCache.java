/*
 * Keeps one HttpClient MultiThreadedHttpConnectionManager per realm id in a static table shared
 * across the JVM, guarded by the class lock through its two synchronized methods.
 */
package com.rsa.authmgr.internal.radius.sbr.xui.impl;

import java.util.Hashtable;

import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.lang.StringUtils;

public final class MultiThreadedHttpConnectionManagerCache {
	private static final int INITIAL_CACHE_SIZE = 10;

	private static Hashtable<String, MultiThreadedHttpConnectionManager> managerCache = new Hashtable<String, MultiThreadedHttpConnectionManager>(
			INITIAL_CACHE_SIZE);

	private MultiThreadedHttpConnectionManagerCache() {

	}

	/**
	 * Always returns a new manager: any manager already stored for the realm is shut down and
	 * dropped first, so a second call for the same realm ends the pooled connections the first
	 * call handed out.
	 */
	public static synchronized MultiThreadedHttpConnectionManager getMultiThreadedHttpConnectionManager(
			String realmId) {
		if (StringUtils.isBlank(realmId))
			throw new IllegalArgumentException("Valid realm Guid is needed");
		MultiThreadedHttpConnectionManager tManager = null;
		if (managerCache.containsKey(realmId)) {
			// TO release resources held by the existing connection
			removeMultiThreadedHttpConnectionManager(realmId);
		}
		tManager = new MultiThreadedHttpConnectionManager();
		managerCache.put(realmId, tManager);
		return tManager;
	}

	/**
	 * Returns true whether or not a manager was stored; a null id makes Hashtable.get throw
	 * NullPointerException.
	 */
	public static synchronized boolean removeMultiThreadedHttpConnectionManager(
			String realmId) {
		MultiThreadedHttpConnectionManager tManager = managerCache.get(realmId);
		if (tManager != null) {
			tManager.shutdown();
			managerCache.remove(realmId);
		}
		return true;
	}

}
