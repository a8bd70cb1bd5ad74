// Stands in for the platform cache's IMSCacheEntryNeedsRefreshException: the entry asked for is
// missing or stale; it carries the stale content, if any. The caller must put a fresh value or
// cancel the update.
package com.rsa.ims.cache;

public class IMSCacheEntryNeedsRefreshException extends Exception {

    private static final long serialVersionUID = 1L;

    private final transient Object cacheContent;

    public IMSCacheEntryNeedsRefreshException(Object cacheContent) {
        this.cacheContent = cacheContent;
    }

    public Object getCacheContent() {
        return cacheContent;
    }
}
