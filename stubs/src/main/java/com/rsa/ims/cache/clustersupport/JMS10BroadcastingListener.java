// Stands in for the platform cache's JMS cluster listener: an OSCache listener that sends cache
// changes to the other servers of a cluster. No message broker is part of this build, so a
// notification is only traced; changes that came from the cluster are not sent again.
package com.rsa.ims.cache.clustersupport;

import com.opensymphony.oscache.base.events.CacheEntryEvent;
import com.opensymphony.oscache.plugins.clustersupport.AbstractBroadcastingListener;
import com.opensymphony.oscache.plugins.clustersupport.ClusterNotification;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public class JMS10BroadcastingListener extends AbstractBroadcastingListener {

    protected static final TraceLog TRACE = TraceLog.getTraceLogger(JMS10BroadcastingListener.class);

    private String cacheId;

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    /** Whether the event is a local change (not one received from the cluster). */
    protected boolean shouldProcess(CacheEntryEvent event) {
        return !CLUSTER_ORIGIN.equals(event.getOrigin());
    }

    protected void sendNotification(ClusterNotification notification, String topic) {
        if (TRACE.isEnabled(Level.VERBOSE)) {
            TRACE.log(Level.VERBOSE, "no cluster broker; not sent: " + notification);
        }
    }

    @Override
    protected void sendNotification(ClusterNotification notification) {
        sendNotification(notification, null);
    }

    public void finialize() {
    }
}
