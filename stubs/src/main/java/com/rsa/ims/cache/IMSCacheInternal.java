// Stands in for the platform cache's IMSCacheInternal: the OSCache cache under an IMSCacheManager,
// which also keeps the keys of its entries and of its groups so that they can be listed.
package com.rsa.ims.cache;

import com.opensymphony.oscache.base.Cache;
import com.opensymphony.oscache.base.CacheEntry;
import com.opensymphony.oscache.base.EntryRefreshPolicy;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IMSCacheInternal extends Cache {

    private static final long serialVersionUID = 1L;

    private final Set<String> keys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Map<String, Set<String>> groups = new ConcurrentHashMap<String, Set<String>>();

    public IMSCacheInternal() {
        super(true, false, false);
    }

    @Override
    public void putInCache(String key, Object content, String[] groupNames, EntryRefreshPolicy policy, String origin) {
        super.putInCache(key, content, groupNames, policy, origin);
        keys.add(key);
        if (groupNames != null) {
            for (String group : groupNames) {
                Set<String> members = groups.get(group);
                if (members == null) {
                    members = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
                    groups.put(group, members);
                }
                members.add(key);
            }
        }
    }

    @Override
    protected void removeEntry(String key, String origin) {
        super.removeEntry(key, origin);
        keys.remove(key);
        for (Set<String> members : groups.values()) {
            members.remove(key);
        }
    }

    /** The keys of a group. */
    Set<String> getGroupKeys(String group) {
        Set<String> members = groups.get(group);
        return members == null ? Collections.<String>emptySet() : new HashSet<String>(members);
    }

    /** The entries of the cache, by key, as they are now (stale ones included). */
    public Map getMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        for (String key : keys) {
            CacheEntry entry = getCacheEntry(key, null, null);
            if (entry != null && entry.getContent() != null) {
                map.put(key, entry.getContent());
            }
        }
        return map;
    }
}
