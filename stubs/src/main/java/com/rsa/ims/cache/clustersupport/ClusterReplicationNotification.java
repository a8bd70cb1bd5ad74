// Stands in for the platform cache's ClusterReplicationNotification: a change to one cache entry
// (type, cache id, key) to be sent to the other servers of a cluster.
package com.rsa.ims.cache.clustersupport;

import com.opensymphony.oscache.plugins.clustersupport.ClusterNotification;

public class ClusterReplicationNotification extends ClusterNotification {

    private static final long serialVersionUID = 1L;

    private final String cacheId;

    public ClusterReplicationNotification(int type, String cacheId, String key) {
        super(type, key);
        this.cacheId = cacheId;
    }

    public String getCacheId() {
        return cacheId;
    }

    @Override
    public String toString() {
        return super.toString() + " cache=" + cacheId;
    }
}
