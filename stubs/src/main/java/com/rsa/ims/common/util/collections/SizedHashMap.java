// Stands in for the platform's map that holds at most a given number of entries, dropping the
// eldest (by insertion, or by access when accessOrder is set) when full.
package com.rsa.ims.common.util.collections;

import java.util.LinkedHashMap;
import java.util.Map;

public class SizedHashMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    private final int maxSize;

    public SizedHashMap(int maxSize, boolean accessOrder) {
        super(16, 0.75f, accessOrder);
        this.maxSize = maxSize;
    }

    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
