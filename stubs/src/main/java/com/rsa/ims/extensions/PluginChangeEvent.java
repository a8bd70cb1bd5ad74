// Stands in for the platform extension service's PluginChangeEvent: published in the Spring
// context when the plug-ins of an extension point have changed.
package com.rsa.ims.extensions;

import org.springframework.context.ApplicationEvent;

public class PluginChangeEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1L;

    public PluginChangeEvent(String extensionPoint) {
        super(extensionPoint);
    }
}
