/*
 * A Spring application event signalling that the SMS configuration changed; it carries only its
 * source object.
 */
package com.rsa.authmgr.internal.admin.smsmgt.config;

import org.springframework.context.ApplicationEvent;

public class SMSConfigurationChangeEvent extends ApplicationEvent {

    private static final long serialVersionUID = -5035902518121833558L;

    public SMSConfigurationChangeEvent(Object source) {
        super(source);
    }
}
