// Stands in for the platform's event that the application is up: its context is refreshed.
package com.rsa.ims.components.spring;

public class IMSApplicationInitializedEvent extends IMSEvent {
    private static final long serialVersionUID = 1L;

    public IMSApplicationInitializedEvent(Object source) {
        super(source);
    }
}
