// Stands in for the platform's notification service for the state of the application server. The
// server here is the Spring application context holding this bean: when it is refreshed (up) the
// listeners hear "resuming" and "running", when it closes they hear "stopping".
package com.rsa.ims.common.jmx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;

public class JMXNotificationService implements ApplicationListener<ApplicationEvent> {
    private final List<AbstractServerStateListener> listeners = new CopyOnWriteArrayList<AbstractServerStateListener>();
    private volatile boolean running;

    /** The server whose state is reported; listeners are made with it. */
    public Object getServer() {
        return this;
    }

    boolean isRunning() {
        return running;
    }

    /** Registers the listener; the answer is the handle removeListener takes. */
    public Object addListener(AbstractServerStateListener listener) throws JMXNotificationServiceException {
        if (listener == null) {
            throw new JMXNotificationServiceException("No listener given");
        }
        listeners.add(listener);
        return listener;
    }

    public void removeListener(Object handle) throws JMXNotificationServiceException {
        listeners.remove(handle);
    }

    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof ContextRefreshedEvent) {
            running = true;
            for (AbstractServerStateListener l : listeners) {
                l.resume();
            }
        } else if (event instanceof ContextClosedEvent) {
            running = false;
            for (AbstractServerStateListener l : listeners) {
                l.stop();
            }
        }
    }
}
