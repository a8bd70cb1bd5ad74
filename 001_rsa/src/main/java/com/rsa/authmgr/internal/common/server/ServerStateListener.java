package com.rsa.authmgr.internal.common.server;

import com.rsa.ims.common.jmx.AbstractServerStateListener;
import com.rsa.ims.common.jmx.JMXNotificationServiceException;

/**
 * Receives notification events from the JMX Notification Service when the service state changes.
 *
 */
class ServerStateListener extends AbstractServerStateListener {

    final ServerManager manager;
    private Object listenerHandle;


    /**
     * @param manager reference to the server manager
     * @param notifLock passed to the base listener
     */
    public ServerStateListener(ServerManager manager, Object notifLock) throws JMXNotificationServiceException {
        super(notifLock);
        this.manager = manager;
    }

    /**
     * Removes the listener
     */
    public void destroy() throws JMXNotificationServiceException {
        manager.notificationService.removeListener(listenerHandle);
    }

    /**
     * Adds an listener
     */
    public void init() throws JMXNotificationServiceException {
        listenerHandle = manager.notificationService.addListener(this);
    }

    @Override
    protected void onServerResuming() {
        manager.start();
    }

    @Override
    protected void onServerStopping() {
        manager.stop();
    }
}
