// Stands in for the platform's register of listeners for the server's events: a listener
// registered for an event class hears every event of that class published in the application
// context that holds this bean.
package com.rsa.ims.components.spring;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.springframework.context.ApplicationListener;

public class IMSEventRegister implements ApplicationListener<IMSEvent> {
    private final Map<Class<?>, List<ApplicationListener<IMSEvent>>> listeners =
            new ConcurrentHashMap<Class<?>, List<ApplicationListener<IMSEvent>>>();

    public void registerForEvent(ApplicationListener<IMSEvent> listener, Class<? extends IMSEvent> eventClass,
            Object filter) {
        List<ApplicationListener<IMSEvent>> l = listeners.get(eventClass);
        if (l == null) {
            l = new CopyOnWriteArrayList<ApplicationListener<IMSEvent>>();
            listeners.put(eventClass, l);
        }
        l.add(listener);
    }

    public void onApplicationEvent(IMSEvent event) {
        for (Map.Entry<Class<?>, List<ApplicationListener<IMSEvent>>> e : listeners.entrySet()) {
            if (e.getKey().isInstance(event)) {
                for (ApplicationListener<IMSEvent> l : e.getValue()) {
                    l.onApplicationEvent(event);
                }
            }
        }
    }
}
