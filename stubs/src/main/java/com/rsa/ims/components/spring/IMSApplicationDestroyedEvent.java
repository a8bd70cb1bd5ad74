// Stands in for the platform's event that the application is going down: its context closes.
package com.rsa.ims.components.spring;

public class IMSApplicationDestroyedEvent extends IMSEvent {
    private static final long serialVersionUID = 1L;

    public IMSApplicationDestroyedEvent(Object source) {
        super(source);
    }
}
