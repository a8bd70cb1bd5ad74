package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

/**
 * How agent auto-registration requests are served: LEGACY, or ENHANCED when the
 * flexible auto-registration flag is set. Its name keys the request factories.
 */
public enum AgentAutoRegBehavior {
    LEGACY,
    ENHANCED
}
