// Stands in for the platform's listener of the application server's state. A subclass overrides
// the state hooks it cares for; each is called once per change of state.
package com.rsa.ims.common.jmx;

public abstract class AbstractServerStateListener {
    private final Object server;
    private boolean up;

    protected AbstractServerStateListener(Object server) throws JMXNotificationServiceException {
        if (server == null) {
            throw new JMXNotificationServiceException("No server to listen to");
        }
        this.server = server;
    }

    /** Catches up with the server: if it is up already, the listener hears so now. */
    public void startup() {
        if (server instanceof JMXNotificationService && ((JMXNotificationService) server).isRunning()) {
            resume();
        }
    }

    synchronized void resume() {
        if (!up) {
            up = true;
            onServerResuming();
            onServerRunning();
        }
    }

    synchronized void stop() {
        if (up) {
            up = false;
            onServerStopping();
        }
    }

    protected void onServerResuming() {
    }

    protected void onServerRunning() {
    }

    protected void onServerStopping() {
    }
}
