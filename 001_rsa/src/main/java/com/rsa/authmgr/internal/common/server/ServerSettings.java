package com.rsa.authmgr.internal.common.server;

/**
 * Exposes the settings of a running service.
 *
 *
 */
public interface ServerSettings {

    public int getQueueSize();

    public int getServicePort();

    public int getThreadPoolSize();
}
