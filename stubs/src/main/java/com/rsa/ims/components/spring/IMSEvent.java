// Stands in for the platform's base of the server's own application events.
package com.rsa.ims.components.spring;

import org.springframework.context.ApplicationEvent;

public abstract class IMSEvent extends ApplicationEvent {
    private static final long serialVersionUID = 1L;

    protected IMSEvent(Object source) {
        super(source);
    }
}
