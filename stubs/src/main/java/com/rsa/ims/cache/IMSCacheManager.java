// Stands in for the platform's IMSCacheManager: a named cache over OSCache. get() throws
// IMSCacheEntryNeedsRefreshException for a missing or stale entry (older than "refreshPeriod"
// seconds, or flushed); the caller then puts a fresh value or cancels the update. Entries may be
// put in groups and read back by group. "listeners" are OSCache entry listeners of the cache.
package com.rsa.ims.cache;

import com.opensymphony.oscache.base.CacheEntry;
import com.opensymphony.oscache.base.Config;
import com.opensymphony.oscache.base.LifecycleAware;
import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.base.events.CacheEventListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IMSCacheManager {

    private final IMSCacheInternal cache = new IMSCacheInternal();
    private int refreshPeriod = CacheEntry.INDEFINITE_EXPIRY;

    public void setRefreshPeriod(int seconds) {
        this.refreshPeriod = seconds;
    }

    public void setCapacity(int capacity) {
        cache.setCapacity(capacity);
    }

    public void setListeners(List<CacheEventListener> listeners) throws Exception {
        for (CacheEventListener listener : listeners) {
            if (listener instanceof LifecycleAware) {
                ((LifecycleAware) listener).initialize(cache, new Config());
            }
            cache.addCacheEventListener(listener);
        }
    }

    public Object get(String key) throws IMSCacheEntryNeedsRefreshException {
        try {
            return cache.getFromCache(key, refreshPeriod);
        } catch (NeedsRefreshException e) {
            throw new IMSCacheEntryNeedsRefreshException(e.getCacheContent());
        }
    }

    /** The fresh values of a group; throws when the group has none. */
    public Set getGroup(String group) throws IMSCacheEntryNeedsRefreshException {
        Set<Object> values = new HashSet<Object>();
        for (String key : cache.getGroupKeys(group)) {
            try {
                values.add(cache.getFromCache(key, refreshPeriod));
            } catch (NeedsRefreshException e) {
                cache.cancelUpdate(key);
            }
        }
        if (values.isEmpty()) {
            throw new IMSCacheEntryNeedsRefreshException(null);
        }
        return values;
    }

    public void put(String key, Object value) {
        cache.putInCache(key, value);
    }

    public void put(String key, Object value, String[] groups) {
        cache.putInCache(key, value, groups);
    }

    public void flushEntry(String key) {
        cache.flushEntry(key);
    }

    public void cancelUpdate(String key) {
        cache.cancelUpdate(key);
    }

    public void remove(String key) {
        cache.removeEntry(key);
    }

    public IMSCacheInternal getCache() {
        return cache;
    }
}
